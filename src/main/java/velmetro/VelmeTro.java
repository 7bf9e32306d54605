/*
 * Exposes one shared instance that fronts the rewarded, interstitial and banner ad managers,
 * forwards their callbacks to optional listeners and sends usage events through Analytics.
 * initialize must run first, since it starts the AppLovin SDK and registers a callback on each
 * manager. When no rewarded video is ready, the show methods play an interstitial instead and set
 * interstitialAsRewarded. The interstitial callbacks read that flag to report the event and turn
 * the close into a reward for the rewarded listener. Two JSON config setters each take effect
 * once, after a successful load.
 */
package velmetro;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import app.analytics.Analytics;

import analytics.adjust.AppConfig;
import analytics.adjust.Logger;
import analytics.adjust.SdkInitializer;

import ads.AdCallback;
import ads.BannerManager;
import ads.InterstitialManager;

import app.ads.events.AdEventListener;

import app.ads.core.AdItem;
import app.ads.core.AdListener2;

import text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facade over the rewarded, interstitial and banner ad managers
 */
public class VelmeTro {

    /**
     * Eagerly built singleton; the private constructor leaves getInstance as the only way in.
     */
    private static final VelmeTro instance = new VelmeTro();
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static VelmeTro getInstance() {
        return instance;
    }

    /**
     * Each listener is optional: every forwarding callback checks for null, so a missing listener
     * just drops the event. Setters work before or after initialize, since the callbacks read the
     * field at event time.
     */
    private AdEventListener bannerListener = null;
    private AdEventListener interstitialListener = null;
    private AdEventListener rewardedListener = null;

    private VelmeTro() {}

    public void setBannerListener(AdEventListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setInterstitialListener(AdEventListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setRewardedListener(AdEventListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    /**
     * Builds an inner object with the action and only the non-empty network, unit and format
     * values, wraps it with one fixed entry in an outer object, and hands it to
     * Analytics.logEventJson. Any exception is printed and swallowed, so reporting never
     * interrupts an ad flow.
     */
    private void reportEvent(String action, String adNetwork, String adUnit, String adFormat) {
        try {
            JSONObject eventMap = new JSONObject();
            JSONObject bundle = new JSONObject();
            bundle.put(StringDecoder.decode(new byte[]{}, ""), action);
            if (!TextUtils.isEmpty(adNetwork)) {
                bundle.put(StringDecoder.decode(new byte[]{}, ""), adNetwork);
            }
            if (!TextUtils.isEmpty(adUnit)) {
                bundle.put(StringDecoder.decode(new byte[]{}, ""), adUnit);
            }
            if (!TextUtils.isEmpty(adFormat)) {
                bundle.put(StringDecoder.decode(new byte[]{}, ""), adFormat);
            }
            eventMap.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            eventMap.put(StringDecoder.decode(new byte[]{}, ""), bundle);
            Analytics.logEventJson(StringDecoder.decode(new byte[]{}, ""), eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private boolean priorityConfigLoaded = false;
    private boolean iconConfigLoaded = false;

    /**
     * Apply SDK priority config given as JSON
     */
    public void applySdkPriorityConfig(String configJson) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + configJson);
        
        // TextUtils.isEmpty covers null as well as an empty string.
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        
        // Once a priority list has been loaded, later calls are ignored even if their content
        // differs.
        if (priorityConfigLoaded) {
            return;
        }
        
        // A parse failure is dropped without setting the flag, so a later valid string is still
        // applied.
        try {
            JSONObject json = new JSONObject(configJson);
            // Nothing is applied unless AppConfig.isScopeAll() holds and both array keys are
            // present.
            if (AppConfig.isScopeAll() && json.has(StringDecoder.decode(new byte[]{}, ""))
                    && json.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray ldList = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray bidList = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                
                if (ldList != null && ldList.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    RewardedVideoManager.getInstance().loadFromJson(ldList);
                    // Only a non-empty first list marks the config as loaded; applying the second
                    // list alone leaves the flag false, so a later call can apply both again.
                    priorityConfigLoaded = true;
                }
                
                if (bidList != null && bidList.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    MediationMiscSdk.setSdkPriority(bidList);
                }
            }
        } catch (Exception e) {
            // Ignore parse errors
        }
    }

    /**
     * Apply icon ad config given as JSON
     */
    public void applyIconAdConfig(String configJson) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + configJson);
        
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        
        // Set only after a non-empty array reaches MediationMiscSdk.setIconAdConfig; malformed
        // JSON or an empty array leaves room for a retry.
        if (iconConfigLoaded) {
            return;
        }
        
        try {
            JSONObject json = new JSONObject(configJson);
            if (AppConfig.isScopeAll() && json.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray configArray = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (configArray != null && configArray.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    MediationMiscSdk.setIconAdConfig(configArray);
                    iconConfigLoaded = true;
                }
            }
        } catch (Exception e) {
            // Ignore parse errors
        }
    }

    /**
     * Tells the interstitial callbacks whether the ad now showing stands in for a rewarded video.
     * Only the show methods change it, so it keeps its value after the ad closes.
     */
    private boolean interstitialAsRewarded = false;

    /**
     * Initialize the ad managers and register their callbacks
     */
    public void initialize(Activity activity, ViewGroup bannerContainer) {
        // The SDK starts before any manager registers callbacks; the banner manager is then
        // attached to the given container.
        SdkInitializer.initAppLovin(activity);
        registerRewardedCallbacks(activity);
        registerInterstitialCallbacks(activity);
        registerBannerCallbacks(activity, bannerContainer);
    }

    public boolean hasRewardedVideo(String placement) {
        // True when either kind of ad is ready, matching the interstitial fallback the show
        // methods take.
        return RewardedVideoManager.getInstance().hasRewardedVideo(placement) || hasInterstitialAd(placement);
    }

    public void reportAdClick(String placement) {
        // Sends only the action and the placement, which lands in the format slot; reportEvent
        // skips the null network and unit.
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
    }

    public void reportAdImpression(String placement) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
    }

    /**
     * Show a rewarded video, or an interstitial if none is ready
     */
    public void showAdOrFallback(String placement) {
        // Falls back to an interstitial without checking hasInterstitialAd, leaving it to
        // InterstitialManager whether anything shows.
        if (RewardedVideoManager.getInstance().hasRewardedVideo(placement)) {
            RewardedVideoManager.getInstance().showRewardedVideo(placement);
        } else {
            interstitialAsRewarded = true;
            InterstitialManager.getInstance().showInterstitialAd(placement);
        }
    }

    public void showRewardedVideo(String placement) {
        // Unlike showAdOrFallback, reports an event before choosing which ad to play.
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
        if (RewardedVideoManager.getInstance().hasRewardedVideo(placement)) {
            RewardedVideoManager.getInstance().showRewardedVideo(placement);
        } else {
            interstitialAsRewarded = true;
            InterstitialManager.getInstance().showInterstitialAd(placement);
        }
    }

    public boolean hasInterstitialAd(String placement) {
        return InterstitialManager.getInstance().hasInterstitialAd(placement);
    }

    public void showInterstitialAd(String placement) {
        // Cleared so that a directly requested interstitial is not reported or rewarded as a
        // rewarded video.
        interstitialAsRewarded = false;
        InterstitialManager.getInstance().showInterstitialAd(placement);
    }

    public void showBannerAd(int height) {
        BannerManager.getInstance().showBannerAd(height);
    }

    public void hideBannerAd() {
        BannerManager.getInstance().hideBannerAd();
    }

    private void registerRewardedCallbacks(Activity activity) {
        // Initialises the rewarded manager with the activity before its listener is set.
        ads.RewardedVideoManager.getInstance().init(activity);
        RewardedVideoManager.getInstance().setListener(new AdListener2() {
            @Override
            public void onAdShow(AdItem adItem) {
                // Reports the show with the ad unit and placement from the AdItem, then forwards
                // only the placement.
                reportEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), adItem.getAdUnit(), adItem.getPlacement());
                if (rewardedListener != null) {
                    rewardedListener.onAdShow(adItem.getPlacement());
                }
            }

            @Override
            public void onAdRewarded(AdItem adItem) {
                reportEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), adItem.getAdUnit(), adItem.getPlacement());
                if (rewardedListener != null) {
                    rewardedListener.onAdRewarded(adItem.getPlacement());
                }
            }

