/*
 * Drives the activity's popcard_* ad methods under Robolectric and checks three outlets: what
 * reaches Unity through captured System.out, what reaches the analytics queue and Firebase, and
 * what lands in the Android log. setUp resets the static singletons, registers a fresh unit map
 * and runs the app's initialization sequence by hand. It then builds the activity and starts
 * capturing output only once the start-up messages are discarded. Ad results arrive through the
 * main looper, so every show is followed by idle() before output is read. restore gives System.out
 * back and resets the statics again, so each test starts from the same state.
 */
package com.lantafen.solitaire.popcard;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ads.BannerManager;
import ads.InterstitialManager;
import ads.RewardedVideoManager;
import analytics.adjust.AppConfig;
import analytics.adjust.SdkInitializer;
import app.analytics.TrackerQueue;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.independent.AppRuntime;
import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.google.firebase.analytics.FirebaseAnalytics;

import ltv.LtvReporter;

/**
 * The ads, from the game's popcard_* calls to the MAX stand-in and back to Unity. The ad units are
 * hidden config: before Android starts the activity, the set-up makes the calls initialize makes, with a
 * map of its own (every hidden key is "", so its one unit serves all three managers). Unity's object and
 * method names are hidden too: a message prints as "UnitySendMessage   <message>".
 */
