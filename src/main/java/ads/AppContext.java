/*
 * Static pass-through accessors that return the application, the new-day flag and the handler held
 * by AppRuntime.
 */
package ads;

import android.app.Application;
import android.os.Handler;

import com.appsflyer.independent.AppRuntime;

public class AppContext {

    public static Application getApplication() {
        return AppRuntime.getApplication();
    }

    public static boolean isNewDay() {
        return AppRuntime.isNewDay();
    }

    public static Handler getHandler() {
        return AppRuntime.getHandler();
    }
}
