/*
 * Sets up the ad stack for an application and hands rewarded, interstitial and banner placement
 * ids to their managers. init or initWithFallback stores the configuration map in configMap and
 * routes three looked-up ids through initSdk. applyConfig later reselects ids from that stored
 * map, so it does nothing until one of those has run. initAppLovin is a separate activity-time
 * step that starts AppLovin and sets its user identifier, falling back to initRetry on the shared
 * handler when the app id is not yet available. One static ResultListener receives strings passed
 * to dispatchMessage.
 */
package analytics.adjust;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import ads.BannerManager;
import ads.InterstitialManager;
import ads.ResultListener;
import ads.RewardedVideoManager;
import app.analytics.Analytics;
import app.analytics.AppInfo;
import core.ActivityHolder;
import settings.SettingsUtil;
import strings.StringDecoder;
import ads.wrapper.AdTracker;

public class SdkInitializer {
    /**
     * Log tag for most log calls here; initRetry and the AppLovin callback build their tags inline
     * instead.
     */
    private static String TAG = StringDecoder.d(new byte[]{}, "");
    /**
     * Map from the last init or initWithFallback call; while it is null, applyConfig returns
     * early.
     */
    private static Map<String, String> configMap = null;
    /**
     * Only incremented, never reset, so the retry cap spans the whole process, including repeated
     * initAppLovin calls.
     */
    private static int retryCount = 0;
    // Retries setting the AppLovin user identifier until it is available, giving up after 8 attempts.
    private static final Runnable initRetry = new Runnable() {
        @Override
        public void run() {
            // The increment comes before the check, so the runnable acts on its first seven runs
            // and returns on the eighth.
            retryCount++;
            if (retryCount >= 8) {
                return;
            }
            String appId = AppInfo.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                Log.v(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, ""));
                AppLovinSdk.getInstance(ActivityHolder.getContext()).setUserIdentifier(appId);
            } else {
                // Reschedules itself with the same 2000 ms delay; the chain ends once the id
                // appears or the counter reaches 8.
                ActivityHolder.getHandler().postDelayed(initRetry, 2000);
            }
        }
    };

    /**
     * Sole receiver for dispatchMessage; each setListener call replaces the previous one, and null
     * turns dispatching into a no-op.
     */
    private static ResultListener listener = null;

    public static void init(Application application, Map<String, String> map) {
        // Stored before initSdk runs so that applyConfig can later reselect ids from the same map.
        configMap = map;
        initSdk(application,
                map.get(StringDecoder.d(new byte[]{}, "")),
                map.get(StringDecoder.d(new byte[]{}, "")),
                map.get(StringDecoder.d(new byte[]{}, "")),
                null, null);
    }

    public static void initWithFallback(Application application, Map<String, String> map, boolean useNetOpt) {
        configMap = map;
        String rewardedUnitId = map.get(StringDecoder.d(new byte[]{}, ""));
        String interstitialUnitId = map.get(StringDecoder.d(new byte[]{}, ""));
        String bannerUnitId = map.get(StringDecoder.d(new byte[]{}, ""));
        // The alternate lookups replace the defaults only when useNetOpt is set and hasAnyKey
        // reports a usable entry; otherwise the first three values stand.
        if (useNetOpt && hasAnyKey(map)) {
            rewardedUnitId = map.get(StringDecoder.d(new byte[]{}, ""));
            interstitialUnitId = map.get(StringDecoder.d(new byte[]{}, ""));
            bannerUnitId = map.get(StringDecoder.d(new byte[]{}, ""));
        }
        initSdk(application, rewardedUnitId, interstitialUnitId, bannerUnitId, null, null);
    }

    /**
     * Switches the three managers through changePlacement, whereas initSdk assigns placements
     * through setPlacement.
     */
    public static void applyConfig(boolean useNetOpt) {
        Log.v(TAG, StringDecoder.d(new byte[]{}, "") + useNetOpt);
        if (configMap == null) {
            return;
        }
        String rewardedUnitId = configMap.get(StringDecoder.d(new byte[]{}, ""));
        String interstitialUnitId = configMap.get(StringDecoder.d(new byte[]{}, ""));
        String bannerUnitId = configMap.get(StringDecoder.d(new byte[]{}, ""));
        // If useNetOpt is set but no entry is usable, it returns before any manager is touched, so
        // the current placements stay as they are. Without useNetOpt, the default ids are applied.
        if (useNetOpt) {
            if (!hasAnyKey(configMap)) {
                return;
            }
            rewardedUnitId = configMap.get(StringDecoder.d(new byte[]{}, ""));
            interstitialUnitId = configMap.get(StringDecoder.d(new byte[]{}, ""));
            bannerUnitId = configMap.get(StringDecoder.d(new byte[]{}, ""));
        }
        RewardedVideoManager.getInstance().changePlacement(rewardedUnitId);
        InterstitialManager.getInstance().changePlacement(interstitialUnitId);
        BannerManager.getInstance().changePlacement(bannerUnitId);
    }

    /**
     * Checks three entries in order and returns true at the first one that is non-empty and
     * differs from its comparison string. A missing key yields null, which TextUtils.isEmpty
     * treats as empty, so absent entries count as unset.
     */
    private static boolean hasAnyKey(Map<String, String> map) {
        String str = map.get(StringDecoder.d(new byte[]{}, ""));
        String str2 = map.get(StringDecoder.d(new byte[]{}, ""));
        String str3 = map.get(StringDecoder.d(new byte[]{}, ""));
        if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, StringDecoder.d(new byte[]{}, ""))) {
            return true;
        }
        if (!TextUtils.isEmpty(str2) && !TextUtils.equals(str2, StringDecoder.d(new byte[]{}, ""))) {
            return true;
        }
        return !TextUtils.isEmpty(str3) && !TextUtils.equals(str3, StringDecoder.d(new byte[]{}, ""));
    }

    public static void readConfig(Application application, Map<String, String> map, boolean z) {
        String str = map.get(StringDecoder.d(new byte[]{}, ""));
        String str2 = map.get(StringDecoder.d(new byte[]{}, ""));
        String str3 = map.get(StringDecoder.d(new byte[]{}, ""));
        String str4 = map.get(StringDecoder.d(new byte[]{}, ""));
        String str5 = map.get(StringDecoder.d(new byte[]{}, ""));
        String str6 = map.get(StringDecoder.d(new byte[]{}, ""));
    }

    /**
     * Sets up ActivityHolder and Analytics first, then assigns the three placements, then logs,
     * ending with logSdkVersions, which reports through Analytics.
     */
    public static void initSdk(Application application, String rewardedUnitId, String interstitialUnitId, String bannerUnitId, String str4, String str5) {
        boolean isDebug = SettingsUtil.isDebug(application);
        ActivityHolder.init(application);
        Analytics.initDefault(application);
        RewardedVideoManager.getInstance().setPlacement(rewardedUnitId);
        InterstitialManager.getInstance().setPlacement(interstitialUnitId);
        BannerManager.getInstance().setPlacement(bannerUnitId);
        Log.v(TAG, StringDecoder.d(new byte[]{}, ""));
        // When SettingsUtil reports a debug build, all five arguments are logged in full and
        // AppLovin verbose logging is switched on.
        if (isDebug) {
            Log.v(TAG, StringDecoder.d(new byte[]{}, "") + rewardedUnitId + StringDecoder.d(new byte[]{}, "") + interstitialUnitId + StringDecoder.d(new byte[]{}, "") + bannerUnitId + StringDecoder.d(new byte[]{}, "") + str4 + StringDecoder.d(new byte[]{}, "") + str5);
            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        } else if (!TextUtils.isEmpty(rewardedUnitId) && rewardedUnitId.length() > 6) {
            Log.v(TAG, StringDecoder.d(new byte[]{}, "") + rewardedUnitId.substring(0, 5));
        }
        logSdkVersions();
    }

    /**
     * Records the activity in ActivityHolder before any AppLovin call, then sets the mediation
     * provider and starts the SDK asynchronously. The completion callback only logs.
     */
    public static void initAppLovin(Activity activity) {
        ActivityHolder.setActivity(activity);
        // The catch below ignores any Exception, so a failure skips the remaining steps and never
        // reaches the caller.
        try {
            AppLovinSdk.getInstance(activity).setMediationProvider(StringDecoder.d(new byte[]{}, ""));
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    Log.v(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, ""));
                }
            });
            // A non-empty app id is set as the user identifier immediately; otherwise initRetry is
            // posted to try again after 2000 ms.
            String appId = AppInfo.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                Log.v(TAG, StringDecoder.d(new byte[]{}, ""));
                AppLovinSdk.getInstance(activity).setUserIdentifier(appId);
            } else {
                ActivityHolder.getHandler().postDelayed(initRetry, 2000);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Sends fourteen analytics events through reportVersion, one per entry. Some versions come
     * from the SDKs' own getters and the rest are fixed strings.
     */
    private static void logSdkVersions() {
        reportVersion(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, ""));
        reportVersion(StringDecoder.d(new byte[]{}, ""), AppLovinSdk.VERSION);
        reportVersion(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, ""));
        reportVersion(StringDecoder.d(new byte[]{}, ""), AppLovinSdk.VERSION);
        reportVersion(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, ""));
        reportVersion(StringDecoder.d(new byte[]{}, ""), IronSourceUtils.getSDKVersion());
        reportVersion(StringDecoder.d(new byte[]{}, ""), UnityAds.getVersion());
        reportVersion(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, ""));
        reportVersion(StringDecoder.d(new byte[]{}, ""), AdColony.getSDKVersion());
        reportVersion(StringDecoder.d(new byte[]{}, ""), InneractiveAdManager.getVersion());
        reportVersion(StringDecoder.d(new byte[]{}, ""), Tapjoy.getVersion());
        reportVersion(StringDecoder.d(new byte[]{}, ""), Chartboost.getSDKVersion());
        reportVersion(StringDecoder.d(new byte[]{}, ""), InMobiSdk.getVersion());
        reportVersion(StringDecoder.d(new byte[]{}, ""), TTAdSdk.getAdManager().getSDKVersion());
    }

    /**
     * Builds the parameters as an anonymous HashMap subclass whose instance initializer puts the
     * name and version under two keys. The final parameters are captured by that inner class.
     */
    private static void reportVersion(final String sdkName, final String version) {
        Analytics.logEventMap(StringDecoder.d(new byte[]{}, ""), new HashMap<String, Object>() {
            {
                put(StringDecoder.d(new byte[]{}, ""), sdkName);
                put(StringDecoder.d(new byte[]{}, ""), version);
            }
        });
    }

    public static void showMediationDebugger(Activity activity) {
        // Uses the AppLovin instance tied to the given activity.
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Returns the StringDecoder result for a fixed input; it reads no state from this class.
     */
    public static String mediationSdk() {
        return StringDecoder.d(new byte[]{}, "");
    }

    public static void forwardEvent(String event, String type, Object ad) {
        // Passes every argument through unchanged, adding nothing of its own.
        AdTracker.logAdEventObject(event, type, ad);
    }

    public static void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    public static void dispatchMessage(String str) {
        // Reads the field into a local once, so the null check and the call use the same listener
        // even if setListener runs in between.
        ResultListener resultListener = listener;
        if (resultListener != null) {
            resultListener.onResult(str);
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
