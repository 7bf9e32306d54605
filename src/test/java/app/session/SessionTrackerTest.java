/*
 * Runs SessionTracker over real Robolectric activity lifecycles and the main looper's fake clock,
 * recording each listener call as a string with durations in whole seconds. Because the tracker
 * keeps a static once-only flag, the test resets that flag and initialises AppContext before
 * calling start. One activity lives for 30 seconds and is then stopped. The clock then moves on 60
 * seconds before a new activity begins a fresh session.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.analytics.AppContext;

/** Start, heartbeat, page use and end (seconds) as the activities and the clock move; no beat once ended. */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void reportsStartHeartbeatPageAndEnd() throws Exception {
        // isInit is a static field, which is why set(null, ...) works; clearing it lets start run
        // even if another test in the same JVM already started the tracker.
        Field init = SessionTracker.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(null, false);
        AppContext.init(RuntimeEnvironment.getApplication());
        new SessionTracker().start(RuntimeEnvironment.getApplication(), new SessionListener() {
            public void onSessionStart() { calls.add("start"); }
            // Dividing by 1000 turns millisecond durations into seconds, so small scheduling
            // offsets do not change the recorded strings.
            public void onHeartbeat(String id, long first, long last, long duration) { calls.add("beat " + duration / 1000); }
            public void onPageUsage(String id, long first, String page, long arrived, long duration) { calls.add("page " + duration / 1000); }
            public void onSessionEnd(String id, long first, long duration) { calls.add("end " + duration / 1000); }
            public void onAfterPause() { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
        });
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // idleFor advances the looper clock and runs every task due in that span, which is what
        // lets the 30-second heartbeat fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Robolectric.buildActivity(Activity.class).setup();
        // The expected order reads: a beat of 30 seconds of use, page use of 30 reported on the
        // pause, a zero-length beat, the session ending with its 30 seconds, and the next activity
        // starting a new session; no beat follows the end.
        assertEquals("[start, beat 30, page 30, beat 0, end 30, start]", calls.toString());
    }
}
