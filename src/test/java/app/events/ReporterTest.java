/*
 * Checks two timer pairs keyed by context and name: Reporter's timer, which logs the elapsed time
 * to SdkCore as an onEventValue message, and Analytics' timer, which only measures. Each end call
 * consumes its start, so a second end returns 0. endTimerWithLimit still returns the time but
 * skips the report when the time exceeds the limit.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.util.Analytics;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Compares whole SdkCore log messages, so the reported duration has to appear exactly as the
     * value endTimer returned.
     */
    private static boolean sdkCoreLogged(String msg) {
        return ShadowLog.getLogsForTag("SdkCore").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** Both timers measure; Reporter's reports the time under its limit (app.util.Analytics reports nowhere). */
    @Test
    public void timersMeasureAndReport() throws Exception {
        Reporter.startTimer(context, "load");
        Analytics.markStart(context, "load");
        Thread.sleep(20);
        long reported = Reporter.endTimer(context, "load");
        assertTrue(sdkCoreLogged("onEventValue load null " + reported));
        assertEquals(true, reported >= 20 && Analytics.endTimer(context, "load") >= 20);
        // The first end already consumed the "load" start, so both timers answer 0 here.
        assertEquals(0L, Reporter.endTimer(context, "load"));
        assertEquals(0L, Analytics.endTimer(context, "load"));

        Reporter.startTimer(context, "slow");
        Thread.sleep(20);
        // With a limit of 0, any measured time is over it; the returned time is still at least the
        // 20 ms slept.
        long slow = Reporter.endTimerWithLimit(context, "slow", 0);
        assertEquals(true, slow >= 20);
        assertFalse(sdkCoreLogged("onEventValue slow null " + slow)); // over the limit: not reported
    }
}
