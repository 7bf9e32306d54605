package com.facebook;

import java.util.Date;

/** Stand-in for Facebook's access token. Sign-in is not rebuilt: there is no current token unless a test sets one. */
public final class AccessToken {
    private static AccessToken current;

    private final String userId;
    private final Date expires;

    public AccessToken(String userId, Date expires) {
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        // Only a token a test set, while the real SDK also restores the token saved by an earlier
        // login.
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
