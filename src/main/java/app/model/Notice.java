package app.model;

public class Notice {
    private final String message;
    private final String body;
    private final String subject;
    private final String footer;
    private final String link;
    private final String id;

    public Notice(String message, String subject, String id, String body, String link, String footer) {
        this.message = message;
        this.subject = subject;
        this.id = id;
        this.body = body;
        this.link = link;
        this.footer = footer;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public String getFooter() {
        return footer;
    }
}
