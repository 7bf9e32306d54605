/*
 * Robolectric test that follows one ad impression from AdTracker.logAdEvent to three sinks. It
 * checks the payload queued by Analytics, the Adjust event whose token comes from the map, and the
 * SdkCore log line. It then checks that an unknown network name passes through unchanged.
 */
package ads.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.adjust.AdjustTracker;
import app.analytics.TrackerQueue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import payloads.AdEventPayload;
import payloads.Payload;

/**
 * An ad event reaches Analytics.logAd, the Adjust event mapped to "format + event" and SdkCore.
 * The known network names and the separators are hidden strings (""): a name other than "" comes back
 * unchanged, and the event name is the format and the event joined.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {

    @Test
    public void adEventReachesAnalyticsAdjustAndSdkCore() throws Exception {
        AdjustTracker.init(RuntimeEnvironment.getApplication(), "app-token");
        TrackerQueue.restart(RuntimeEnvironment.getApplication(), "msg");
        // The map key is the format and the event joined, "video" and "impression", so this token
        // is the one the Adjust event must carry.
        AdjustTracker.setEventTokenMap(Collections.singletonMap("videoimpression", "token-1"));

        // The MaxAd carries a unit and a placement; only the event reaching each sink is checked
        // here.
        AdTracker.logAdEvent("impression", "video", new MaxAd("unit-1", "menu"));

        List<Payload> queued = TrackerQueue.payloads();
        assertTrue(queued.get(queued.size() - 1) instanceof AdEventPayload);
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        assertEquals("token-1", events.get(events.size() - 1).eventToken);
        List<ShadowLog.LogItem> sdkCore = ShadowLog.getLogsForTag("SdkCore");
        // The SdkCore line names the joined event and the ad network that AdTracker reports for a
        // MaxAd.
        assertEquals("onEvent videoimpression AppLovin", sdkCore.get(sdkCore.size() - 1).msg);
        assertEquals("SomeNetwork", AdTracker.normalizeNetworkName("SomeNetwork"));
    }
}
