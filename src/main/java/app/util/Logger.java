/*
 * Thin wrappers over android.util.Log that write only while DEBUG is true.
 */
package app.util;

import android.util.Log;

import x.StringDecoder;

public class Logger {
    /**
     * Defaults to false. Every method checks it first, so nothing is logged while it stays false.
     */
    private static boolean DEBUG;
    /**
     * Used only by logVerbose. The one-argument debug and error methods log with an empty tag
     * instead.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");


    public static void logVerbose(String msg) {
        if (DEBUG) Log.v(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        if (DEBUG) Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    /**
     * Unlike logVerbose, this uses an empty tag rather than TAG.
     */
    public static void debug(String msg) {
        if (DEBUG) Log.d("", msg);
    }

    public static void error(String msg) {
        if (DEBUG) Log.e("", msg);
    }

    public static void error(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }

}
