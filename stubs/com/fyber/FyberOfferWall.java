package com.fyber;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for Fyber's offer wall, an ad service that is not rebuilt: init keeps the user, and
 * show opens a plain dialog that names the wall and the user.
 */
public final class FyberOfferWall {
    private static String userId;

    private FyberOfferWall() {
    }

    public static void init(Activity activity, String user) {
        userId = user;
    }

    public static void show(Activity activity) {
        if (userId == null) return;
        new AlertDialog.Builder(activity).setTitle("Fyber offer wall").setMessage("User " + userId)
                .setPositiveButton("Close", null).show();
    }
}
