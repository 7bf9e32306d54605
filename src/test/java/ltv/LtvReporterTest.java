/*
 * Feeds LtvReporter threshold updates and revenue as JSON and counts the event names in the list
 * FirebaseAnalytics keeps. The first pass uses the build's own mode and expects silence. The
 * second switches AppConfig.mode to "off" and restores it in a finally block so that later tests
 * see the build's value.
 */
package ltv;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import analytics.adjust.AppConfig;

import com.appsflyer.independent.AppRuntime;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The five threshold keys, the event names and the stored totals are hidden
 * strings, "" at run time: the five thresholds are one value, every event is named "", and the
 * totals share one preference, so the window resets and the thresholds are crossed afresh by each
 * revenue that reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class LtvReporterTest {

    @Test
    public void revenueCrossingTheThresholdsLogsFirebaseEvents() {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntime.init(app);
        LtvReporter ltv = LtvReporter.getInstance();
        // The reporter's events go into this same list, so it grows as they are logged; it is
        // cleared because the instance lives across tests.
        List<String> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        events.clear();
        ltv.init(); // net opt's mode is set here (the hidden mode is its set value): LTV is off
        // 0.06 is over the 0.05 threshold, so the zero count comes from the mode alone.
        ltv.onUpdateLtv24HJson("{\"\":0.05}");
        ltv.trackRevenue("{\"\":0.06}");
        assertEquals(0, events.size());

        String mode = AppConfig.mode;
        AppConfig.mode = "off"; // a build whose mode is unset
        try {
            reportsWhileTheModeIsUnset(ltv, events);
        } finally {
            AppConfig.mode = mode;
        }
    }

    private static void reportsWhileTheModeIsUnset(LtvReporter ltv, List<String> events) {
        // init() runs again so that the reporter takes up the changed mode.
        ltv.init();
        ltv.trackRevenue("{\"\":0.06}"); // no thresholds yet: nothing
        assertEquals(0, events.size());

        ltv.onUpdateLtv24HJson("{\"\":0.05}");
        ltv.trackRevenue("{\"\":0.06}"); // five thresholds crossed, then the LTV event
        assertEquals(6, events.size());
        assertEquals("", events.get(0));
        ltv.trackRevenue("{\"\":0.001}"); // under the threshold and under 0.01
        assertEquals(6, events.size());
        // The same revenue crosses the thresholds again and logs six more: 6 + 6 = 12.
        ltv.trackRevenue("{\"\":0.06}");
        assertEquals(12, events.size());
    }
}
