/*
 * Records a start time per event name in a static map and, when the event is ended, computes the
 * elapsed milliseconds and passes positive durations under a limit to onEventValue. markStart must
 * come before endTimer or endTimerWithLimit for the same name, or the end call returns 0.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    /**
     * Shared by every caller and only touched while holding its own lock; a name has at most one
     * pending start, so a second markStart for the same name overwrites the first.
     */
    private static final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static void onEvent(Context context, String eventName) {
    }

    public static void onEvent(Context context, String eventName, String eventLabel) {
    }

    public static void onEvent(Context context, String eventName, Map<String, String> params) {
    }

    public static void onEventValue(Context context, String eventName, Map<String, String> params, int value) {
    }

    /**
     * 标记一个事件开始
     */
    public static void markStart(Context context, String eventName) {
        synchronized (startTimes) {
            startTimes.put(eventName, System.currentTimeMillis());
        }
    }

    /**
     * 标记一个事件结束
     *
     * @return 事件耗时, 毫秒
     */
    public static long endTimer(Context context, String eventName) {
        // 2147483 is Integer.MAX_VALUE (2147483647) divided by 1000, the largest whole number of
        // seconds an int millisecond count can hold, so in practice only the positive-duration
        // check applies.
        return endTimerWithLimit(context, eventName, 2147483);
    }

    /**
     * 标记一个事件结束
     *
     * @return 事件耗时, 毫秒
     */
    public static long endTimerWithLimit(Context context, String eventName, int maxDurationInSeconds) {
        try {
            synchronized (startTimes) {
                Long startTime = startTimes.get(eventName);
                if (startTime != null) {
                    int duration = (int) (System.currentTimeMillis() - startTime);
                    // Only positive durations below the limit are reported; with a limit of 3,
                    // 2500 ms gives 2500 / 1000 = 2 < 3 and is reported, while 3000 ms gives 3 and
                    // is not.
                    if (duration > 0 && duration / 1000 < maxDurationInSeconds) {
                        onEventValue(context, eventName, null, duration);
                    }
                    // The entry is removed whether or not the duration was reported, so a second
                    // end call for the same name returns 0.
                    startTimes.remove(eventName);
                    return duration;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no start was marked for the name or an exception was thrown inside the
        // block.
        return 0;
    }
}