            @Override
            public void onAdClicked(AdItem adItem) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(adItem.getPlacement());
                }
            }

            @Override
            public void onAdClosed(AdItem adItem) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClosed(adItem.getPlacement());
                }
                // After each rewarded close, also stamps the interstitial manager's last-shown
                // time.
                InterstitialManager.getInstance().updateLastShownTime();
            }
        });
    }

    private void registerInterstitialCallbacks(Activity activity) {
        // setListener returns the manager, so init is chained onto it once the callback is in
        // place.
        InterstitialManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdLoaded(String placementId) {
                if (interstitialListener != null) {
                    interstitialListener.onAdLoaded(placementId);
                }
            }

            @Override
            public void onAdLoadFailed(String placementId) {
                if (interstitialListener != null) {
                    interstitialListener.onAdLoadFailed(placementId);
                }
            }

            @Override
            public void onAdShow(String placementId) {
                // Sends the extra event only for interstitials shown as a rewarded fallback.
                if (interstitialAsRewarded) {
                    reportEvent(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), placementId);
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShow(placementId);
                }
            }

            @Override
            public void onAdClicked(String placementId) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked(placementId);
                }
            }

            @Override
            public void onAdRewarded(String placementId) {
                if (interstitialListener != null) {
                    interstitialListener.onAdRewarded(placementId);
                }
            }

            @Override
            public void onAdClosed(String placementId) {
                // For a fallback interstitial, the rewarded listener gets onAdRewarded then
                // onAdClosed on every close, whether or not the interstitial itself fired
                // onAdRewarded. The interstitial listener still hears the close afterwards.
                if (interstitialAsRewarded) {
                    reportEvent(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), placementId);
                    if (rewardedListener != null) {
                        rewardedListener.onAdRewarded(placementId);
                        rewardedListener.onAdClosed(placementId);
                    }
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed(placementId);
                }
            }
        }).init(activity);
    }

    private void registerBannerCallbacks(Activity activity, ViewGroup bannerContainer) {
        // Banner callbacks only forward to bannerListener, with no analytics events; attach places
        // the banner in the container passed to initialize.
        BannerManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdLoaded(String placementId) {
                if (bannerListener != null) {
                    bannerListener.onAdLoaded(placementId);
                }
            }

            @Override
            public void onAdLoadFailed(String placementId) {
                if (bannerListener != null) {
                    bannerListener.onAdLoadFailed(placementId);
                }
            }

            @Override
            public void onAdShow(String placementId) {
                if (bannerListener != null) {
                    bannerListener.onAdShow(placementId);
                }
            }

            @Override
            public void onAdClicked(String placementId) {
                if (bannerListener != null) {
                    bannerListener.onAdClicked(placementId);
                }
            }

            @Override
            public void onAdRewarded(String placementId) {
                if (bannerListener != null) {
                    bannerListener.onAdRewarded(placementId);
                }
            }

            @Override
            public void onAdClosed(String placementId) {
                if (bannerListener != null) {
                    bannerListener.onAdClosed(placementId);
                }
            }
        }).attach(activity, bannerContainer);
    }
}
