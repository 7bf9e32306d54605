/*
 * Each method writes one info line and does nothing else; StartTest checks the "init" line to see
 * that start-up called it.
 */
package analytics.adjust;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for an analytics SDK's facade (events, timings and error reports). There is no
 * service here: each call is written to the log under the tag {@link #TAG}.
 */
public final class SdkCore {
    public static final String TAG = "SdkCore";

    private SdkCore() {
    }

    public static void init(Context context, String appKey) {
        Log.i(TAG, "init " + appKey);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.i(TAG, "onEventValue " + eventId + " " + map + " " + value);
    }

    public static void reportError(String error) {
        Log.i(TAG, "reportError " + error);
    }

    public static void reportError(Context context, String error) {
        Log.i(TAG, "reportError " + error);
    }

    public static void reportError(Context context, Throwable throwable) {
        Log.i(TAG, "reportError " + Log.getStackTraceString(throwable));
    }
}
