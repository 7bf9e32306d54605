/*
 * Robolectric tests that drive the ad facade and its managers on the main looper. setUp builds a
 * fresh units map, runs the SDK start-up calls in order, attaches a banner container to a real
 * activity and hands in recording listeners. Tests then act through the facade and idle the
 * looper, so that posted loads, retries and closes run. After that they compare the recorded event
 * strings, the view tree, the queued analytics payloads or the log lines. Network failure is
 * simulated by clearing the active network in the shadow ConnectivityManager.
 */
package ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import analytics.adjust.AppConfig;
import analytics.adjust.SdkInitializer;
import app.ads.events.AdEventListener;
import app.analytics.TrackerQueue;

import com.appsflyer.ad.ctrl.admob.AdmobAppOpenAdManager;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.independent.AppRuntime;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import payloads.Payload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The ads, from their managers up to the facade ads.VelmeTro. The ad units are hidden config (initialize finds none), so
 * the set-up makes the calls initialize makes with a map of its own; every hidden key is "", so its one
 * unit serves the rewarded, interstitial and banner managers. Listeners are handed in as AppsFlyerLib does.
 */
@RunWith(RobolectricTestRunner.class)
public class VelmeTroTest {
    /**
     * Static so it keeps counting across tests: each setUp stores a new unit name, "unit-1" and
     * then "unit-2" and so on, under the one key.
     */
    private static int unitCount;
    /**
     * The same map is passed to every initializer in setUp. iconAdsAndAdConfigs later changes it
     * in place to see whether a config reload reads it again.
     */
    private final Map<String, String> units = new HashMap<>();
    private final List<String> video = new ArrayList<>();
    private final List<String> interstitial = new ArrayList<>();
    private final List<String> banner = new ArrayList<>();
    /**
     * A singleton, so the listeners and banner container set in one test's setUp replace those
     * from the previous test.
     */
    private final VelmeTro ads = VelmeTro.getInstance();
    private Activity activity;
    private FrameLayout container;
    /**
     * Saved by offline so the banner test can put the same network back later.
     */
    private NetworkInfo online;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The pre-increment makes the first run's unit "unit-1", never "unit-0".
        units.put("", "unit-" + ++unitCount);
        AppRuntime.init(app);
        // The same start-up order initialize follows: runtime, Adjust layer, rewarded manager,
        // mediation and app-open ad, all fed the one units map.
        SdkInitializer.initWithFallback(app, units, AppConfig.isModeSet());
        velmetro.RewardedVideoManager.getInstance().init();
        MediationMiscSdk.init(app, units, AppRuntime.isNewDay());
        AdmobAppOpenAdManager.getInstance().init(app, units);
        // setup drives the activity to resumed, so views added to it are laid out and the facade
        // has a live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The banner container must be given before any showBannerAd call, because the banner test
        // reads the container's first child.
        ads.initBanner(activity, container);
        ads.setRewardedListener(new Recorder(video));
        ads.setInterstitialListener(new Recorder(interstitial));
        ads.setBannerListener(new Recorder(banner));
        // Runs the loads posted during start-up, so each test begins with a rewarded video and an
        // interstitial already loaded.
        idle();
    }

    @Test
    public void rewardedVideoRewardsTheVideoListenerElseTheInterstitialStandsIn() throws Exception {
        assertTrue(ads.hasRewardedVideo("end"));
        // The first show uses the loaded video. The second comes before any reload has run, so the
        // interstitial stands in: its show and close go to the interstitial listener, while the
        // reward and the close also reach the video listener.
        ads.showRewardedVideo("end");
        ads.showRewardedVideo("bonus");
        idle();
        assertEquals(asList("show end", "rewarded end", "closed end", "rewarded bonus", "closed bonus"), video);
        assertEquals(asList("show bonus", "closed bonus"), interstitial);
        // The idle above ran the reload started by the close, so a video is ready again.
        assertTrue(ads.hasRewardedVideo("end"));

        // touchRewardedAd reports the click: its event's fields share the hidden key ""
        TrackerQueue.restart(RuntimeEnvironment.getApplication(), "msg");
        ads.touchRewardedAd("shop");
        List<Payload> queued = TrackerQueue.payloads();
        // Because the fields share one key, each nested level keeps a single entry and the
        // innermost holds only the placement.
        assertEquals("{\"\":{\"\":{\"\":\"shop\"}}}", queued.get(queued.size() - 1).toJson().toString());
    }

    @Test
    public void interstitialShowsClosesAndTheNextLoads() {
        assertTrue(ads.hasInterstitialAd("menu"));
        ads.showInterstitialAd("menu");
        // Showing consumes the loaded ad; a new one loads only after the close, which runs on the
        // next idle.
        assertFalse(ads.hasInterstitialAd("menu"));
        idle();
        assertEquals(asList("show menu", "closed menu"), interstitial);
        // Interstitial events never reach the rewarded listener when a real interstitial is shown.
        assertEquals(asList(), video);
        assertTrue(ads.hasInterstitialAd("menu"));
    }

    @Test
    public void failedLoadsRetryAfter1_2_4SecondsCappedAt512() {
        // Going offline before init makes every load fail, so only failures and their retries are
        // recorded.
        offline();
        InterstitialManager.getInstance().init(activity);
        List<String> rewarded = new ArrayList<>();
        // setListener returns the manager, which lets init chain. This rewarded manager gets its
        // own list, apart from the facade's video listener.
        RewardedVideoManager.getInstance().setListener(new Recorder(rewarded)).init(activity);
        // Advancing one second at a time runs each retry at its due second. 1540 seconds cover
        // twelve failures: the gaps sum to 1023 up to 512, plus one more 512 makes 1535.
        for (int second = 0; second < 1540; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Eleven gaps between twelve failures: the delay doubles from 1 and stops growing once it
        // reaches 512.
        List<Long> expected = asList(1L, 2L, 4L, 8L, 16L, 32L, 64L, 128L, 256L, 512L, 512L);
        assertEquals(expected, gaps(interstitial));
        assertEquals(expected, gaps(rewarded));
    }

    /**
     * Differences between consecutive failure seconds. A list of n failures gives n-1 gaps, and an
     * empty or single-entry list gives none.
     */
    private static List<Long> gaps(List<String> failures) {
        List<Long> gaps = new ArrayList<>();
        for (int i = 1; i < failures.size(); i++) {
            gaps.add(seconds(failures.get(i)) - seconds(failures.get(i - 1)));
        }
        return gaps;
    }

    @Test
    public void bannerShowsAtTheBottomHidesAndAFailedLoadHidesIt() {
        ads.showBannerAd(0);
        View view = container.getChildAt(0);
        // The banner view is the container's first child and is pinned to the bottom by its layout
        // gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        // Banner events carry an empty placement, so the recorded string ends at the space.
        assertEquals("show ", banner.get(0));
        ads.hideBannerAd();
        // Hiding detaches the view from the container rather than just making it invisible.
        assertNull(view.getParent());

        offline();
        ads.showBannerAd(0);
        // Thirty seconds of looper time let the offline load fail and report it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(banner.get(banner.size() - 1).startsWith("failed"));
        view = container.getChildAt(0);
        // The failed load has already hidden the banner, so showing again leaves the earlier view
        // detached.
        ads.showBannerAd(0);
        assertNull(view.getParent());

        // the hide loads a new banner: back online, it shows at once
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        idle();
        ads.showBannerAd(0);
        assertEquals("show ", banner.get(banner.size() - 1));
    }

    @Test
    public void iconAdsAndAdConfigs() {
        // The four numbers become the icon's left and top margins, width and height inside the
        // activity's content frame.
        ads.flatAdsShowIconAd("zone", 10, 20, 64, 48);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The icon is the last view added to the content frame, after the banner container.
        View icon = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(asList(10, 20, 64, 48), asList(place.leftMargin, place.topMargin, place.width, place.height));
        ads.flatAdsHideIconAd("zone");
        assertNull(icon.getParent());
        assertFalse(ads.okSpinIsIconReady("spin"));
        ads.okSpinLoadIconAd("spin");
        // An icon is ready only after okSpinLoadIconAd has run for that zone.
        assertTrue(ads.okSpinIsIconReady("spin"));

        // the priority list's fields (unit, priority, sub-priority) share the hidden key "": one value each
        ads.applySdkPriorityConfig("{\"\":[{\"\":\"3\"},{\"\":\"max\"}]}");
        List<String> items = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            items.add(item.msg);
        }
        // The expected lines read as the three fields joined: "3" three times, and "max" followed
        // by -1 twice.
        assertTrue(items.containsAll(asList("333", "max-1-1")));

        // net opt's units come from the same hidden keys: the config now holds another unit under them
        NetOptCtrl.getInstance().setNetOptListener(SdkInitializer::applyConfig);
        // Changed in place: the map is the one every initializer got in setUp.
        units.put("", "net-opt-unit");
        NetOptCtrl.getInstance().setNetOptConfig("config", "{}");
        idle();
        ads.showInterstitialAd("menu");
        idle();
        List<ShadowLog.LogItem> shown = ShadowLog.getLogsForTag("MaxAd");
        // The next interstitial shown uses the unit read from the new config, as the MaxAd log
        // line shows.
        assertEquals("show net-opt-unit at menu", shown.get(shown.size() - 1).msg);
    }

    /**
     * Runs every task already due on the main looper without moving the clock on, so delayed
     * retries stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves the current network first; a second call would save null and lose it.
     */
    private void offline() {
        online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Takes the number after the last space, for example 12 from "failed at 12".
     */
    private static long seconds(String failure) {
        return Long.parseLong(failure.substring(failure.lastIndexOf(' ') + 1));
    }

    /** Records the events of a facade listener or of a manager's own callback. */
    private static class Recorder implements AdEventListener, AdCallback {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdLoaded(String placement) {
        }

        @Override
        public void onAdLoadFailed(String placement) {
            // Whole seconds of uptime: Robolectric's clock moves only when the looper is idled for
            // a span, which gives exact gaps.
            events.add("failed at " + SystemClock.uptimeMillis() / 1000);
        }

        @Override
        public void onAdShow(String placement) {
            events.add("show " + placement);
        }

        @Override
        public void onAdClicked(String placement) {
            events.add("click " + placement);
        }

        @Override
        public void onAdRewarded(String placement) {
            events.add("rewarded " + placement);
        }

        @Override
        public void onAdClosed(String placement) {
            events.add("closed " + placement);
        }
    }
}
