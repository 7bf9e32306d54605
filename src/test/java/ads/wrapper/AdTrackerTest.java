package ads.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.adjust.AdjustTracker;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.MaxAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 38: an ad event reaches Analytics.logAd, the Adjust event mapped to "format + event" and SdkCore.
 * The known network names and the separators are hidden strings (""): a name other than "" comes back
 * unchanged, and the event name is the format and the event joined.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {

    @Test
    public void adEventReachesAnalyticsAdjustAndSdkCore() {
        AdjustTracker.init(RuntimeEnvironment.getApplication(), "app-token");
        AdjustTracker.addGlobalParameters(Collections.singletonMap("videoimpression", "token-1"));

        AdTracker.logAdEvent("impression", "video", new MaxAd("unit-1", "menu"));

        assertTrue(messages("").contains("videoimpression0.0"));
        List<com.adjust.sdk.AdjustEvent> events = Adjust.getTrackedEvents();
        assertEquals("token-1", events.get(events.size() - 1).eventToken);
        assertTrue(messages("SdkCore").contains("onEvent videoimpression AppLovin"));
        assertEquals("SomeNetwork", AdTracker.normalizeNetworkName("SomeNetwork"));
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
