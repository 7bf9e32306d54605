/*
 * Robolectric test of AdjustTracker. It first checks that only keys in the token map produce
 * Adjust events, which carry the token and, for the mapped form, revenue, currency and order id.
 * It then sets an attribution and checks what AdjustTracker stores, what the listener receives and
 * what is queued. TrackerQueue restarts Analytics so the queued payloads can be counted.
 */
package analytics.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.TrackerQueue;
import settings.SettingsUtil;
import strings.StringDecoder;

/** The token map, the mapped Adjust event, and an attribution change stored and reported (hidden keys: see below). */
@RunWith(RobolectricTestRunner.class)
public class AdjustTrackerTest {

    @Test
    public void mappedKeysTrackTheirTokenAndAttributionIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerQueue.restart(app, "msg");
        AdjustTracker.init(app, "app-token");
        List<AdjustEvent> tracked = Adjust.getTrackedEvents();
        // Clears events left by earlier tests, so the size check counts only this test's calls.
        tracked.clear();
        AdjustTracker.setEventTokenMap(Collections.singletonMap("level_up", "tok1"));
        assertTrue(AdjustTracker.trackEventInfo("level_up"));
        // An unmapped key returns false and tracks nothing, which is why only two events follow.
        assertFalse(AdjustTracker.trackEventInfo("unmapped"));
        // The mapped form sets revenue, currency and order id on the same token's event.
        assertTrue(AdjustTracker.trackMappedEvent("level_up", 1.99, "USD", "order-1"));
        assertEquals(2, tracked.size());
        assertEquals("tok1", tracked.get(0).eventToken);
        assertEquals("tok1 1.99 USD order-1", tracked.get(1).eventToken + " " + tracked.get(1).revenue
                + " " + tracked.get(1).currency + " " + tracked.get(1).orderId);

        final List<String> heard = new ArrayList<>();
        AdjustTracker.setOnAttributionChangedListener(a -> heard.add(a.network));
        // Empties the queue again so the only payload counted is the one the attribution change
        // queues.
        TrackerQueue.restart(app, "msg");
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Google Ads";
        // Waits at least 5 ms so the delay stored on the callback is at least 5.
        Thread.sleep(5);
        Adjust.setAttribution(attribution);
        // The network is stored, then the callback's delay is stored under the same hidden key ("").
        assertEquals("", AdjustTracker.getStoredNetwork());
        // The key is built the same way the tracker builds it, so the value read back is the last
        // one written under it.
        assertTrue(SettingsUtil.getLong(app, StringDecoder.decode(new byte[]{}, ""), 0L) >= 5);
        assertEquals("[Google Ads]", heard.toString());
        // Reported as a JSON event; the "first network" status is not: its hidden key is the one just stored.
        assertEquals(1, TrackerQueue.payloads().size());
        assertEquals("NamedObjectPayload", TrackerQueue.payloads().get(0).getClass().getSimpleName());
    }
}
