/*
 * Immutable holder for six string fields of one notice record. The values are set once in the
 * constructor and exposed only through getters.
 */
package app.model;

public class Notice {
    private final String photoUrl;
    private final String email;
    private final String name;
    private final String appId;
    private final String time;
    private final String id;

    /**
     * The argument order (photoUrl, name, id, email, time, appId) differs from the field order.
     * Callers must follow this signature, because swapped strings would compile without error.
     */
    public Notice(String photoUrl, String name, String id, String email, String time, String appId) {
        this.photoUrl = photoUrl;
        this.name = name;
        this.id = id;
        this.email = email;
        this.time = time;
        this.appId = appId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getTime() {
        return time;
    }

    public String getAppId() {
        return appId;
    }
}
