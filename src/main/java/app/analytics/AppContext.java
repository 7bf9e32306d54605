/*
 * Static holder for the Application, which init sets, and for one main-thread Handler made when
 * the class loads. getContext returns null until init has run.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application and a handler on the main thread for the analytics pipeline.
 */
public class AppContext {
    private static Application application;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Handler getHandler() {
        return handler;
    }
}
