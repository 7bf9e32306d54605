package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** Stand-in for Facebook's login manager. Sign-in is not rebuilt: every login is cancelled. */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Logs in with read permissions: the registered callback is told of the cancel. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Cancels at once and ignores the permissions, while the real manager opens the login
        // screen.
        if (callback != null) callback.onCancel();
    }
}
