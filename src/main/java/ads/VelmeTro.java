/*
 * Forms a single-instance front for ad setup and display, and most calls are forwarded to the
 * velmetro.VelmeTro singleton. initialize takes the Application and decodes a JSON config. That
 * config drives SdkInitializer, the rewarded-video, misc-mediation and app-open managers, and,
 * when a mode is set, a netopt listener that re-applies SdkInitializer's config. initBanner takes
 * an Activity and a container and routes each SdkInitializer result string to LtvReporter as
 * revenue. The icon and interactive ad calls only reach MediationMiscSdk when
 * AppConfig.isScopeAll() is true. Otherwise they do nothing, or return false.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.netopt.netopt.listener.NetOptListener;

import velmetro.RewardedVideoManager;
import analytics.adjust.AppConfig;
import analytics.adjust.SdkInitializer;
import app.ads.events.AdEventListener;
import app.util3.AppUtils;
import ltv.LtvReporter;
import decoder.StringDecoder;

import java.util.Map;

public class VelmeTro {

    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static final VelmeTro INSTANCE = new VelmeTro();
    /**
     * Starts empty and is overwritten by the decoded value in the static block below. It is only
     * used for the error log in initialize.
     */
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{
        }, "");
    }

    private VelmeTro() {
    }

    public static VelmeTro getInstance() {
        return INSTANCE;
    }

    /**
     * The three listener setters keep no state here; each hands the listener to the velmetro
     * singleton.
     */
    public void setBannerListener(AdEventListener listener) {
        velmetro.VelmeTro.getInstance().setBannerListener(listener);
    }

    public void setInterstitialListener(AdEventListener listener) {
        velmetro.VelmeTro.getInstance().setInterstitialListener(listener);
    }

    public void setRewardedListener(AdEventListener listener) {
        velmetro.VelmeTro.getInstance().setRewardedListener(listener);
    }

    /**
     * Steps run in order: decode the config, convert it to a map, call SdkInitializer, call
     * initSdks, then register the netopt listener. Any exception is caught and printed, so the
     * steps after the failing one are skipped without notice.
     */
    public void initialize(Application application) {
        try {
            String configJson = StringDecoder.decode(new byte[]{
            }, "");

            // A null map skips all SDK setup, and only an error is logged.
            Map<String, String> config = AppUtils.jsonToMap(configJson);

            if (config != null) {
                // Read once, then used both as the mode flag for SdkInitializer and as the
                // condition for registering the netopt listener below.
                boolean isModeSet = AppConfig.isModeSet();
                SdkInitializer.initWithFallback(application, config, isModeSet);

                // Runs after SdkInitializer.initWithFallback has been given the same config map.
                initSdks(application, config);

                if (isModeSet) {
                    // The netopt change may arrive on any thread. The callback posts applyConfig
                    // to AppContext's handler, so the config change runs on that handler's thread.
                    NetOptCtrl.getInstance().setNetOptListener(new NetOptListener() {
                        @Override
                        public void onNetOptChanged(final boolean enable) {
                            try {
                                AppContext.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SdkInitializer.applyConfig(enable);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                Log.e(TAG, StringDecoder.decode(new byte[]{
                }, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always initializes the rewarded-video manager and then the app-open ad manager. The misc
     * mediation SDK is initialized between them only in all-scope mode, and AppRuntime.isNewDay()
     * is passed as its third argument.
     */
    private void initSdks(Application application, Map<String, String> config) {
        RewardedVideoManager rewardedVideoManager = RewardedVideoManager.getInstance();
        rewardedVideoManager.init();

        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.init(application, config, com.appsflyer.independent.AppRuntime.isNewDay());
        }

        com.appsflyer.ad.ctrl.admob.AdmobAppOpenAdManager.getInstance().init(application, config);
    }

    /**
     * The JSON string is passed on unparsed; parsing happens in the velmetro singleton.
     */
    public void applySdkPriorityConfig(String configJson) {
        velmetro.VelmeTro.getInstance().applySdkPriorityConfig(configJson);
    }

    public void applyIconAdConfig(String configJson) {
        velmetro.VelmeTro.getInstance().applyIconAdConfig(configJson);
    }

    /**
     * Sets up the velmetro singleton with the activity and its banner container, then the
     * activity-level misc SDK when in all-scope mode. Last, it installs a listener that sends each
     * SdkInitializer result string to LtvReporter.trackRevenue.
     */
    public void initBanner(Activity activity, ViewGroup group) {
        velmetro.VelmeTro.getInstance().initialize(activity, group);

        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.init(activity);
        }

        SdkInitializer.setListener(new ResultListener() {
            @Override
            public void onResult(String payload) {
                LtvReporter.getInstance().trackRevenue(payload);
            }
        });
    }

    public boolean hasRewardedVideo(String placement) {
        return velmetro.VelmeTro.getInstance().hasRewardedVideo(placement);
    }

    /**
     * Records a click on the rewarded ad through reportAdClick.
     */
    public void touchRewardedAd(String cid) {
        velmetro.VelmeTro.getInstance().reportAdClick(cid);
    }

    /**
     * Records an impression of the rewarded-ad button through reportAdImpression.
     */
    public void logRewardedAdBtnExposure(String cid) {
        velmetro.VelmeTro.getInstance().reportAdImpression(cid);
    }

    public void showAdOrFallback(String cid) {
        velmetro.VelmeTro.getInstance().showAdOrFallback(cid);
    }

    public void showRewardedVideo(String cid) {
        velmetro.VelmeTro.getInstance().showRewardedVideo(cid);
    }

    public boolean hasInterstitialAd(String cid) {
        return velmetro.VelmeTro.getInstance().hasInterstitialAd(cid);
    }

    public void showInterstitialAd(String cid) {
        velmetro.VelmeTro.getInstance().showInterstitialAd(cid);
    }

    public void showBannerAd(int position) {
        velmetro.VelmeTro.getInstance().showBannerAd(position);
    }

    public void hideBannerAd() {
        velmetro.VelmeTro.getInstance().hideBannerAd();
    }

    /**
     * All icon and interactive ad calls from here on go through MediationMiscSdk only in all-scope
     * mode; otherwise the void ones do nothing.
     */
    public void adFlyShowIconAd(String path, int x, int y, int width, int height, boolean isLandscape) {
        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.adFlyShowIconAd(path, x, y, width, height, isLandscape);
        }
    }

    public void adFlyHideIconAd(String zoneId) {
        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.adFlyHideIconAd(zoneId);
        }
    }

    public void okSpinLoadIconAd(final String zoneId) {
        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.okSpinLoadIconAd(zoneId);
        }
    }

    /**
     * Returns false when not in all-scope mode, so a disabled icon ad looks the same to callers as
     * one that is not ready.
     */
    public boolean okSpinIsIconReady(String zoneId) {
        if (AppConfig.isScopeAll()) {
            return MediationMiscSdk.okSpinIsIconReady(zoneId);
        }

        return false;
    }

    public void okSpinShowIconAd(String zoneId, int x, int y, int width, int height) {
        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.okSpinShowIconAd(zoneId, x, y, width, height);
        }
    }

    public void okSpinHideIconAd(String zoneId) {
        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.okSpinHideIconAd(
                    zoneId);
        }
    }

    /**
     * Same rule as okSpinIsIconReady: outside all-scope mode this always reports not ready.
     */
    public boolean okSpinIsInteractiveReady(String zoneId) {
        if (AppConfig.isScopeAll()) {
            return MediationMiscSdk.okSpinIsInteractiveReady(zoneId);
        }

        return false;
    }

    public void okSpinOpenInteractive(String tag) {
        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.okSpinOpenInteractive(tag);
        }
    }

    public void flatAdsShowIconAd(String zid, int x, int y, int width, int height) {
        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.flatAdsShowIconAd(zid, x, y, width, height);
        }
    }

    public void flatAdsHideIconAd(String zoneId) {
        if (AppConfig.isScopeAll()) {
            MediationMiscSdk.flatAdsHideIconAd(zoneId);
        }
    }

}
