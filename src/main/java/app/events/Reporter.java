/*
 * Static facade that passes error reports, named events and valued events to SdkCore, plus a
 * wall-clock timer keyed by tag. startTimer records a start time in a shared map. endTimer or
 * endTimerWithLimit later reads and removes that entry, reports the elapsed milliseconds as an
 * event value when they fall within range, and returns them. Every access to the map synchronizes
 * on the map itself, so a timer may start and end on different threads. A repeated startTimer for
 * the same tag overwrites the earlier start.
 */
package app.events;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import analytics.adjust.SdkCore;

import util.StringDecoder;

public class Reporter {
    /**
     * Start times in epoch milliseconds, keyed by tag; an entry is removed when its timer ends.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();

    public static void reportError(Context context, String message) {
        SdkCore.reportError(context, message);
    }

    public static void reportError(Context context, Throwable throwable) {
        SdkCore.reportError(context, throwable);
    }

    public static void onEvent(Context context, String tag, String label) {
        SdkCore.onEvent(context, tag, label);
    }

    public static void onEvent(Context context, String tag) {
        SdkCore.onEvent(context, tag);
    }

    public static void onEvent(Context context, String tag, Map<String, String> map) {
        SdkCore.onEvent(context, tag, map);
    }

    public static void onEventValue(Context context, String tag, Map<String, String> map, int value) {
        SdkCore.onEventValue(context, tag, map, value);
    }

    /**
     * Both bounds are exclusive: with maxValue 100, values 1 to 99 are sent, while 0, 100 or
     * negatives are only logged.
     */
    public static void onEventValueInRange(Context context, String tag, Map<String, String> map, int value, int maxValue) {
        if (value > 0 && value < maxValue) {
            SdkCore.onEventValue(context, tag, map, value);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + tag + StringDecoder.decode(new byte[]{}, "") + value);
        }
    }

    public static void startTimer(Context context, String tag) {
        synchronized (startTimes) {
            startTimes.put(tag, System.currentTimeMillis());
        }
    }

    public static long endTimer(Context context, String tag) {
        // Applies a limit of 2147483 seconds.
        return endTimerWithLimit(context, tag, 2147483);
    }

    /**
     * Returns the elapsed ms, or 0 when the tag has no start time or an exception occurs. Example:
     * start at 10000 ms and end at 15500 ms give 5500; 5500 / 1000 = 5 < maxSeconds, so 5500 is
     * reported. A duration at or over the limit is still returned but not reported.
     */
    public static long endTimerWithLimit(Context context, String tag, int maxSeconds) {
        try {
            synchronized (startTimes) {
                Long before = startTimes.get(tag);
                if (before != null) {
                    int duration = (int) (System.currentTimeMillis() - before);
                    if (duration > 0 && duration / 1000 < maxSeconds) {
                        onEventValue(context, tag, null, duration);
                    }

                    // Removed whether or not it was reported, so a second end for the same tag
                    // returns 0 until startTimer runs again.
                    startTimes.remove(tag);
                    return duration;
                }
            }
        } catch (Exception e) {
        }

        return 0L;
    }
}
