/*
 * Each test calls the activity's popcard_ methods directly, runs the main looper so their queued
 * work happens, then reads what reached Android: the chooser intent, the clipboard and the toasts.
 * The share test also redirects System.out after the call, because the return to the game shows up
 * there as a printed UnitySendMessage line, and checks that this line appears on the first resume
 * only.
 */
package com.lantafen.solitaire.popcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Share, copy, toast and feedback from the game's calls. Hidden strings ("" at run time): the
 * preferred share app's package (never found, so the share always falls back), the clipboard service's
 * name (no clipboard: nothing is copied and copy's toast never shows), the share text's extra key, the
 * mail action (a mail app here answers action ""), the no-mail toast's text.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCallsTest {
    /**
     * Receives System.out only after a test redirects it; reset() empties it so a later check sees
     * only new output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real stream, put back after every test so that output from later tests does not stay in
     * the buffer.
     */
    private final PrintStream stdout = System.out;
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, already
     * taken through create, start and resume by setup().
     */
    private final ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    private final UnityPlayerActivity activity = controller.get();
    private final ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);

    @After
    public void restore() {
        System.setOut(stdout);
    }

    /**
     * Runs the tasks that are due on the main looper without moving the clock, so work the
     * popcard_ calls queue there is done before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity off the shadow's queue, so each call looks at a later one,
     * then unwraps the intent the chooser carries.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareFallsBackToAPlainShareAndUnityHearsOnceOnReturn() {
        activity.popcard_share("{\"key\":\"Play with me\",\"value\":\"Play with me: https://example.com/invite\"}");
        idle();
        assertEquals("Play with me: https://example.com/invite", chosen().getStringExtra(""));
        assertFalse(clipboard.hasPrimaryClip());

        // Redirected only now, so lines printed while the activity started and during the share
        // itself are not counted.
        System.setOut(new PrintStream(out, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // back in the game after the share
        // A pause and resume stands for leaving the chooser and coming back, and the first one
        // prints the true message.
        controller.pause().resume();
        assertTrue(out.toString().contains("UnitySendMessage   true"));
        // After the buffer is cleared, a second return prints no "true" at all, so the game hears
        // of the share only once.
        out.reset();
        controller.pause().resume();
        assertFalse(out.toString().contains("true"));
    }

    @Test
    public void copyToastAndFeedbackMailOrItsToast() throws Exception {
        // With no clipboard, nothing is copied and copy's own toast is skipped, so the count of 1
        // below is the explicit toast alone.
        activity.popcard_copy("CODE42", "Copied");
        activity.popcard_toast("Well played!");
        idle();
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Well played!", ShadowToast.getTextOfLatestToast());

        // No activity answers the mail action yet, so feedback falls back to its toast.
        activity.popcard_feedback("");
        idle();
        assertEquals(2, ShadowToast.shownToastCount()); // no mail app
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // A mail activity is registered for the mail action, with the default category that
        // implicit starts need in order to match, and with the data scheme the intent uses.
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter sendTo = new IntentFilter("");
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        activity.popcard_feedback("");
        idle();
        // The mail body travels in the data Uri, so it is decoded before the checks: it starts
        // with the app name and version 1.4 and holds the feedback text.
        String body = Uri.decode(chosen().getData().toString());
        assertTrue(body.startsWith(activity.getString(R.string.app_name) + " 1.4"));
        assertTrue(body.contains(activity.getString(R.string.feedback_text)));
    }
}
