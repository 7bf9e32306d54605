/*
 * Follows InstallReferrerTracker from connecting to the store's referrer client, through storing
 * the referrer and handing it to a callback, to reporting it. InstallReferrerClient here is a test
 * double whose referrer is set statically; with none set, the service is unavailable. AppRuntime
 * and TrackerQueue are initialised first, and TrackerQueue's payloads are checked at the end. The
 * main looper is idled after each init because the client's answer is delivered there.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.appsflyer.independent.AppRuntime;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.analytics.TrackerQueue;

/** The store's referrer is handed on, stored and reported. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTrackerTest {

    @Test
    public void storesAndReportsTheReferrer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntime.init(app);
        TrackerQueue.restart(app, "msg");
        List<String> got = new ArrayList<>();
        InstallReferrerTracker tracker = InstallReferrerTracker.getInstance();
        tracker.setCallback(got::add);
        tracker.init(app); // no store: service unavailable
        shadowOf(Looper.getMainLooper()).idle();
        // After the unavailable service the stored referrer is empty, and the callback was not
        // called, since got ends up holding only the second init's referrer.
        assertEquals("", tracker.getInstallReferrer());

        InstallReferrerClient.setReferrer("utm_source=google&utm_medium=cpc");
        // The finally block resets the static referrer even if init throws, so it cannot carry
        // into other tests.
        try {
            tracker.init(app);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            InstallReferrerClient.setReferrer(null);
        }
        assertEquals("[utm_source=google&utm_medium=cpc]", got.toString());
        assertEquals("utm_source=google&utm_medium=cpc", tracker.getInstallReferrer());
        // Reported to SdkCore (its event and query names are hidden: "" and none found); the user
        // tag's hidden name is "" too, so Analytics drops it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkCore");
        // Reading only the newest SdkCore entry ties the check to the report made by this init
        // rather than to earlier log lines.
        assertEquals("onEvent  {}", logs.get(logs.size() - 1).msg);
        tracker.sendStoredReferrer();
        assertEquals(0, TrackerQueue.payloads().size());
    }
}
