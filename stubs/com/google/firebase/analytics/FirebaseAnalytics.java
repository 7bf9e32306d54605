package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics. There is no Firebase here: each event is written to the log
 * with its bundle and kept.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private final List<String> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Kept and logged only here, while the real SDK sends events to Firebase and has no
        // getLoggedEvents.
        loggedEvents.add(name);
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    /**
     * @return the names of the events logged so far, oldest first
     */
    public List<String> getLoggedEvents() {
        return loggedEvents;
    }
}
