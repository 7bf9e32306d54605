/*
 * Each test gets a new activity built while System.out is already redirected. The start-up output
 * and log entries are then discarded, leaving only what the test's own calls produce. Unity
 * messages are read from captured stdout lines and SdkCore calls from the Android log. Adjust,
 * billing and Facebook state is read and set through their static accessors. restore gives
 * System.out back after every test.
 */
package com.lantafen.solitaire.popcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;

import app.analytics.AppInfo;
import app.analytics.TrackerQueue;
import payloads.Payload;

/** The game's calls to the analytics, Adjust, billing, sign-in and offer-wall services. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        // Redirecting before the activity is built keeps its start-up messages off the console;
        // they are dropped a few lines below.
        System.setOut(new PrintStream(out, true));
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLog.clear();
        out.reset();
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Unity was sent (object and method names are hidden: ""). */
    private List<String> unity() {
        // Keeps only the UnitySendMessage lines, so other output on stdout does not disturb the
        // comparisons.
        return Arrays.stream(out.toString().split("\n")).filter(l -> l.startsWith("UnitySendMessage")).collect(Collectors.toList());
    }

    private static List<String> sdkCore() {
        // The messages logged under the SdkCore tag, in the order they were logged.
        return ShadowLog.getLogsForTag("SdkCore").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void gameEventsReachSdkCoreAndTheAnalyticsQueue() throws Exception {
        activity.popcard_onEvent("level_start");
        activity.popcard_onEventParam("level_end", "win");
        activity.popcard_onEvent("level_map", Collections.singletonMap("stars", "3"));
        activity.popcard_onEventValue("level_time", 42);
        assertEquals(Arrays.asList("onEvent level_start", "onEvent level_end win", "onEvent level_map {stars=3}",
                "onEventValue level_time null 42"), sdkCore());

        // Only payloads queued after this count are inspected, since earlier ones come from
        // start-up.
        int queued = TrackerQueue.payloads().size();
        activity.popcard_logUserEvent("first_deal", 3);
        activity.popcard_logUserStatus("vip", "gold");
        activity.popcard_logNormal("shop", "opened");
        activity.popcard_logNormalForJson("cfg", "{\"a\":1}");
        List<String> kinds = new ArrayList<>();
        for (Payload p : TrackerQueue.payloads().subList(queued, TrackerQueue.payloads().size())) kinds.add(p.getClass().getSimpleName());
        // Each of the four log calls queues exactly one payload of its own class, in call order.
        assertEquals("[IntValuePayload, NameValuePayload, NameStringValuePayload, NamedObjectPayload]", kinds.toString());

        activity.popcard_onLoginSuccess("u1", "https://localhost/");
        idle();
        // The short form stores its user id as the app id.
        assertEquals("u1", AppInfo.getAppId());
        // the long form stores the id, then its second argument, under the same hidden key: the second stays
        activity.popcard_onLoginSuccess(7L, "u2", "https://localhost/");
        idle();
        assertEquals("u2", AppInfo.getAppId());
    }

    @Test
    public void aMappedEventKeyTracksItsAdjustToken() {
        // before marks where this test's events start in the tracked list.
        List<AdjustEvent> tracked = Adjust.getTrackedEvents();
        int before = tracked.size();
        activity.popcard_setTrackEventTokenMap("{\"buy\":{\"\":\"tok123\"}}"); // the token's key is hidden: ""
        activity.popcard_setTrackEventTokenMap("{\"buy\":\"other\"}"); // not the map's shape: ignored
        activity.popcard_trackEventByEventKey("buy");
        activity.popcard_trackEventByEventKey("unmapped");
        // One event only: the unmapped key tracks nothing, and the second map did not replace the
        // first.
        assertEquals(before + 1, tracked.size());
        assertEquals("tok123", tracked.get(before).eventToken);
    }

    @Test
    public void anErrorIsReportedOnceUntilAnotherComes() {
        activity.popcard_reportError("boom");
        activity.popcard_reportError("boom");
        activity.popcard_reportError("bang");
        activity.popcard_reportError("boom");
        // Only a repeat of the error just reported is dropped: boom, boom, bang, boom logs boom,
        // bang, boom.
        assertEquals(Arrays.asList("reportError boom", "reportError bang", "reportError boom"), sdkCore());
    }

    @Test
    public void billingFromTheGameAnswersUnpaid() throws Exception {
        // Registered before the product query so the query can find it; the amount is
        // price_amount_micros divided by 1,000,000: 1990000 gives 1.99.
        BillingClient.addSkuDetails(new SkuDetails("{productId:chips,type:inapp,price:'$1.99',original_price:'$2.99',"
                + "price_amount_micros:1990000,price_currency_code:USD}"));
        assertTrue(activity.popcard_isBillingInitSuccess());
        activity.popcard_queryBillingProductDetails("{\"tags\":[\"chips\"],\"categories\":[\"club\"]}");
        idle();
        assertEquals("$1.99 $2.99 1.99 USD", activity.popcard_getBillingProductPrice("chips") + " "
                + activity.popcard_getBillingProductOriginalPrice("chips") + " " + activity.popcard_getBillingPriceAmount("chips")
                + " " + activity.popcard_getBillingPriceCurrencyCode("chips"));

        activity.popcard_launchBillingFlow("chips");
        activity.popcard_launchBillingFlowCustom("chips", "bob", "shop");
        idle();
        assertEquals(Arrays.asList("UnitySendMessage   1", "UnitySendMessage   1"), unity()); // USER_CANCELED
        // Each cancelled flow also shows a toast: two flows, two toasts.
        assertEquals(2, ShadowToast.shownToastCount());

        // Cleared so the history query's answer is the first Unity line.
        out.reset();
        activity.popcard_queryPurchaseHistory();
        idle();
        // 0 is BillingResponseCode.OK, unlike the 1 the cancelled flows sent.
        assertEquals("UnitySendMessage   0", unity().get(0));
    }

    @Test
    public void facebookLoginTellsUnityTheCancelOrTheUserId() {
        // With no current token, firebaseIsLogin is false and the login ends as a cancel.
        AccessToken.setCurrentAccessToken(null);
        assertFalse(activity.popcard_firebaseIsLogin());
        activity.popcard_facebookLogin();
        idle();
        // the result's three keys are hidden (""): only the last entry stays, empty on a cancel
        assertEquals(Collections.singletonList("UnitySendMessage   {\"\":\"\"}"), unity());

        // A token that expires one minute from now (now + 60000 ms) counts as signed in.
        AccessToken.setCurrentAccessToken(new AccessToken("fb42", new Date(System.currentTimeMillis() + 60000)));
        try {
            assertTrue(activity.popcard_firebaseIsLogin());
            activity.popcard_facebookLogin();
            idle();
            // Index 1, because the cancel message from the first login is still in the buffer.
            assertEquals("UnitySendMessage   {\"\":\"fb42\"}", unity().get(1));
            // the user id is stored under the hidden key that the token is read from
            assertEquals("fb42", activity.popcard_getFirebaseToken());
        } finally {
            // The current token is static, so it is cleared for later tests.
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void offerWallsOpenAfterSendUid() {
        // Before sendUID no user is known, so the offer wall opens no dialog.
        activity.popcard_openFyber();
        idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        activity.popcard_sendUID("1001");
        activity.popcard_openFyber();
        activity.popcard_openIronsource();
        activity.popcard_openTayjor();
        idle();
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) shown.add(shadowOf(d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage());
        // Each wall shows its own titled dialog naming the uid, in the order the walls were
        // opened.
        assertEquals(Arrays.asList("Fyber offer wall: User 1001", "ironSource offer wall: User 1001", "Tapjoy offer wall: User 1001"), shown);
    }
}
