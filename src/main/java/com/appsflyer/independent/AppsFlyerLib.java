/*
 * Exposes one facade object through which a host app drives ads, in-app billing, analytics and
 * attribution tracking, with each call forwarded to a static or singleton backend such as
 * VelmeTro, BillingManager, Analytics, SdkCore or AdjustTracker. Setup runs in two phases:
 * init(Application) starts the backends, at most once because of the isInit flag, and
 * init(Activity, ViewGroup) then attaches the banner and bridges ad and billing callbacks to
 * listener fields the app may set at any time. The host must call the lifecycle methods so the
 * backends see start, resume, pause, destroy and activity results. Every NetOptCtrl call, at init
 * and afterwards, runs only when AppConfig.isModeSet() returns true.
 */
package com.appsflyer.independent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import app.ads.events.AdEventListener;
import app.referrer.InstallReferrerTracker;
import app.analytics.Analytics;
import app.util2.BillingCallback;
import app.util2.BillingManager;
import analytics.adjust.AdjustTracker;
import analytics.adjust.AppConfig;
import analytics.adjust.Logger;
import analytics.adjust.SdkCore;
import analytics.adjust.SdkInitializer;
import ads.VelmeTro;
import ltv.LtvReporter;
import text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * AppsFlyerLib API
 */
public class AppsFlyerLib {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same flags and listener fields.
     */
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    /**
     * Log tag decoded once per instance; because the instance is a singleton, every Log call in
     * the class shares this one value.
     */
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Set by init(Application, String) and never cleared, so later calls to that method return at
     * once without starting the backends again.
     */
    private boolean isInit = false;
    /**
     * Cached result of isDebug at init time; setNetOptConfig and onUpdateLtv24HJson read it to
     * decide whether to log their raw arguments. It stays false until init runs.
     */
    private boolean mIsDebug = false;

    /**
     * The four listener fields are read each time a backend callback fires, not captured once. A
     * listener set after init(Activity, ViewGroup) still receives later events, and a null field
     * means the event is silently dropped.
     */
    private AdListener bannerAdListener = null;
    private AdListener interstitialAdListener = null;
    private AdListener videoAdListener = null;
    private BillingListener billingListener = null;

    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Enable/disable log
     * @param enable
     */
    public void setVerboseLogging(boolean enable) {
        // Affects only the Logger used by the backends; the android.util.Log calls in this class
        // run whatever this is set to.
        Logger.setEnabled(enable);
    }

