/*
 * The tests rebuild start-up inside Robolectric and check its effects from outside: SDK calls
 * through the lines the stubs log, analytics uploads through TrackerQueue's payloads, the splash
 * overlay through the view tree, and calls into Unity by counting UnitySendMessage in captured
 * standard output. The last test sends connectivity broadcasts and reads the logged online state
 * before and after the activity is destroyed.
 */
package com.lantafen.solitaire.popcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.appsflyer.independent.AppsFlyerLib;

import app.analytics.Analytics;
import app.analytics.TrackerQueue;

/** Android starts App and the activity, and connectivity changes reach the analytics pipeline. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Collects standard output for the whole test, so unityMessages() counts every call made since
     * this test began.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    /**
     * Runs before each test and ahead of any activity creation, so the started and resumed
     * messages are counted too.
     */
    @Before
    public void captureUnityMessages() {
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    /**
     * The limit -1 keeps trailing empty strings, so a match at the very end still counts:
     * "aUnitySendMessage" splits into "a" and "", giving 1, while an empty buffer gives one piece
     * and 0.
     */
    private int unityMessages() {
        return out.toString().split("UnitySendMessage", -1).length - 1;
    }

    /**
     * True when any line under the tag starts with msg, so the tests need only the fixed start of
     * a message.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    @Test
    public void appStartsTheStackAndTheActivityShowsUnityUnderTheOverlay() throws Exception {
        // Robolectric keeps static fields from test to test: start the stack as in a new process
        Field isInit = AppsFlyerLib.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(AppsFlyerLib.getInstance(), false);
        // Cleared so that the logs asserted below come from this start-up and not from earlier
        // tests.
        ShadowLog.clear();
        // Robolectric has already created the application; calling onCreate again after the reset
        // runs start-up with the SDK marked as not started.
        RuntimeEnvironment.getApplication().onCreate();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        assertTrue(logged("InstallReferrer", "startConnection"));
        assertTrue(logged("SdkCore", "init"));
        assertTrue(logged("Adjust", "onCreate"));
        // The queue size is read first because payloads from earlier tests may still be there;
        // exactly one more shows that the event was taken in.
        int queued = TrackerQueue.payloads().size();
        Analytics.logUserEvent("first_deal", 1); // Analytics is started: its uploader takes the event
        assertEquals(queued + 1, TrackerQueue.payloads().size());

        // The Unity player is the content view's first child, and the overlay is the player's own
        // first child, drawn from the launcher background.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        View overlay = activity.mUnityPlayer.getChildAt(0);
        assertEquals(R.drawable.popcard_launcher_bg, shadowOf(overlay.getBackground()).getCreatedFromResId());
        assertEquals(2, unityMessages()); // started, resumed

        // Removal is checked after a second of clock time, so a delayed removal also has time to
        // finish.
        activity.popcard_hideSplashPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.mUnityPlayer.getChildCount());

        // Pause, stop and destroy each add one message: 2 + 3 = 5.
        controller.pause().stop().destroy();
        assertEquals(5, unityMessages());
    }

    @Test
    public void theOverlayLeavesByItselfAfterTenSeconds() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // With no hide call, the overlay is still there after 9 seconds and gone by 11, so its own
        // timer fires between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, activity.mUnityPlayer.getChildCount());
    }

    @Test
    public void connectivityChangesReachAnalyticsUntilTheActivityIsDestroyed() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ShadowLog.clear();
        // The broadcast is sent through the application, yet it still reaches the receiver the
        // activity registered; idle() delivers it.
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        // NetworkUtils asks for the connectivity service by a hidden name ("" at run time): offline
        assertTrue(logged("", "false"));

        // Serving the connectivity manager under the hidden name makes the lookup succeed, so the
        // next broadcast logs online.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("", "true"));

        // After destroy the broadcast no longer produces an online line, so the receiver goes with
        // the activity.
        controller.pause().stop().destroy();
        ShadowLog.clear();
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("", "true"));
    }
}
