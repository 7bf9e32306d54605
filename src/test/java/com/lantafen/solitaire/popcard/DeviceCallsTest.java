/*
 * Builds a fresh activity per test with Robolectric and calls its popcard_* device, identity,
 * store, vibration and encryption methods directly. Results are checked against Robolectric's
 * default device and against shadows each test sets up: connectivity, package info, started
 * intents and the vibrator. Wherever a test changes shared state, it restores it in a finally
 * block, so a failing assertion cannot leak into later tests. That state is the redirected
 * System.out, the static Adjust attribution and App.INVITE_CODE.
 */
package com.lantafen.solitaire.popcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import app.util.NetworkUtils;

/** The device, identity, store, vibration and encryption calls the game makes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {

    /**
     * Creates, starts and resumes a new activity; no state is kept between tests through this
     * helper.
     */
    private static UnityPlayerActivity start() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Runs the main-looper tasks that are due, including work posted by the calls under test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceAndAppFacts() {
        UnityPlayerActivity a = start();
        // The expected values come from the build (version code 14, app name) and from
        // Robolectric's default device (SDK 35, en_US, manufacturer and model "robolectric").
        assertEquals(14, a.popcard_ver_code());
        assertEquals(35, a.popcard_sdk_int());
        assertEquals("en_US", a.popcard_lang());
        assertEquals("US", a.popcard_getCountry());
        assertEquals("robolectric", a.popcard_dev_fac());
        assertEquals("robolectric", a.popcard_dev_model());
        assertEquals("Solitaire", a.popcard_getAppName());
        assertFalse(a.popcard_isProxy());
        assertFalse(a.popcard_isVPN());
        assertFalse(a.popcard_debug());
        // hidden strings: the package suffix, version, channel; os_ver and imsi are "" in the code itself
        assertEquals("", a.popcard_pg() + a.popcard_ver() + a.popcard_channel() + a.popcard_os_ver() + a.popcard_imsi());
        // the block-list entry and the build tag looked for are hidden (""), and every string contains ""
        assertEquals(3, a.popcard_buildType());
        assertTrue(a.popcard_isRoot());
        // the Android id's setting name and the digest algorithm are hidden: no id, so no suffix
        assertEquals("", a.popcard_cfc());

        // Robolectric's ConnectivityManager shadow lets the test choose the active network.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // Robolectric's network infos carry no type name
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // popcard_network reports the active network's type name, which is why mTypeName had to be
        // set above.
        assertEquals("WIFI", a.popcard_network());
        // the connectivity service is asked for by a hidden name (""): offline until a service answers to it
        assertFalse(a.popcard_isNetworkAvailable());
        shadowOf(a.getApplication()).setSystemService("", cm);
        assertTrue(a.popcard_isNetworkAvailable());
        // Clearing the active network flips both answers: "none" for the type and false for
        // availability.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", a.popcard_network());
        assertFalse(a.popcard_isNetworkAvailable());
    }

    @Test
    public void identity() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        UnityPlayerActivity a = start();
        // The id is 32 characters long, and a second call on the same activity must return the
        // same value, so it is not regenerated per call.
        String umid = a.popcard_umid();
        assertEquals(32, umid.length());
        assertEquals(umid, a.popcard_umid());

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.adid = "adid-1";
        // Adjust's attribution is static; it is cleared in finally so later tests see no adid.
        ReflectionHelpers.setStaticField(Adjust.class, "attribution", attribution);
        try {
            assertEquals("adid-1", a.popcard_aid());
            // the JSON keys are hidden (""): the Android id (hidden setting: "") written last overwrites the Adjust id
            assertEquals("{\"\":\"\"}", a.popcard_ids());
        } finally {
            ReflectionHelpers.setStaticField(Adjust.class, "attribution", null);
        }

        // the uid, idfa and adwords keys are hidden (""): one preference, which onCreate left an int
        assertEquals("", a.popcard_idfa());
        // Output is captured only around sendUID so the purchase query's Unity message can be
        // checked; stdout is restored even if the call throws.
        System.setOut(new PrintStream(out, true));
        try {
            a.popcard_sendUID("1001");
            idle();
        } finally {
            System.setOut(stdout);
        }
        // sendUID sets the static App.UID, and after the looper runs, the same stored uid answers
        // both idfa and getAdWords.
        assertEquals("1001", App.UID);
        assertTrue(out.toString().contains("UnitySendMessage")); // the login's purchase query answers
        assertEquals("1001", a.popcard_idfa());
        assertEquals("1001", a.popcard_getAdWords());
        // Clearing the ad words empties that shared value, so idfa and getAdWords read it empty
        // afterwards.
        a.popcard_clearAdWords();
        assertEquals("", a.popcard_getAdWords());

        // The sign-in's invite code ends up at the end of the invite link's data. App.INVITE_CODE
        // is static, hence the reset in finally.
        a.popcard_onProfileSignIn("inv42");
        try {
            assertTrue(NetworkUtils.buildInviteIntent(a, "com.other.game", false).getDataString().endsWith("inv42"));
        } finally {
            App.INVITE_CODE = "";
        }

        // the certificate type is hidden (""): no factory, and the hash fails
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        assertThrows(NullPointerException.class, a::popcard_hash);
    }

    /** The data of the one intent the last call started; the view action is hidden (""). */
    private static String opened(UnityPlayerActivity a) {
        // Drains the looper first because the calls may start their activity from posted work.
        idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("", started.getAction());
        // The queue must be empty afterwards, so each call started exactly one activity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        return started.getDataString();
    }

    @Test
    public void storeAndLinksStartTheirIntents() {
        UnityPlayerActivity a = start();
        // The app's own package is what the store calls open when they are given no package.
        String own = a.getPackageName();
        // the market's prefix and the referrer's separator are hidden (""): bare names
        a.popcard_openAppInGooglePlay();
        assertEquals(own, opened(a));
        a.popcard_rateStar();
        assertEquals(own, opened(a));
        a.popcard_openAppInGooglePlayByPg("com.other.game");
        assertEquals("com.other.game", opened(a));
        // With a url, updateApp opens that url; with an empty url it opens the fileName instead,
        // as a store entry.
        a.popcard_updateApp("{\"fileName\":\"com.other.game\",\"url\":\"https://example.com/dl\"}");
        assertEquals("https://example.com/dl", opened(a));
        a.popcard_updateApp("{\"fileName\":\"com.other.game\",\"url\":\"\"}");
        assertEquals("com.other.game", opened(a));
        a.popcard_openWebPage("https://example.com/rules");
        assertEquals("https://example.com/rules", opened(a));
        // For another package the referrer is appended ("com.other.game" + "ref1" gives
        // "com.other.gameref1"); for the app's own package it is dropped.
        a.popcard_openMarket("com.other.game", "ref1");
        assertEquals("com.other.gameref1", opened(a));
        a.popcard_openMarket(own, "ref1");
        assertEquals(own, opened(a));

        // openApp starts the package's launch intent (ACTION_MAIN); for a package that is not
        // installed, nothing is started.
        a.popcard_openApp(own);
        idle();
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(own, launch.getComponent().getPackageName());
        a.popcard_openApp("com.none.such");
        idle();
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        assertTrue(a.popcard_checkAppInstalled(own));
        assertFalse(a.popcard_checkAppInstalled("com.none.such"));
    }

    @Test
    public void vibratesThenCancels() throws Exception {
        UnityPlayerActivity a = start();
        ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
        // The first argument is the duration: the shadow reports 200 ms.
        a.popcard_vibrate(200, 128);
        // Polls at most 200 times 10 ms, about two seconds, before the assertion below fails.
        for (int i = 0; i < 200 && !vibrator.isVibrating(); i++) Thread.sleep(10); // it vibrates off the main thread
        assertTrue(vibrator.isVibrating());
        assertEquals(200, vibrator.getMilliseconds());
        // Cancelling takes effect at once on the test thread: no wait is needed before checking.
        a.popcard_virateCancel();
        assertFalse(vibrator.isVibrating());
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void encryptedStringsComeBackOnlyWithTheirCode() {
        UnityPlayerActivity a = start();
        // The sealed text must be non-empty and must not contain the plain text.
        String sealed = a.popcard_encryptedString("seed", "42 coins", "7");
        assertFalse(sealed.isEmpty() || sealed.contains("42 coins"));
        assertEquals("42 coins", a.popcard_decryptedString("seed", sealed, "7"));
        // Decrypting with code "8" instead of "7" returns an empty string rather than throwing.
        assertEquals("", a.popcard_decryptedString("seed", sealed, "8"));
        // Swaps the character at index 20 for a different one ("A", or "B" when it already was
        // "A"), so the text always changes. Decryption then returns an empty string, which shows a
        // one-character change is detected rather than decrypted. The sealed text must be longer
        // than 21 characters.
        String tampered = (sealed.charAt(20) == 'A' ? "B" : "A");
        assertEquals("", a.popcard_decryptedString("seed", sealed.substring(0, 20) + tampered + sealed.substring(21), "7"));
    }
}
