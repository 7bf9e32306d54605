/*
 * Robolectric tests of Analytics and its uploader. The first test makes one log call of each kind
 * and reads back the queued payload class names, then logs in twice and checks the stored id. It
 * idles the uploader's own thread to show that nothing is sent. The second test stops an activity
 * and starts another, then checks that the uploader thread is still alive. TrackerQueue provides
 * the reflection used to reach the queue.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.session.SessionTracker;
import payloads.Payload;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Simple class names in queue order, which the test compares as one string.
     */
    private static List<String> kinds() throws Exception {
        List<String> out = new ArrayList<>();
        for (Payload p : TrackerQueue.payloads()) {
            out.add(p.getClass().getSimpleName());
        }
        return out;
    }

    /** Each log call queues its payload; empty names and filtered events are dropped; login stores the user id. */
    @Test
    public void logCallsQueueTheirPayloadsAndLoginStoresTheUser() throws Exception {
        // Restarting gives a fresh uploader with an empty queue, so payload positions start at 0.
        TrackerQueue.restart(app, "msg");
        Analytics.logUserEvent("level_up", 5);
        // An empty event name is dropped, as are the empty value and the empty map below: twelve
        // calls queue ten payloads.
        Analytics.logUserEvent("", 5);
        Analytics.logUserStatus("vip", "gold");
        Analytics.logNormal("shop", "opened");
        Analytics.logNormal("shop", "");
        Analytics.logEventMap("win", Collections.<String, Object>singletonMap("stars", 3));
        Analytics.logEventMap("win", Collections.<String, Object>emptyMap());
        Analytics.logNormalForJson("cfg", "{\"a\":1}");
        Analytics.logUserTag("tag", "t");
        Analytics.logUserInvite("inviter", "link");
        Analytics.logEffective();
        Analytics.logAdDouble("ad_show", "unit", "banner", "max", "home", 0.02);
        assertEquals("[IntValuePayload, NameValuePayload, NameStringValuePayload, NamedMapPayload, NamedObjectPayload,"
                + " TypeValuePayload, TypedPayload, EmptyPayload, NamedObjectPayload, AdEventPayload]", kinds().toString());
        // The first payload is the level_up user event, whose JSON holds the value 5.
        assertEquals(5, TrackerQueue.payloads().get(0).toJson().getInt(""));

        // The host and the user id are stored under the same hidden key: the user id, stored last, stays.
        Analytics.onLoginSuccess("u1", "https://localhost/");
        // Login work is posted to the main looper, so the stored id is read only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u1", AppInfo.getAppId());
        // The long form stores the token last under that key, so it reads back as the "user id".
        Analytics.onLoginSuccess(7L, "tok", "https://localhost/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tok", AppInfo.getAppId());
        // Upload started, but the network check asks for a hidden system service (null): all stay queued.
        HandlerThread thread = (HandlerThread) TrackerQueue.field(TrackerQueue.tracker(), EventUploader.class, "handlerThread");
        // Runs the upload on the uploader's thread; nothing is sent, so all ten stay.
        shadowOf(thread.getLooper()).idle();
        assertEquals(10, kinds().size());
    }

    /** A new session (back after the app was stopped) must not close the uploader. */
    @Test
    public void uploaderSurvivesANewSession() throws Exception {
        // Resetting this static flag makes restart set up session tracking again for this test.
        TrackerQueue.set(SessionTracker.class, "isInit", false);
        TrackerQueue.restart(app, "msg");
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Stopping the first activity ends the session, so the next activity starts a new one.
        first.pause().stop();
        Robolectric.buildActivity(Activity.class).setup();
        HandlerThread thread = (HandlerThread) TrackerQueue.field(TrackerQueue.tracker(), EventUploader.class, "handlerThread");
        shadowOf(thread.getLooper()).idle();
        // The uploader's thread must still run after the new session's start-up has been
        // processed.
        assertTrue(thread.isAlive());
    }
}
