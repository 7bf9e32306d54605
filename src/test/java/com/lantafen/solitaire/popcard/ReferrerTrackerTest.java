/*
 * The referrer is set before anything touches the application; with lazy application loading, App
 * and its referrer tracking are created during the activity build, inside the capture window. The
 * whole Unity output is then searched for the cut referrer. The redirected System.out and the
 * static referrer are both restored in finally, so later tests see neither.
 */
package com.lantafen.solitaire.popcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * In the program's own start order (App, then the activity), the store's referrer, cut to
 * 1024 chars, reaches Unity once and is kept for popcard_getAdWords.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReferrerTrackerTest {

    @Test
    public void theReferrerReachesUnityOnceTheActivityListens() {
        // Padding with 'x' up to 1100 characters puts the 1024 cut inside the padding, so the kept
        // text is the utm prefix followed by x's.
        StringBuilder referrer = new StringBuilder("utm_source=google&utm_medium=cpc&utm_campaign=spring");
        while (referrer.length() < 1100) {
            referrer.append('x');
        }
        String kept = referrer.substring(0, 1024);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        InstallReferrerClient.setReferrer(referrer.toString());
        System.setOut(new PrintStream(out, true));
        try {
            // Robolectric creates App (which starts ReferrerTracker) on first use, then the activity
            UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(out.toString().contains("UnitySendMessage   " + kept + "\n"));
            // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
            // exact number of occurrences, even when the output ends with one: "aKb" split on "K"
            // gives 2 pieces, 1 occurrence.
            assertEquals(1, out.toString().split(kept, -1).length - 1);
            assertEquals(kept, activity.popcard_getAdWords());
        } finally {
            System.setOut(stdout);
            // Cleared so later tests in this JVM see no referrer.
            InstallReferrerClient.setReferrer(null);
        }
    }
}