@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {
    /**
     * Read once when the class loads, so each reset can put the build's mode back after a test
     * assigns another value.
     */
    private static final String MODE = AppConfig.mode;
    /**
     * Static so the unit name differs from test to test in one JVM ("unit-1", "unit-2", ...), and
     * a unit left from an earlier test cannot pass for the current one.
     */
    private static int unitCount;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    /**
     * One map per test, handed to both SdkInitializer and MediationMiscSdk; the net opt part of
     * the icon test later replaces its only entry.
     */
    private final Map<String, String> units = new HashMap<>();
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        // Resetting before initialization as well as after each test keeps the first test free of
        // whatever earlier test classes left in the shared statics.
        asANewProcessFindsThem();
        Application app = RuntimeEnvironment.getApplication();
        // Pre-increment, so the first test registers "unit-1".
        units.put("", "unit-" + ++unitCount);
        AppRuntime.init(app);
        SdkInitializer.initWithFallback(app, units, AppConfig.isModeSet());
        velmetro.RewardedVideoManager.getInstance().init();
        MediationMiscSdk.init(app, units, AppRuntime.isNewDay());
        // The listener posts to the app handler, so a net opt switch is applied only when that
        // handler's queue runs; this is why the net opt steps idle after setting the config.
        NetOptCtrl.getInstance().setNetOptListener(enable -> AppRuntime.getHandler().post(() -> SdkInitializer.applyConfig(enable)));
        start();
    }

    /**
     * Builds, starts and resumes the activity, then drains the looper so its start-up output is
     * printed. out.reset() then drops that output; it also drops what an earlier activity printed
     * when start() runs a second time, as the banner test does. Only after that is System.out
     * pointed at the buffer.
     */
    private void start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        out.reset();
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restore() throws Exception {
        System.setOut(stdout);
        asANewProcessFindsThem();
    }

    /** Robolectric keeps static state from test to test: the ad configs not taken yet, net opt off, no LTV thresholds, no banner, the build's mode. */
    private static void asANewProcessFindsThem() throws Exception {
        // AppConfig.mode is a public static field and is assigned directly; the fields after it
        // are private, which is why they go through set().
        AppConfig.mode = MODE;
        set(BannerManager.getInstance(), "bannerAd", null);
        set(velmetro.VelmeTro.getInstance(), "priorityConfigLoaded", false);
        set(velmetro.VelmeTro.getInstance(), "iconConfigLoaded", false);
        set(NetOptCtrl.getInstance(), "enabled", false);
        set(LtvReporter.getInstance(), "ltvJson", "");
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so the field
     * must be declared there; a wrong name throws NoSuchFieldException and fails the test.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Returns everything printed since the last call and clears the buffer, so each assertion sees
     * only output produced after the one before it.
     */
    private String unity() {
        String seen = out.toString();
        out.reset();
        return seen;
    }

    /**
     * With no entries for the tag, logs.get(-1) throws, so a missing log fails the test instead of
     * comparing against null.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Runs the tasks queued on the main looper that are due now; ad callbacks and posted work
     * happen only here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoSendsShowRewardAndCloseToUnity() throws Exception {
        activity.popcard_preLoadVideoAd("shop");
        assertTrue(activity.popcard_isPreLoadVideoAdSuccess("shop"));
        activity.popcard_showVideoAd("shop");
        idle();
        String shop = "UnitySendMessage   shop\n";
        assertEquals(shop + shop + shop, unity()); // show, reward, close

        // Restarting the queue just before the exposure call makes the exposure payload the first
        // one, which the get(0) lookup relies on.
        TrackerQueue.restart(RuntimeEnvironment.getApplication(), "msg");
        activity.popcard_logRewardedAdBtnExposure("end"); // the exposure is recorded for the analytics server
        assertEquals("{\"\":{\"\":{\"\":\"end\"}}}", TrackerQueue.payloads().get(0).toJson().toString());
        // Returns true when an ad is ready; its three messages carry the placement given here,
        // "end", not the earlier "shop".
        assertTrue(activity.popcard_touchAndShowRewardedAd("end"));
        idle();
        String end = "UnitySendMessage   end\n";
        assertEquals(end + end + end, unity());
    }

    @Test
    public void interstitialSendsTheCloseToUnityAndTheNextLoads() {
        assertTrue(activity.popcard_isPreLoadIntersititialAd("menu"));
        activity.popcard_showInterstitialAd("menu");
        idle();
        assertEquals("UnitySendMessage   \n", unity());
        // Ready again right after the close: the next interstitial has loaded by the time the
        // looper is idle.
        assertTrue(activity.popcard_isPreLoadIntersititialAd("menu"));
    }

    @Test
    public void bannerShowsAtTheBottomOfUnityAndHides() {
        // The child count is taken first, so the banner is found at the next index whatever views
        // the Unity player already holds.
        int views = activity.mUnityPlayer.getChildCount();
        activity.popcard_showBannerAdView();
        View banner = activity.mUnityPlayer.getChildAt(views);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        activity.popcard_hideBannerAdView();
        // Hiding detaches the view from its parent rather than only making it invisible.
        assertNull(banner.getParent());

        // shown, then the activity is destroyed and made again: the new one shows a banner of its own
        activity.popcard_showBannerAdView();
        // The first activity is torn down while its banner is showing, then start() builds a new
        // one.
        controller.pause().stop().destroy();
        start();
        activity.popcard_showBannerAdView();
        // Exactly one more child, with the new activity as its context, shows the banner was built
        // for the new activity and not carried over from the destroyed one.
        assertEquals(views + 1, activity.mUnityPlayer.getChildCount());
        assertSame(activity, activity.mUnityPlayer.getChildAt(views).getContext());
    }

    @Test
    public void iconAdsShowAndHideAndTheAdConfigsApply() throws Exception {
        // Icon ads go into the content frame, not the Unity player, so the newest child of the
        // frame is the icon just shown.
        FrameLayout content = activity.findViewById(android.R.id.content);
        activity.popcard_flatAdsShowIconAd("flat", 10, 20, 64, 48);
        View icon = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) icon.getLayoutParams();
        // The four int arguments become left margin, top margin, width and height: 10, 20, 64, 48
        // in, the same four out.
        assertEquals(asList(10, 20, 64, 48), asList(place.leftMargin, place.topMargin, place.width, place.height));
        activity.popcard_flatAdsHideIconAd("flat");
        assertNull(icon.getParent());
        activity.popcard_adFlyShowIconAd("fly", 1, 2, 3, 4, true);
        icon = content.getChildAt(content.getChildCount() - 1);
        activity.popcard_adFlyHideIconAd("fly");
        assertNull(icon.getParent());
        // The spin icon reports not ready until it is loaded; the flat and fly icons are shown
        // without a load step.
        assertFalse(activity.popcard_okSpinIsIconReady("wheel"));
        activity.popcard_okSpinLoadIconAd("wheel");
        assertTrue(activity.popcard_okSpinIsIconReady("wheel") && activity.popcard_okSpinIsInteractiveReady("wheel"));
        activity.popcard_okSpinShowIconAd("wheel", 5, 6, 7, 8);
        icon = content.getChildAt(content.getChildCount() - 1);
        activity.popcard_okSpinHideIconAd("wheel");
        assertNull(icon.getParent());

        // the game's ad config makes two rewarded sources: a show still reaches Unity under its placement
        activity.popcard_setAdsNewConfig("{\"\":[{\"\":\"3\"},{\"\":\"max\"}]}");
        activity.popcard_setAdsIconConfig("{\"\":[{\"\":\"spin\"}]}");
        idle();
        activity.popcard_showVideoAd("shop");
        idle();
        String shop = "UnitySendMessage   shop\n";
        // Exactly three messages also shows that the icon and config calls above sent nothing to
        // Unity.
        assertEquals(shop + shop + shop, unity());
        // The icon config's array is logged under MediationMiscSdk as it was passed in.
        assertEquals("icon ad config [{\"\":\"spin\"}]", lastLog("MediationMiscSdk"));

        // net opt: the ads switch to the units the config holds under the net opt keys (hidden: "")
        units.put("", "net-opt-unit");
        activity.popcard_setNetOptConfig("cfg", "{\"max\":1}");
        // The applyConfig posted by the net opt listener runs here.
        idle();
        activity.popcard_showInterstitialAd("menu");
        idle();
        // The MaxAd log names the unit that served the show and the placement it was shown at.
        assertEquals("show net-opt-unit at menu", lastLog("MaxAd"));
        activity.popcard_showBannerAdView();
        idle();
        assertEquals("display banner net-opt-unit", lastLog("MaxAd"));

        // LTV runs in a build whose net opt mode is unset. Its thresholds' five hidden keys are one:
        // crossing 0.05 logs five events, then the LTV event
        AppConfig.mode = "off";
        LtvReporter.getInstance().init();
        List<String> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // Counted before the thresholds are set, so the growth checked below covers only events
        // caused by this revenue.
        int logged = events.size();
        activity.popcard_onUpdateLtv24HJson("{\"\":0.05}");
        idle();
        // 0.06 is above the 0.05 threshold set just before, so one revenue report is enough to
        // cross it: logged + 6.
        AppsFlyerLib.getInstance().testOnRevenue(0.06);
        assertEquals(logged + 6, events.size());
    }

    @Test
    public void withoutAdUnitsTheGameSeesNoAdReady() throws Exception {
        // a new process: no ad loaded yet, and initialize reads the units from the hidden config (none)
        set(RewardedVideoManager.getInstance(), "rewardedWrapper", null);
        set(InterstitialManager.getInstance(), "interstitial", null);
        set(BannerManager.getInstance(), "bannerAd", null);
        // The same private "placement" field is cleared on each of the three managers; set() finds
        // it on each runtime class.
        for (Object manager : asList(RewardedVideoManager.getInstance(), InterstitialManager.getInstance(), BannerManager.getInstance())) {
            set(manager, "placement", "");
        }
        set(AppsFlyerLib.getInstance(), "isInit", false);
        // Runs App's own start-up again against the cleared managers, replacing what setUp
        // initialized.
        RuntimeEnvironment.getApplication().onCreate();
        // start() also discards everything printed so far, so the empty unity() below covers only
        // the calls that follow.
        start();
        int views = activity.mUnityPlayer.getChildCount();
        assertFalse(activity.popcard_isPreLoadVideoAdSuccess("shop"));
        assertFalse(activity.popcard_touchAndShowRewardedAd("shop"));
        assertFalse(activity.popcard_isPreLoadIntersititialAd("menu"));
        activity.popcard_showVideoAd("shop");
        activity.popcard_showInterstitialAd("menu");
        activity.popcard_showBannerAdView();
        idle();
        assertEquals("", unity());
        // No Unity message and no added child: with no units, every show, interstitial and banner
        // call was a no-op.
        assertEquals(views, activity.mUnityPlayer.getChildCount());
    }
}
