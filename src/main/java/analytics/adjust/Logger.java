/*
 * Wraps android.util.Log behind one static switch. Each method forwards to the matching Log call
 * only while enabled is true. The flag starts false by Java default, so nothing is written until
 * setEnabled(true) is called.
 */
package analytics.adjust;

import android.util.Log;

public class Logger {
    private static boolean enabled;

    /**
     * The flag is read on each call, so a change affects only later calls.
     */
    public static void setEnabled(boolean mode) {
        enabled = mode;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * When logging is disabled, only the argument building done by the caller still costs
     * anything, because msg is built before the check.
     */
    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.d(tag, msg, throwable);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.i(tag, msg, throwable);
        }
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.v(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * Unlike the w overloads, this takes no message and passes only the throwable to Log.w(String,
     * Throwable).
     */
    public static void warnThrowable(String tag, Throwable throwable) {
        if (enabled) {
            Log.w(tag, throwable);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.w(tag, msg, throwable);
        }
    }
}
