/*
 * Wraps the AppsFlyerLib ad singleton behind one shared instance of this class. Availability and
 * show calls for rewarded video, interstitial and banner ads go straight to the library. init
 * registers one wrapper listener per ad format with the library. Each wrapper passes all six
 * callbacks, with their placement id, to whichever app listener is stored for that format at the
 * moment the callback fires. The video wrapper also raises showCount on each show.
 */
package app.ads.appsflyer;

import app.util.SystemUtils;
import app.codec.StringDecoder;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.lantafen.solitaire.popcard.App;

public class AppsFlyerAdManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created eagerly when the class loads. The private constructor makes getInstance the only way
     * to reach it, so all callers share the same listener fields and counters.
     */
    private static final AppsFlyerAdManager INSTANCE = new AppsFlyerAdManager();

    /**
     * App-side listeners, one per ad format, read by the matching wrapper on every callback. While
     * one is null (the default), the library's callbacks for that format still arrive but go no
     * further.
     */
    private AdListener bannerAdListener = null;
    private AdListener interstitialAdListener = null;
    private AdListener videoAdListener = null;

    private String placementId = "";
    /**
     * Raised once per rewarded-video onAdShow callback. It lives only in memory, so it starts
     * again at zero in each new process.
     */
    private int showCount = 0;
    private int failCount = 0;

    private AppsFlyerAdManager() {
    }

    public static AppsFlyerAdManager getInstance() {
        return INSTANCE;
    }

    // 按天数比较，跨天时记录当前时间并返回 true
    private boolean isNewDay() {
        long lastTime = SystemUtils.getLong(App.instance, StringDecoder.decode(new byte[]{}, ""), 0L);
        long currentTime = System.currentTimeMillis();
        if ((int) (currentTime / (1000 * 60 * 60 * 24)) != (int) (lastTime / (1000 * 60 * 60 * 24))) {
            SystemUtils.putLong(App.instance, StringDecoder.decode(new byte[]{}, ""), currentTime);
            return true;
        }
        return false;
    }

    private boolean isUnderFailLimit() {
        return failCount < 5; // 失败次数上限为 5 次
    }

    private void incrementShowCount() {
        showCount++;
    }

    private void recordFailure() {
        showCount = 0;
        failCount++;
        SystemUtils.putInt(App.instance, StringDecoder.decode(new byte[]{}, ""), failCount);
    }

    /**
     * The library is initialized with the activity and container first, then the video,
     * interstitial and banner wrappers are installed. A show issued before init has no wrapper
     * from this class registered to relay its callbacks.
     */
    public void init(Activity activity, ViewGroup viewGroup) {
        AppsFlyerLib.getInstance().init(activity, viewGroup);
        setupVideoAdListener(activity);
        setupInterstitialAdListener(activity);
        setupBannerAdListener(activity, viewGroup);
    }

    /**
     * This class keeps no availability cache; the answer comes from the library for the given
     * placement id each time.
     */
    public boolean hasRewardedVideo(String placementId) {
        return AppsFlyerLib.getInstance().hasRewardedVideo(placementId);
    }

    /**
     * Nothing here checks hasRewardedVideo before showing. The outcome reaches the app only
     * through the video wrapper's callbacks and videoAdListener.
     */
    public void showRewardedVideo(String placementId) {
        AppsFlyerLib.getInstance().showRewardedVideo(placementId);
    }

    public boolean hasInterstitialAd(String placementId) {
        return AppsFlyerLib.getInstance().hasInterstitialAd(placementId);
    }

    public void showInterstitialAd(String placementId) {
        AppsFlyerLib.getInstance().showInterstitialAd(placementId);
    }

    /**
     * The position value is passed through unchanged; its meaning is defined by the library.
     */
    public void showBannerAd(int publisherPosition) {
        AppsFlyerLib.getInstance().showBannerAd(publisherPosition);
    }

    public void hideBannerAd() {
        AppsFlyerLib.getInstance().hideBannerAd();
    }

    /**
     * Can be called before or after init, because the wrapper reads this field only when a
     * callback fires. A replacement takes effect on the next banner callback, and setting null
     * stops banner forwarding. The two setters below behave the same way for their formats.
     */
    public void setBannerAdListener(AdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public void setInterstitialAdListener(AdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }

    public void setVideoAdListener(AdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    /**
     * Registers an anonymous AdListener whose six methods each null-check videoAdListener before
     * forwarding the same placement id. The field is read again on every callback, so the check
     * must stay inside each method.
     */
    private void setupVideoAdListener(final Activity activity) {
        AppsFlyerLib.getInstance().setVideoAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String placementId) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoaded(placementId);
                }
            }

            @Override
            public void onAdLoadFailed(String placementId) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoadFailed(placementId);
                }
            }

            @Override
            public void onAdShow(String placementId) {
                // The count is raised before the app listener is checked, so shows are counted
                // even when no video listener is set.
                incrementShowCount();
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow(placementId);
                }
            }

            @Override
            public void onAdClicked(String placementId) {
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) {
                    videoAdListener.onAdClicked(placementId);
                }
            }

            @Override
            public void onAdRewarded(String placementId) {
                // A reward only forwards; no counter or other state of this class changes here.
                if (videoAdListener != null) {
                    videoAdListener.onAdRewarded(placementId);
                }
            }

            @Override
            public void onAdClosed(String placementId) {
                if (videoAdListener != null) {
                    videoAdListener.onAdClosed(placementId);
                }
            }
        });
    }

    /**
     * Same forwarding pattern as the video wrapper, but it targets interstitialAdListener. Unlike
     * video, interstitial shows leave showCount unchanged.
     */
    private void setupInterstitialAdListener(final Activity activity) {
        AppsFlyerLib.getInstance().setInterstitialAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String placementId) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoaded(placementId);
                }
            }

            @Override
            public void onAdLoadFailed(String placementId) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoadFailed(placementId);
                }
            }

            @Override
            public void onAdShow(String placementId) {
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdShow(placementId);
                }
            }

            @Override
            public void onAdClicked(String placementId) {
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClicked(placementId);
                }
            }

            @Override
            public void onAdRewarded(String placementId) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdRewarded(placementId);
                }
            }

            @Override
            public void onAdClosed(String placementId) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClosed(placementId);
                }
            }
        });
    }

    /**
     * Banner wrapper forwarding to bannerAdListener with the same null checks. onAdRewarded is
     * forwarded here too, like the other five callbacks, so a banner listener receives whatever
     * the library reports.
     */
    private void setupBannerAdListener(final Activity activity, final ViewGroup viewGroup) {
        AppsFlyerLib.getInstance().setBannerAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String placementId) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoaded(placementId);
                }
            }

            @Override
            public void onAdLoadFailed(String placementId) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoadFailed(placementId);
                }
            }

            @Override
            public void onAdShow(String placementId) {
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) {
                    bannerAdListener.onAdShow(placementId);
                }
            }

            @Override
            public void onAdClicked(String placementId) {
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClicked(placementId);
                }
            }

            @Override
            public void onAdRewarded(String placementId) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdRewarded(placementId);
                }
            }

            @Override
            public void onAdClosed(String placementId) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClosed(placementId);
                }
            }
        });
    }

    private void logEvent(String eventName, String eventType, String eventValue) {
    }
}
