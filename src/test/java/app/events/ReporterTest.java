package app.events;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.util.Analytics;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String lastSdkCoreLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkCore");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** Job 6: an error report reaches SdkCore. */
    @Test
    public void reportErrorReachesSdkCore() {
        Reporter.reportError(context, "boom");
        assertEquals("reportError boom", lastSdkCoreLog());
    }

    /** Job 37: both timers measure; Reporter's reports the time under its limit (app.util.Analytics reports nowhere). */
    @Test
    public void timersMeasureAndReport() throws Exception {
        Reporter.startTimer(context, "load");
        Analytics.markStart(context, "load");
        Thread.sleep(20);
        long reported = Reporter.endTimer(context, "load");
        assertEquals("onEventValue load null " + reported, lastSdkCoreLog());
        assertEquals(true, reported >= 20 && Analytics.endTimer(context, "load") >= 20);
        assertEquals(0L, Reporter.endTimer(context, "load"));
        assertEquals(0L, Analytics.endTimer(context, "load"));

        Reporter.startTimer(context, "slow");
        Thread.sleep(20);
        assertEquals(true, Reporter.endTimerWithLimit(context, "slow", 0) >= 20); // over the limit: not reported
        assertEquals("onEventValue load null " + reported, lastSdkCoreLog());
    }
}