    public boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the app's manifest flags. Any nonzero result of the
        // mask counts as debuggable, so a release build without android:debuggable returns false.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * e.g:
     *  AppsFlyerLib.getInstance().init(Application application)
     * @param application
     * @return
     */
    public AppsFlyerLib init(Application application) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Delegates with a fixed decoded url, so both init(Application) overloads share the single
        // isInit guard.
        return init(application, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * e.g:
     *  AppsFlyerLib.getInstance().init(Application application, String url);
     * @param application
     * @param url
     * @return
     */
    @Deprecated
    public AppsFlyerLib init(Application application, String url) {
        // A second call returns the same instance without touching any backend, even if it passes
        // a different url.
        if(isInit) {
            return this;
        }
        // Read before anything else so the debug flag is ready for any logging in later steps.
        mIsDebug = isDebug(application);
        // AppRuntime is started first because touchAndShowRewardedAd later posts work to
        // AppRuntime.getHandler().
        AppRuntime.init(application);
        // The flag is set before the remaining backends start, so if a later step throws, the
        // exception reaches the caller and a retry returns early without finishing the rest.
        isInit = true;
        Log.d(this.TAG, StringDecoder.decode(new byte[]{}, ""));
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        InstallReferrerTracker.getInstance().init(application);
        // The caller's url goes only to Analytics; SdkCore and AdjustTracker get their own decoded
        // values.
        Analytics.init(application, url);
        SdkCore.init(application, StringDecoder.decode(new byte[]{}, ""));
        AdjustTracker.init(application, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().initialize(application);
        // NetOptCtrl is started only in this mode; every later NetOptCtrl call in the class checks
        // the same flag, so it is never reached without being initialised here.
        if(AppConfig.isModeSet()) {
            NetOptCtrl.getInstance().init(application);
        }
        LtvReporter.getInstance().init();
        return this;
    }

    /**
     * e.g:
     *  AppsFlyerLib.getInstance().init(Activity activity, ViewGroup viewGroup);
     * @param activity
     * @param viewGroup
     * @return
     */
    public AppsFlyerLib init(final Activity activity, final ViewGroup viewGroup) {
        // Each of the four steps below has its own try block, so a failure in the analytics event,
        // the banner setup, the ad listeners or billing does not skip the steps after it. Errors
        // are only printed, and the method still returns this.
        try {
            // Anonymous HashMap subclass filled in its instance initializer with two decoded key
            // and value pairs and then logged as one event.
            HashMap<String, Object> map = new HashMap<String, Object>(){
                {
                    put(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                    put(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                }
            };
            Analytics.logEventMap(StringDecoder.decode(new byte[]{}, ""), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Passes the host's ViewGroup to VelmeTro as the banner container; showBannerAd and
            // hideBannerAd later act on it.
            VelmeTro.getInstance().initBanner(activity, viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three bridges below are set up in one try block, so if one setter throws, the
        // bridges after it in this block are not installed.
        try {
            /**
             * Reward video
             */
            VelmeTro.getInstance().setRewardedListener(new AdEventListener() {
                @Override
                public void onAdLoaded(String placement) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoaded(placement);
                    }
                }

                @Override
                public void onAdLoadFailed(String placement) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoadFailed(placement);
                    }
                }

                @Override
                public void onAdShow(String placement) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdShow(placement);
                    }
                }

                @Override
                public void onAdClicked(String placement) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClicked(placement);
                    }
                }

                @Override
                public void onAdRewarded(String placement) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdRewarded(placement);
                    }
                }

                @Override
                public void onAdClosed(String placement) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClosed(placement);
                    }
                }
            });

            /**
             * Interstitial
             */
            VelmeTro.getInstance().setInterstitialListener(new AdEventListener() {
                @Override
                public void onAdLoaded(String placement) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoaded(placement);
                    }
                }

                @Override
                public void onAdLoadFailed(String placement) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoadFailed(placement);
                    }
                }

                @Override
                public void onAdShow(String placement) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdShow(placement);
                    }
                }

                @Override
                public void onAdClicked(String placement) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClicked(placement);
                    }
                }

                @Override
                public void onAdRewarded(String placement) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdRewarded(placement);
                    }
                }

                @Override
                public void onAdClosed(String placement) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClosed(placement);
                    }
                }
            });

            /**
             * Banner
             */
            VelmeTro.getInstance().setBannerListener(new AdEventListener() {
                @Override
                public void onAdLoaded(String placement) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoaded(placement);
                    }
                }

                @Override
                public void onAdLoadFailed(String placement) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoadFailed(placement);
                    }
                }

                @Override
                public void onAdShow(String placement) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdShow(placement);
                    }
                }

                @Override
                public void onAdClicked(String placement) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClicked(placement);
                    }
                }

                @Override
                public void onAdRewarded(String placement) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdRewarded(placement);
                    }
                }

                @Override
                public void onAdClosed(String placement) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClosed(placement);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // BillingManager is tied to this activity; onResume and onDestroy later pass the
            // activity to it again, and isBillingInitSuccess reports whether this setup worked.
            BillingManager.init(activity, new BillingCallback() {
                @Override
                public void onBillingPurchasesResult(int responseCode) {
                    // Response codes and purchase data are passed through untouched; with no
                    // listener set, purchase results are dropped here.
                    if (billingListener != null) {
                        billingListener.onBillingPurchasesResult(responseCode);
                    }
                }

                @Override
                public void onBillingSubscribePurchased(String isAutoPay) {
                    if (billingListener != null) {
                        billingListener.onBillingSubscribePurchased(isAutoPay);
                    }
                }

                @Override
                public void onBillingQueryItemDetailsFinished() {
                    if (billingListener != null) {
                        billingListener.onBillingQueryItemDetailsFinished();
                    }
                }

                @Override
                public void onBillingIapPurchased(String originalJson, String signature) {
                    if (billingListener != null) {
                        billingListener.onBillingIapPurchased(originalJson, signature);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns whatever name SdkInitializer reports; this class does not check or store it.
     */
    public String mediationSdk() {
        return SdkInitializer.mediationSdk();
    }

    /**
     * Only switches Analytics logging on or off; it does not touch NetOptCtrl or AppConfig.
     */
    public AppsFlyerLib useNetOpt(boolean enable) {
        Analytics.setLogEnabled(enable);
        return this;
    }

    /**
     * Listener for banner
     * @param adListener
     * @return
     */
    public AppsFlyerLib setBannerAdListener(AdListener adListener) {
        // Can be called before or after init(Activity, ViewGroup), because the banner bridge reads
        // this field each time an event fires. Passing null stops delivery.
        this.bannerAdListener = adListener;
        return this;
    }

    /**
     * Listener for interstitial
     * @param adListener
     * @return
     */
    public AppsFlyerLib setInterstitialAdListener(AdListener adListener) {
        this.interstitialAdListener = adListener;
        return this;
    }

    /**
     * Listener for reward video
     * @param adListener
     * @return
     */
    public AppsFlyerLib setVideoAdListener(AdListener adListener) {
        this.videoAdListener = adListener;
        return this;
    }

    /**
     * Listener for Billing
     * @param billingListener
     * @return
     */
    public AppsFlyerLib setBillingListener(BillingListener billingListener) {
        // Read by the BillingCallback bridge on every billing event, so replacing it takes effect
        // for the next callback.
        this.billingListener = billingListener;
        return this;
    }

    /**
     * @param placement
     * @return
     */
    public boolean hasRewardedVideo(String placement) {
        // Checks availability without showing anything; touchAndShowRewardedAd repeats this check
        // itself before showing.
        return VelmeTro.getInstance().hasRewardedVideo(placement);
    }

    /**
     * @param placement
     */
    public void logRewardedAdBtnExposure(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Lets VelmeTro record that the reward button was seen, separately from any later touch or
        // show.
        VelmeTro.getInstance().logRewardedAdBtnExposure(placement);
    }

    /**
     * @param placement
     */
    public boolean touchAndShowRewardedAd(final String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The touch is recorded even when no ad is ready, so touches with no ad to show are still
        // counted.
        VelmeTro.getInstance().touchRewardedAd(placement);
        // The readiness check runs on the calling thread at call time. If the ad expires before
        // the posted task runs, showAdOrFallback gets the placement anyway.
        if (VelmeTro.getInstance().hasRewardedVideo(placement)) {
            // Showing is deferred to AppRuntime's handler instead of run inline; this depends on
            // init(Application) having started AppRuntime.
            AppRuntime.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    VelmeTro.getInstance().showAdOrFallback(placement);
                }
            });
            // True means an ad was ready and a show was queued, not that it was displayed; display
            // results come through videoAdListener.
            return true;
        }
        // Nothing is posted on this path, so the caller must handle the missing ad itself.
        return false;
    }

    /**
     * @param placement
     */
    public void showRewardedVideo(String placement) {
        // Shows directly without the touch record or readiness check that touchAndShowRewardedAd
        // performs.
        VelmeTro.getInstance().showRewardedVideo(placement);
    }

    /**
     * @param placement
     */
    public boolean hasInterstitialAd(String placement) {
        return VelmeTro.getInstance().hasInterstitialAd(placement);
    }

    /**
     * @param placement
     */
    public void showInterstitialAd(String placement) {
        VelmeTro.getInstance().showInterstitialAd(placement);
    }

    /**
     *  banner position
     * @param bannerPos
     */
    public void showBannerAd(int bannerPos) {
        // The position value is handed to VelmeTro as is; this class defines no valid range for
        // it.
        VelmeTro.getInstance().showBannerAd(bannerPos);
    }

    public void hideBannerAd() {
        // Acts on the banner set up in init(Activity, ViewGroup).
        VelmeTro.getInstance().hideBannerAd();
    }

    /**
     * @param context
     * @return
     */
    public boolean isBillingTestPackName(Context context) {
        // Answers from AppConfig using the given context; BillingManager is not consulted.
        return AppConfig.isCurrentPackage(context);
    }

    /**
     * Adjust
     * @param eventKey
     */
    public void adjustTrackEventByEventKey(String eventKey) {
        // The key is looked up by AdjustTracker, presumably in the map set by
        // adjustSetTrackEventTokenMap, so set that map first.
        AdjustTracker.trackEventInfo(eventKey);
    }
    public void adjustSetTrackEventTokenMap(Map<String, String> map) {
        // Hands the key-to-token map to AdjustTracker; this class keeps no copy.
        AdjustTracker.setEventTokenMap(map);
    }

    /**
     * Call this when login successfully
     * @param userId
     * @param serverHost
     */
    public void onLoginSuccess(String userId, String serverHost) {
        // After Analytics records the login, any install referrer stored by InstallReferrerTracker
        // is sent, so the referrer report follows the user id being known.
        Analytics.onLoginSuccess(userId, serverHost);
        InstallReferrerTracker.getInstance().sendStoredReferrer();
    }
    public void onLoginSuccess(long userId, String token, String serverHost) {
        // Numeric user id with a token; the referrer step is the same as in the string overload.
        Analytics.onLoginSuccess(userId, token, serverHost);
        InstallReferrerTracker.getInstance().sendStoredReferrer();
    }

    /**
     * @param eventName
     * @param level
     */
    public void logUserEvent(String eventName, int level) {
        // Pure pass-through to Analytics; the level is not validated here.
        Analytics.logUserEvent(eventName, level);
    }
    public void logUserStatus(String eventName, String status) {
        Analytics.logUserStatus(eventName, status);
    }
    public void logNormal(String event, String method) {
        Analytics.logNormal(event, method);
    }

    public void logNormalForJson(String event, String json) {
        Analytics.logNormalForJson(event, json);
    }
    /**
     * Call this when user invite done
     * @param uid
     * @param method
     */
    public void logUserInvite(String uid, String method) {
        Analytics.logUserInvite(uid, method);
    }

    /**
     * Forwards with no arguments; what counts as effective is decided inside Analytics.
     */
    public void logEffective() {
        Analytics.logEffective();
    }

    /**
     * AppsFlyerLib#onStart(Activity activity)
     * @param activity
     */
    public void onStart(Activity activity) {
        // Only NetOptCtrl cares about start, and only in the mode that initialised it.
        if(AppConfig.isModeSet()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }

    /**
     * AppsFlyerLib#onResume(Activity activity)
     * @param activity
     */
    public void onResume(Activity activity) {
        // Forwarded in a fixed order: SdkCore, BillingManager, AdjustTracker, SdkInitializer, then
        // NetOptCtrl when the mode is set.
        SdkCore.onResume(activity);
        BillingManager.onResume(activity);
        AdjustTracker.onResume();
        SdkInitializer.onResume(activity);
        if(AppConfig.isModeSet()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }
    }

    /**
     * AppsFlyerLib#onPause(Activity activity)
     * @param activity
     */
    public void onPause(Activity activity) {
        // BillingManager and NetOptCtrl get no pause event; only the three trackers below do.
        SdkCore.onPause(activity);
        AdjustTracker.onPause();
        SdkInitializer.onPause(activity);
    }

    /**
     * AppsFlyerLib#onDestroy(Activity activity)
     * @param activity
     */
    public void onDestroy(Activity activity) {
        // Releases billing for this activity; call it from the same activity passed to
        // init(Activity, ViewGroup).
        BillingManager.onDestroy(activity);
        if(AppConfig.isModeSet()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }

    /**
     * AppsFlyerLib#onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
     * @param activity
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Result codes and intent go to NetOptCtrl only; billing and ads are not given this
        // result.
        if(AppConfig.isModeSet()) {
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * mediation
     * @param activity
     */
    public void showMediationDebugger(Activity activity) {
        // Opens SdkInitializer's debugging screen on the given activity.
        SdkInitializer.showMediationDebugger(activity);
    }

    /**
     * 登录成功后调用
     * @param uid
     */
    public void onLoginSuccess(String uid) {
        // Unlike the other onLoginSuccess overloads, this one only informs BillingManager and
        // sends neither Analytics nor the stored referrer.
        BillingManager.onLoginSuccess(uid);
    }

    /**
     * 查询历史订单
     */
    public void queryPurchaseHistory() {
        // Results arrive asynchronously, if at all, through the billing bridge to billingListener.
        BillingManager.queryPurchaseHistory();
    }

    /**
     * 查询商品信息
     * @param inAppIds
     * @param subscriptionIds
     */
    public void queryProductDetails(String[] inAppIds, String[] subscriptionIds) {
        // In-app and subscription ids are passed as separate arrays; completion is signalled by
        // onBillingQueryItemDetailsFinished on billingListener.
        BillingManager.queryProductDetails(inAppIds, subscriptionIds);
    }

    /**
     * 当前billing 是否初始化成功
     * @return
     */
    public boolean isBillingInitSuccess() {
        // Reflects BillingManager's own state, which depends on init(Activity, ViewGroup) having
        // run.
        return BillingManager.isBillingInitSuccess();
    }

    /**
     * 启动购买流程
     * @param productId
     */
    public void launchBillingFlow(String productId) {
        // Single-id form; the overload below also passes a user name and placement.
        BillingManager.launchBillingFlow(productId);
    }
    public void launchBillingFlow(String sku, String userName, String placement) {
        BillingManager.launchBillingFlow(sku, userName, placement);
    }
    /**
     * @param productId
     * @return
     */
    public String getProductPrice(String productId) {
        // Returns BillingManager's price text; it depends on queryProductDetails having loaded the
        // product.
        return BillingManager.getProductPrice(productId);
    }

    /**
     * @param productId
     * @return
     */
    public String getProductOriginalPrice(String productId) {
        return BillingManager.getProductOriginalPrice(productId);
    }

    /**
     * Converts the micros value to units by dividing by one million in double arithmetic, e.g.
     * 1990000 micros gives 1.99. The long is widened before dividing, so no integer truncation
     * occurs.
     */
    public double getBillingPriceAmount(String productId) {
        // the price is kept in micros
        return BillingManager.getPriceAmountMicros(productId) / 1000000d;
    }

    /**
     * The raw micros value, for callers that need exact integer amounts.
     */
    public long getBillingPriceAmountMicros(String productId) {
        return BillingManager.getPriceAmountMicros(productId);
    }

    /**
     * Currency for the same product, to pair with either price getter.
     */
    public String getBillingPriceCurrencyCode(String productId) {
        return BillingManager.getPriceCurrencyCode(productId);
    }

    public void logAd(String adNetworkName,
                      String placementId, String adFormatType,
                      String adTypeDetailName, String adPlacement,
                      double mediationRevenue, String currencyCode, String countryCode,
                      String adUnit, String adId) {
        // All ten values are passed in the same order as received; none are checked or converted
        // here.
        Analytics.logAd(adNetworkName, placementId, adFormatType, adTypeDetailName,
                adPlacement, mediationRevenue, currencyCode, countryCode,
                adUnit, adId);
    }

    /**
     *
     * @param adUnitKey
     * @param posX
     * @param posY
     * @param width
     * @param height
     * @param victorious
     */
    public void adFlyShowIconAd(String adUnitKey, int posX, int posY, int width, int height, boolean victorious) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Position, size and the final flag are passed unchanged to VelmeTro.
        VelmeTro.getInstance().adFlyShowIconAd(adUnitKey, posX, posY, width, height, victorious);
    }

    public void adFlyHideIconAd(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().adFlyHideIconAd(placement);
    }

    public void okSpinLoadIconAd(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().okSpinLoadIconAd(placement);
    }

    /**
     * Only reports readiness; okSpinShowIconAd must be called separately to display.
     */
    public boolean okSpinIsIconReady(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return VelmeTro.getInstance().okSpinIsIconReady(placement);
    }

    public void okSpinShowIconAd(String placement, int posX, int posY, int width, int height) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().okSpinShowIconAd(placement, posX, posY, width, height);
    }

    public void okSpinHideIconAd(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().okSpinHideIconAd(placement);
    }

    public boolean okSpinIsInteractiveReady(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return VelmeTro.getInstance().okSpinIsInteractiveReady(placement);
    }

    public void okSpinOpenInteractive(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().okSpinOpenInteractive(placement);
    }

    /**
     * The raw JSON string goes to VelmeTro, which parses it; this method does no parsing.
     */
    public void setAdsNewConfig(String configJson) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().applySdkPriorityConfig(configJson);
    }

    /**
     * Icon ad settings, applied by VelmeTro separately from the priority config above.
     */
    public void setAdsIconConfig(String configJson) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().applyIconAdConfig(configJson);
    }

    /**
     * Same pass-through shape as the other icon ad methods, for a different placement set.
     */
    public void flatAdsShowIconAd(String placement,int posX, int posY, int width, int height) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().flatAdsShowIconAd(placement,posX, posY, width, height);
    }

    public void flatAdsHideIconAd(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        VelmeTro.getInstance().flatAdsHideIconAd(placement);
    }

    /**
     * @return
     */
    public String getInstallReferrer() {
        // Returns whatever InstallReferrerTracker holds; it may be empty until the tracker started
        // in init has received a referrer.
        return InstallReferrerTracker.getInstance().getInstallReferrer();
    }

    /**
     * Setting for Net opt
     * @param name
     * @param value
     */
    public void setNetOptConfig(String name, String value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Only the name is logged, and only on debuggable builds; the value is never logged.
        if(mIsDebug) {
            Log.v(TAG, "" + name);
        }
        // Outside the mode the setting is dropped, because NetOptCtrl was never initialised.
        if(AppConfig.isModeSet()) {
            NetOptCtrl.getInstance().setNetOptConfig(name, value);
        }
    }

    /**
     * Update ltv for ltv interface
     * @param json
     */
    public void onUpdateLtv24HJson(String json) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The full JSON is logged only on debuggable builds, as cached in mIsDebug.
        if(mIsDebug) {
            Log.v(TAG, "" + json);
        }
        // Forwarded whether or not the debug log ran; the string is not parsed here.
        LtvReporter.getInstance().onUpdateLtv24HJson(json);
    }

    /**
     * The three overloads differ only in whether a context and a message or a throwable reach
     * SdkCore.
     */
    public void reportError(String error) {
        SdkCore.reportError(error);
    }

    public void reportError(Context context, String error) {
        SdkCore.reportError(context, error);
    }

    public void reportError(Context context, Throwable throwable) {
        SdkCore.reportError(context, throwable);
    }

    /**
     * Builds a two-field JSON message, a decoded key and value pair plus the price under a decoded
     * key, and passes its text to SdkInitializer.dispatchMessage.
     */
    public void testOnRevenue(double price) {
        // Any exception from building or sending the JSON is caught and ignored, so callers get no
        // sign of failure.
        try {
            JSONObject topOn = new JSONObject();
            topOn.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
            topOn.put(StringDecoder.decode(new byte[]{}, ""),
                price);
            SdkInitializer.dispatchMessage(topOn.toString());
        } catch (Exception e) {}
    }
}
