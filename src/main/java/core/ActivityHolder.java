/*
 * Static holders for the application and the current activity that the ad code reaches from
 * anywhere. init and setActivity only store what they are given. getContext picks between the two
 * at each call, and getHandler returns whatever handler AppContext gives.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import app.analytics.AppContext;

/**
 * Holds the application and the activity the ads run in, and hands out the main-thread handler.
 */
public class ActivityHolder {
    private static Application application;
    private static Activity activity;

    public static void init(Application app) {
        application = app;
    }

    public static void setActivity(Activity current) {
        // Nothing clears this field, so the last activity passed in stays until replaced; passing
        // null makes getContext fall back to the application again.
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    /** The activity once set, else the application. */
    public static Context getContext() {
        return activity != null ? activity : application;
    }

    public static Handler getHandler() {
        return AppContext.getHandler();
    }
}
