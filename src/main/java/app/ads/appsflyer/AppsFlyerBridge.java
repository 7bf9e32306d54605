/*
 * Routes the Unity game's requests for ads, billing, login and analytics to the AppsFlyerLib,
 * AppsFlyerAdManager and SocialLogin singletons, and sends their callbacks back to Unity as string
 * messages. init must run with the Application first, because message logging and purchase JSON
 * read the context it stores. initAds then registers the video, interstitial, banner and billing
 * listeners, starts the ad manager with the activity and view group, and builds the default login
 * callback. Rewarded-video and login messages pass through the gated UnitySendMessage helper,
 * while interstitial and billing callbacks call UnityPlayerActivity.UnitySendMessage directly. A
 * shared rewardGranted flag ties the video listener's reward, show and close events together.
 */
package app.ads.appsflyer;

import app.auth.LoginCallback;
import app.auth.SocialLogin;
import codec.StringDecoder;
import app.util.Logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.lantafen.solitaire.popcard.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerBridge {
    /**
     * Tag used for the debug log line written by the UnitySendMessage helper.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created eagerly when the class loads, and the private constructor stops any second instance,
     * so all callers share the flags and context below.
     */
    private static final AppsFlyerBridge INSTANCE = new AppsFlyerBridge();
    /**
     * Gate for the UnitySendMessage helper, false until enableUnityMessages runs. Messages sent
     * before that are logged but dropped, not queued.
     */
    private boolean unityEnabled = false;
    /**
     * Records whether the current rewarded video paid out. It is cleared when a video is shown and
     * set by onAdRewarded, and onAdClosed reads it.
     */
    private boolean rewardGranted = false;

    private AppsFlyerBridge() {
    }

    public static AppsFlyerBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Null until init stores the Application. Any helper message or IAP callback that reads it
     * before then would hit a null context.
     */
    private Context context;

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags, so the result is true only for
     * debuggable builds.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private Context getContext() {
        return this.context;
    }

    /**
     * Writes the debug log line before checking unityEnabled, so dropped messages still show up in
     * debug logs. Exceptions from UnityPlayer are swallowed, so a failed send is silent.
     */
    private void UnitySendMessage(String methodName, String message) {
        if (isDebug(getContext()))
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + methodName + " " + message);
        if(!unityEnabled) return;
        try {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), methodName, message);
        } catch (Exception e) {}
    }

    /**
     * The same debuggable test turns SDK verbose logging on, and the Application is stored as the
     * context that later helper calls read.
     */
    public void init(Application application) {
        AppsFlyerLib.getInstance().setVerboseLogging(isDebug(application));
        AppsFlyerLib.getInstance().init(application);
        this.context = application;
    }

    /**
     * Call after init. The billing listener reads the stored context, and every listener is
     * registered before the ad manager is started with the activity and container.
     */
    public void initAds(Activity activity, ViewGroup viewGroup) {
        {
            AppsFlyerAdManager.getInstance().setVideoAdListener(new AdListener() {
                @Override
                public void onAdShow(String placement) {
                    // Clears any reward left from an earlier video, so only a reward for this
                    // showing counts at close.
                    rewardGranted = false;
                    UnitySendMessage(
                            StringDecoder.decode(new byte[]{}, ""),
                            placement);
                }

                @Override
                public void onAdClosed(String placement) {
                    // Example: show, then rewarded, then closed sends two messages, the reward
                    // message followed by the close message. Show, then closed without a reward,
                    // sends only the close message.
                    if (rewardGranted) {
                        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                                placement);
                    }
                    UnitySendMessage(
                            StringDecoder.decode(new byte[]{}, ""),
                            placement);
                }

                @Override
                public void onAdClicked(String placement) {
                    UnitySendMessage(
                            StringDecoder.decode(new byte[]{}, ""),
                            placement);
                }

                @Override
                public void onAdLoadFailed(String placement) {

                }

                @Override
                public void onAdLoaded(String placement) {

                }

                @Override
                public void onAdRewarded(String placement) {
                    // Only sets the flag; the reward is reported to Unity when the ad closes.
                    rewardGranted = true;
                }
            });
            // Of this listener's callbacks, only onAdClosed does anything.
            AppsFlyerAdManager.getInstance().setInterstitialAdListener(new AdListener() {
                @Override
                public void onAdShow(String placement) {

                }

                @Override
                public void onAdClosed(String placement) {
                    // Goes straight through UnityPlayerActivity rather than the helper, so it is
                    // neither gated by unityEnabled nor logged.
                    UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onAdClicked(String placement) {

                }

                @Override
                public void onAdLoadFailed(String placement) {

                }

                @Override
                public void onAdLoaded(String placement) {

                }

                @Override
                public void onAdRewarded(String placement) {

                }
            });
            // Every banner callback is empty, so banner events never reach Unity.
            AppsFlyerAdManager.getInstance().setBannerAdListener(new AdListener() {
                @Override
                public void onAdShow(String placement) {

                }

                @Override
                public void onAdClosed(String placement) {

                }

                @Override
                public void onAdClicked(String placement) {

                }

                @Override
                public void onAdLoadFailed(String placement) {

                }

                @Override
                public void onAdLoaded(String placement) {

                }

                @Override
                public void onAdRewarded(String placement) {

                }
            });
            // Billing results also bypass the helper and reach Unity even before
            // enableUnityMessages is called.
            AppsFlyerLib.getInstance().setBillingListener(new BillingListener() {
                @Override
                public void onBillingQueryItemDetailsFinished() {

                }

                @Override
                public void onBillingSubscribePurchased(String s) {
                    UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                            s);
                }

                @Override
                public void onBillingPurchasesResult(int result) {
                    // The int result is turned into text by concatenation, so a result of 0 is
                    // sent as "0".
                    UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                            result + "");
                }

                @Override
                public void onBillingIapPurchased(String productId, String transactionData) {
                    // Packs the product id, the transaction data and this app's package name into
                    // one JSON object. If building it throws, the stack trace is printed and
                    // nothing is sent.
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put(StringDecoder.decode(new byte[]{}, ""), productId);
                        jSONObject.put(StringDecoder.decode(new byte[]{}, ""), transactionData);
                        jSONObject.put(StringDecoder.decode(new byte[]{}, ""), AppsFlyerBridge.this.context.getPackageName());
                        UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), jSONObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Starts the ad manager only after all listeners are in place.
            AppsFlyerAdManager.getInstance().init(activity, viewGroup);

            // Until this runs, defaultCallback is null, so login(null) hands SocialLogin a null
            // callback.
            initCallbacks();
        }
    }

    /**
     * Once set, nothing in this class clears it.
     */
    public void enableUnityMessages() {
        unityEnabled = true;
    }

    public boolean hasRewardedVideo(String adPos) {
        return AppsFlyerAdManager.getInstance().hasRewardedVideo(adPos);
    }

    public void logRewardedAdBtnExposure(String adPos) {
        AppsFlyerLib.getInstance().logRewardedAdBtnExposure(adPos);
    }

    /**
     * Returns the SDK's answer unchanged.
     */
    public boolean touchAndShowRewardedAd(String adPos) {
        return AppsFlyerLib.getInstance().touchAndShowRewardedAd(adPos);
    }

    public void showRewardedVideo(String adPos) {
        // Clears the flag here as well as in onAdShow, so a reward is never carried into the next
        // showing even if the show callback is late or missing.
        rewardGranted = false;
        AppsFlyerAdManager.getInstance().showRewardedVideo(adPos);
    }

    public boolean hasInterstitialAd(String adPos) {
        return AppsFlyerAdManager.getInstance().hasInterstitialAd(adPos);
    }

    public void showInterstitialAd(String adPos) {
        AppsFlyerAdManager.getInstance().showInterstitialAd(adPos);
    }

    public void showBannerAd() {
        // Takes no argument; the manager always receives the fixed value 1.
        AppsFlyerAdManager.getInstance().showBannerAd(1);
    }

    public void hideBannerAd() {
        AppsFlyerAdManager.getInstance().hideBannerAd();
    }

    public void onStart(Activity activity) {
        AppsFlyerLib.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        AppsFlyerLib.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AppsFlyerLib.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        AppsFlyerLib.getInstance().onDestroy(activity);
    }

    /**
     * Forwards the result to both the SDK and SocialLogin, so the host activity must call this
     * from its own onActivityResult for login flows to finish.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        AppsFlyerLib.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
        SocialLogin.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public boolean isBillingTestPackName(Context context) {
        return AppsFlyerLib.getInstance().isBillingTestPackName(context);
    }

    public void trackEventByKey(String eventName) {
        AppsFlyerLib.getInstance().adjustTrackEventByEventKey(eventName);
    }

    public void setTrackEventTokenMap(Map<String, String> map) {
        AppsFlyerLib.getInstance().adjustSetTrackEventTokenMap(map);
    }

    public void onLoginSuccess(String userId, String serverHost) {
        AppsFlyerLib.getInstance().onLoginSuccess(userId, serverHost);
    }

    /**
     * Overload taking a numeric user id plus a token, as opposed to the string id and host above.
     */
    public void onLoginSuccess(long userId, String token, String serverHost) {
        AppsFlyerLib.getInstance().onLoginSuccess(userId, token, serverHost);
    }

    public void logUserEvent(String eventName, int eventValue) {
        AppsFlyerLib.getInstance().logUserEvent(eventName, eventValue);
    }

    public void logUserStatus(String eventName, String eventParameter) {
        AppsFlyerLib.getInstance().logUserStatus(eventName, eventParameter);
    }

    public void logNormal(String eventName, String eventParameter) {
        AppsFlyerLib.getInstance().logNormal(eventName, eventParameter);
    }

    public void logNormalForJson(String eventName, String eventParameter) {
        AppsFlyerLib.getInstance().logNormalForJson(eventName, eventParameter);
    }

    //region Login
    private LoginCallback defaultCallback;

    /**
     * Builds the callback that login uses when no caller callback is given. onError and onUserId
     * each send JSON holding a success boolean, the user id and a token, which is an empty string
     * on error. onProfile sends the profile's text unchanged. JSON failures are ignored, so
     * nothing is sent.
     */
    private void initCallbacks() {
        defaultCallback = new LoginCallback() {
            @Override
            public void onError(final String userId, String error) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), false);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), userId);
                    // The error path has no token, so an empty string takes its place.
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), "");

                    final String jsonBody = jsonObject.toString();
                    Logger.verbose(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + jsonBody);
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), jsonBody);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onUserId(String userId, String token) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), true);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), userId);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), token);
                    final String jsonBody = jsonObject.toString();

                    Logger.verbose(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + jsonBody);
                    // Goes through the gated helper, so login results are dropped until
                    // enableUnityMessages has run.
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                            jsonBody);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onProfile(JSONObject profile) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + profile.toString());
                // Unlike the other two callbacks, this one has no try block around the toString
                // and send.
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                        profile.toString());
            }
        };
    }

    /**
     * A non-null caller callback replaces the default entirely, so the default's Unity messages
     * are not sent for that login.
     */
    public void login(LoginCallback cb) {
        LoginCallback loginCallback = defaultCallback;
        if (cb != null) {
            loginCallback = cb;
        }
        SocialLogin.getInstance().login(loginCallback);
    }

    /**
     * Answer comes from SocialLogin, not from any state held here.
     */
    public boolean isLoggedIn() {
        return SocialLogin.getInstance().isLoggedIn();
    }

    public void fetchProfile() {
        SocialLogin.getInstance().fetchProfile();
    }

    /**
     * Third onLoginSuccess overload, taking only a string id.
     */
    public void onLoginSuccess(String uid) {
        AppsFlyerLib.getInstance().onLoginSuccess(uid);
    }

    public void queryPurchaseHistory() {
        AppsFlyerLib.getInstance().queryPurchaseHistory();
    }

    /**
     * Both arrays are passed to the SDK as given, without copying or checks.
     */
    public void queryProductDetails(String[] productZodiacs, String[] productList) {
        AppsFlyerLib.getInstance().queryProductDetails(productZodiacs, productList);
    }

    /**
     * Callers can check this before launchBillingFlow. Whether the SDK needs that check is up to
     * the SDK.
     */
    public boolean isBillingInitSuccess() {
        return AppsFlyerLib.getInstance().isBillingInitSuccess();
    }

    public void launchBillingFlow(String productId) {
        AppsFlyerLib.getInstance().launchBillingFlow(productId);
    }

    /**
     * Overload with three string identifiers instead of a single product id.
     */
    public void launchBillingFlow(String productZodiac, String pid, String configId) {
        AppsFlyerLib.getInstance().launchBillingFlow(productZodiac, pid, configId);
    }

    public String getProductPrice(String productId) {
        return AppsFlyerLib.getInstance().getProductPrice(productId);
    }

    public String getProductOriginalPrice(String productId) {
        return AppsFlyerLib.getInstance().getProductOriginalPrice(productId);
    }

    /**
     * Returns the SDK's numeric amount. getProductPrice returns its text form.
     */
    public double getBillingPriceAmount(String productId) {
        return AppsFlyerLib.getInstance().getBillingPriceAmount(productId);
    }

    public String getBillingPriceCurrencyCode(String productId) {
        return AppsFlyerLib.getInstance().getBillingPriceCurrencyCode(productId);
    }

    /**
     * Picture path, four margins and click flag are passed through unchanged.
     */
    public void adFlyShowIconAd(String picPath, int topMarginSpace, int bottomMarginSpace, int rightMarginSpace, int leftMarginSpace, boolean isClickTextView) {
        AppsFlyerLib.getInstance().adFlyShowIconAd(picPath, topMarginSpace, bottomMarginSpace, rightMarginSpace, leftMarginSpace, isClickTextView);
    }

    public void adFlyHideIconAd(String zoneId) {
        AppsFlyerLib.getInstance().adFlyHideIconAd(zoneId);
    }

    public void okSpinLoadIconAd(String zoneId) {
        AppsFlyerLib.getInstance().okSpinLoadIconAd(zoneId);
    }

    public boolean okSpinIsIconReady(String zoneId) {
        return AppsFlyerLib.getInstance().okSpinIsIconReady(zoneId);
    }

    /**
     * Position and size are forwarded as given, with no scaling or bounds checks here.
     */
    public void okSpinShowIconAd(String zoneId, int x, int y, int width, int height) {
        AppsFlyerLib.getInstance().okSpinShowIconAd(zoneId, x, y, width, height);
    }

    public void okSpinHideIconAd(String zoneId) {
        AppsFlyerLib.getInstance().okSpinHideIconAd(zoneId);
    }

    public boolean okSpinIsInteractiveReady(String zoneId) {
        return AppsFlyerLib.getInstance().okSpinIsInteractiveReady(zoneId);
    }

    public void okSpinOpenInteractive(String zoneId) {
        AppsFlyerLib.getInstance().okSpinOpenInteractive(zoneId);
    }

    /**
     * The config JSON is passed as raw text and is not parsed here.
     */
    public void setAdsNewConfig(String adsConfigJson) {
        AppsFlyerLib.getInstance().setAdsNewConfig(adsConfigJson);
    }

    public void setAdsIconConfig(String iconAdsConfigJson) {
        AppsFlyerLib.getInstance().setAdsIconConfig(iconAdsConfigJson);
    }

    /**
     * Same position and size arguments as okSpinShowIconAd, routed to a different SDK method.
     */
    public void flatAdsShowIconAd(String zoneId, int x, int y, int width, int height) {
        AppsFlyerLib.getInstance().flatAdsShowIconAd(zoneId, x, y, width, height);
    }

    public void flatAdsHideIconAd(String zoneId) {
        AppsFlyerLib.getInstance().flatAdsHideIconAd(zoneId);
    }

    /**
     * Stores a named config string in the SDK without parsing it.
     */
    public void setNetOptConfig(String name, String adsConfig) {
        AppsFlyerLib.getInstance().setNetOptConfig(name, adsConfig);
    }

    public void onUpdateLtv24HJson(String json) {
        AppsFlyerLib.getInstance().onUpdateLtv24HJson(json);
    }

    /**
     * Uses the caller's context, not the one stored by init.
     */
    public void reportError(Context context, String s) {
        AppsFlyerLib.getInstance().reportError(context, s);
    }
}
