/*
 * Immutable user profile. It holds a photo both as a Uri and as a URL string, together with name,
 * id, email and locale.
 */
package app.model;

import android.net.Uri;

public class UserProfile {
    private final String name;
    private final String locale;
    private final Uri photo;
    private final String photoUrl;
    private final String email;
    private final String id;

    /**
     * The argument order is photo, photoUrl, name, id, email, locale. Because five of the
     * arguments are strings, passing them in the wrong order still compiles.
     */
    public UserProfile(Uri photo, String photoUrl, String name, String id, String email,String locale) {
        this.photo = photo;
        this.photoUrl = photoUrl;
        this.name = name;
        this.email = email;
        this.id = id;
        this.locale = locale;

    }

    public Uri getPhoto() {
        return photo;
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

    public String getLocale() {
        return locale;
    }
}
