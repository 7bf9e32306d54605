package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for Facebook's login result: the token a login leaves current. */
public class LoginResult {
    public AccessToken getAccessToken() {
        // Reads the current token, while the real result holds the token it was made with.
        return AccessToken.getCurrentAccessToken();
    }
}
