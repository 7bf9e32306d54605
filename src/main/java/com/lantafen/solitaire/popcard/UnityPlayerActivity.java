/*
 * Hosts the Unity game view in an Activity and forwards every lifecycle, input, memory and
 * configuration event to the UnityPlayer, also sending lifecycle names to the game through
 * UnitySendMessage. onCreate records launch analytics, builds the player, shows a launch overlay
 * and starts the ad bridge. The overlay is hidden by popcard_hideSplashPage or by a ten-second
 * fallback. The public popcard_ methods form a call surface: they return device and app facts,
 * record events through Reporter, and hand ad, billing, login and offer-wall requests to the
 * AppsFlyerBridge singleton, most of them posted to the UI thread. The shared static flag
 * directorInitSuccess gates the static UnitySendMessage helper, and the offer wall exists only
 * after popcard_sendUID has run.
 */
package com.lantafen.solitaire.popcard;

import app.callback.ResultCallback;
import app.codec.StringDecoder;
import app.core.AppState;
import app.events.Reporter;
import app.crypto.CryptoHelper;
import app.model2.ArrayPayload;
import app.offerwall.OfferWallManager;
import app.util.Events;
import app.util.NetworkUtils;
import app.util.SystemUtils;
import app.util.VibrationUtils;
import app.ads.appsflyer.AppsFlyerBridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.Map;

/**
 * Extends a plain Activity, so each callback that the player needs has to be forwarded to
 * mUnityPlayer by hand in the overrides below.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Static so the static UnitySendMessage helper can read it without an instance; it is set true
     * at the end of onCreate and by popcard_directorInitSuccess, and nothing shown here sets it
     * back to false.
     */
    public static boolean directorInitSuccess = false;
    /**
     * Stays null until popcard_sendUID creates it on the UI thread; until then the three
     * offer-wall openers do nothing.
     */
    private OfferWallManager mOfferWall;
    /**
     * Assigned in onCreate; every lifecycle, memory and input override dereferences it, so they
     * all rely on onCreate having finished first.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Built in initNetWork; onDestroy unregisters it only when it is non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;
    private String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView; Android throws if a feature is requested after
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Launch events and timers start before the player is created, so the timers also span
        // Unity start-up.
        reportLauncherPage();
        AppState.setActivity(this);
        // The launching intent may carry a push message extra; onNewIntent repeats this check for
        // intents that arrive later.
        logPushMessage(getIntent());
        initNetWork();

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player view so that key events reach it and are then injected by the
        // key overrides below.
        mUnityPlayer.requestFocus();
        // Restores the UID that popcard_sendUID persisted; an empty string is used when nothing
        // has been stored yet.
        App.UID = SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        LaunchOverlay.getInstance().show(this, mUnityPlayer);
        // Fallback that hides the overlay after 10000 ms (ten seconds) in case
        // popcard_hideSplashPage is never called.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
            LaunchOverlay.getInstance().hide();
            }
        }, 10000);
        reportOsArch();

        // Set only after the player exists, so the static UnitySendMessage helper forwards nothing
        // before the player is ready.
        directorInitSuccess = true;
        // Writes 0 to a stored integer on every create of this Activity.
        SystemUtils.commitInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);
        // The ad bridge is started after the player exists because it is handed mUnityPlayer.
        AppsFlyerBridge.getInstance().initAds(this, mUnityPlayer);
        AppsFlyerBridge.getInstance().enableUnityMessages();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the launching one.
        setIntent(intent);
        logPushMessage(intent);
    }

    /**
     * Builds one label by starting from a decoded default, replacing it when the device lists at
     * least one 64-bit ABI or when that check throws, then appending the model name, and sends it
     * as a single event.
     */
    private void reportOsArch() {
        String ret = StringDecoder.decode(new byte[]{}, "");
        try {
            // Build.SUPPORTED_64_BIT_ABIS exists only from API 21, so older devices keep the
            // default label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.SUPPORTED_64_BIT_ABIS.length > 0)
                    ret = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {
            ret = StringDecoder.decode(new byte[]{}, "");
        }

        if (!TextUtils.isEmpty(Build.MODEL)) {
            // The model is appended with no separator, and only when Build.MODEL is non-empty.
            ret = ret  + "" + Build.MODEL;
        }
        Reporter.onEvent(this, StringDecoder.decode(new byte[]{}, ""), ret);
    }

    private void logPushMessage(Intent intent) {
        // getStringExtra returns null when the extra is absent, and in that case nothing is
        // logged.
        String message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (message != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + message);
        }
    }

    private void initNetWork() {
        // The receiver is built with this Activity as its context; onDestroy unregisters it.
        networkChangedReceiver = new NetworkChangedReceiver(this);
        // Every result string delivered to this AppState listener is forwarded unchanged to one
        // fixed Unity object and method.
        AppState.setListener(new ResultCallback() {
            @Override
            public void onResult(String s) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                                             StringDecoder.decode(new byte[]{}, ""), s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The lifecycle name is sent before quit so that it still reaches the running player.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.quit();
        super.onDestroy();
        // Unregistering happens after super.onDestroy and only when the receiver was created.
        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
        }
        AppsFlyerBridge.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unity is told about the pause before the player itself is paused.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.pause();
        AppsFlyerBridge.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player resumes first, so the lifecycle message below reaches a running player.
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));

        reportResume();
        // When the share delay has passed, Unity gets the string form of a second call to the same
        // check, and then ShareHelper.recycle runs.
        if(ShareHelper.isShareDelayPassed()){
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                                         StringDecoder.decode(new byte[]{}, ""),
                                         String.valueOf(ShareHelper.isShareDelayPassed()));
            ShareHelper.recycle();
        }
        // The ad bridge hears about the resume last, after the player and the analytics have been
        // handled.
        AppsFlyerBridge.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start notice is sent just before the player is started.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.start();
        AppsFlyerBridge.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stop notice is sent just before the player is stopped.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The system-wide low-memory callback always reaches the player.
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is forwarded as low memory; every other trim level
        // goes only to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is told about configuration changes such as rotation after the Activity has
        // handled them.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events (repeated keys or character strings) go straight to the player;
        // every other key event takes normal dispatch and then arrives at onKeyDown or onKeyUp
        // below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // super is not called, so the Activity's own Back handling in onKeyUp is skipped and the
        // player's result decides whether the event is consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events are injected into the player and its result is returned, without calling
        // super.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Always fires one event and starts one timer; on first launch a second event and timer are
     * added. popcard_hideSplashPage later ends a timer through Reporter.endTimer.
     */
    public void reportLauncherPage() {
        Reporter.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        Reporter.startTimer(this, StringDecoder.decode(new byte[]{}, ""));
        if (AppUtils.isFirstLaunch()) {
            Reporter.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            Reporter.startTimer(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void reportResume() {
        // Runs on every onResume, so this event counts resumes, not launches.
        Reporter.onEvent(this, Events.INIT_LAUNCHER_PAGE);
        if (AppUtils.isFirstLaunch()) {
            Reporter.onEvent(this, Events.NEW_USER_ON_RESUME);
        }
    }

    public void unityOnLifecycle(String s) {
        // Sends s to one fixed Unity object and method; all the lifecycle overrides use this
        // single channel.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), s);
    }

    private void initAccountCheck() {
        // Only writes a verbose log line.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ad bridge sees the activity result before super handles it.
        AppsFlyerBridge.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // for popcard

    public boolean popcard_isNetworkAvailable() {
        // Asks NetworkUtils for the current connection state on every call; no value is cached
        // here.
        return NetworkUtils.isNetworkConnected(this);
    }

    public int popcard_ver_code() {
        return AppUtils.getVersionCode();
    }

    public String popcard_pg() {
        // Starts from a decoded base string and appends a decoded suffix only when the bridge
        // reports a billing test package.
        String s = StringDecoder.decode(new byte[]{}, "");
        if (AppsFlyerBridge.getInstance().isBillingTestPackName(this)) {
            s = s + StringDecoder.decode(new byte[]{}, "");
        }
        return s;
    }

    public boolean popcard_debug() {
        // The returned flag comes from AppUtils.isRestricted.
        return AppUtils.isRestricted();
    }

    public String popcard_lang() {
        return AppUtils.getLocale();
    }

    public String popcard_ver() {
        Log.e(TAG, AppUtils.getVersionName());
        return AppUtils.getVersionName();
    }

    public String popcard_dev_fac() {
        return AppUtils.getManufacturer();
    }

    public String popcard_channel() {
        return AppUtils.getChannel();
    }

    public int popcard_sdk_int() {
        return AppUtils.getSdkVersion();
    }

    public String popcard_dev_model() {
        return AppUtils.getModel();
    }

    public String popcard_network() {
        return AppUtils.getNetworkType();
    }

    public boolean popcard_isRoot() {
        return AppUtils.isRoot();
    }

    public String popcard_os_ver() {
        return AppUtils.getOsVersion();
    }

    public boolean popcard_isProxy() {
        return AppUtils.isProxy();
    }

    public boolean popcard_isVPN() {
        // The returned flag comes from AppUtils.isEmulator.
        return AppUtils.isEmulator();
    }

    public String popcard_umid() {
        return AppUtils.getUtdid();
    }

    public String popcard_aid() {
        return AppUtils.getTrackingId();
    }

    public String popcard_hash() {
        // The signature hash is returned only when AppUtils.isBlocked is true; otherwise the
        // result is an empty string.
        if (AppUtils.isBlocked()) {
            return AppUtils.getSignatureHash();
        } else {
            return "";
        }
    }

    public String popcard_getCountry() {
        // The country comes from the JVM default locale, so it can differ from the value given by
        // popcard_lang.
        return Locale.getDefault().getCountry();
    }

    public boolean popcard_firebaseIsLogin() {
        return AppsFlyerBridge.getInstance().isLoggedIn();
    }

    public void popcard_onFBEvent(String eventName) {
    }

    public void popcard_onFBEvent(String eventName, String content) {
    }

    public void popcard_onFBEvent(String eventName, double value) {
    }

    public void popcard_onFBEvent(String eventName, double value, String currency) {
    }

    public void popcard_facebookLogin() {
        // Login is started through the bridge with a null argument.
        AppsFlyerBridge.getInstance().login(null);
    }

    public void popcard_googleLogin() {

    }

    public void popcard_firebaseSignOut() {
    }

    public void popcard_directorInitSuccess() {
        // Lets the caller set the shared flag, which enables the static UnitySendMessage helper.
        directorInitSuccess = true;
    }

    public String popcard_getFirebaseToken() {
        // The profile fetch is triggered on every call, before either branch is chosen.
        AppsFlyerBridge.getInstance().fetchProfile();
        // Returns a stored preference when AppUtils.isBlocked is true, with an empty default;
        // otherwise it returns a fixed decoded string.
        if (AppUtils.isBlocked()) {
            return SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public String popcard_getAdWords() {
        return SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void popcard_clearAdWords() {
        // Clears the value by storing an empty string under a preference key.
        SystemUtils.commitString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void popcard_feedback(String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and includes App.INVITE_CODE, which is set by
                // popcard_onProfileSignIn.
                AppUtils.sendFeedbackEmail(UnityPlayerActivity.this, ShareConstants.feedbackEmail, R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, "");
            }
        });
    }

    public void popcard_copy(String text, String toastText) {
        AppUtils.copyToClipboard(text, toastText);
    }

    public void popcard_share(String content) {
        AppUtils.shareText(content);
    }

    public void popcard_toast(String content){
        AppUtils.showToast(content);
    }

    public void popcard_onProfileSignIn(String itemName) {
        // Stored globally, so later feedback emails carry this value.
        App.INVITE_CODE = itemName;
    }

    public void popcard_onEvent(String eventname) {
        Reporter.onEvent(this, eventname);
    }

    public void popcard_onEventParam(String eventname, String param) {
        Reporter.onEvent(this, eventname, param);
    }

    public void popcard_onEvent(String eventname, Map<String, String> map) {
        Reporter.onEvent(this, eventname, map);
    }

    public void popcard_onEventValue(String eventname, int value) {
        // The parameter slot is null, so only the event name and the integer value are recorded.
        Reporter.onEventValue(this, eventname, null, value);
    }

    public void popcard_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the store page for this app's own package; popcard_rateStar does the same
                // thing.
                AppUtils.openMarket(UnityPlayerActivity.this.getPackageName());
            }
        });
    }

    public void popcard_updateApp(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.openLaunchTarget(url);
            }
        });
    }

    public void popcard_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.openMarket(UnityPlayerActivity.this.getPackageName());
            }
        });
    }

    public void popcard_setAdConfig(String str) {
        // Only logs the configuration; no state is kept.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + str);
    }

    public void popcard_setAdLimitConfig(String str) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + str);
    }

    public void popcard_setIntstitlAdInterval(int interval) {
        // Only logs the interval; no state is kept.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + interval);
    }

    public void popcard_preLoadInterstitialAd(final String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public boolean popcard_isPreLoadIntersititialAd(final String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        // Runs on the calling thread so it can return the bridge's answer directly.
        return AppsFlyerBridge.getInstance().hasInterstitialAd(placementId);
    }

    public void popcard_showInterstitialAd(final String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing the ad is posted to the UI thread; the call returns before the ad
                // appears.
                AppsFlyerBridge.getInstance().showInterstitialAd(placementId);
            }
        });
    }

    public void popcard_preLoadVideoAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().hasRewardedVideo(placementId);
            }
        });
    }

    public boolean popcard_isPreLoadVideoAdSuccess(String placementId) {
        // Synchronous, so the readiness result can be returned to the caller.
        return AppsFlyerBridge.getInstance().hasRewardedVideo(placementId);
    }

    public void popcard_logRewardedAdBtnExposure(String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppsFlyerBridge.getInstance().logRewardedAdBtnExposure(placementId);
    }

    public boolean popcard_touchAndShowRewardedAd(String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        // Runs on the calling thread and returns the bridge's result directly.
        return AppsFlyerBridge.getInstance().touchAndShowRewardedAd(placementId);
    }

    public void popcard_showVideoAd(String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().showRewardedVideo(placementId);
            }
        });
    }

    public void popcard_sendUID(String uid) {
        // The UID is only logged here; all state changes happen inside the UI-thread block.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        // Updates App.UID, tells the bridge, and persists the UID (read back in onCreate), all on
        // the UI thread.
        runOnUiThread(() -> {
            App.UID = uid;
            AppsFlyerBridge.getInstance().onLoginSuccess(uid);
            SystemUtils.commitString(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), uid);
            // The null check means only the first UID creates and initialises the offer wall. The
            // openers below also run on the UI thread, so they never see a half-built manager.
            if (UnityPlayerActivity.this.mOfferWall == null) {
                UnityPlayerActivity.this.mOfferWall = new OfferWallManager(UnityPlayerActivity.this);
                UnityPlayerActivity.this.mOfferWall.init();
            }
        });
    }

    public void popcard_openFyber() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing until popcard_sendUID has created the manager.
                if(UnityPlayerActivity.this.mOfferWall != null) {
                    Log.d(UnityPlayerActivity.this.TAG, StringDecoder.decode(new byte[]{}, ""));
                    UnityPlayerActivity.this.mOfferWall.openFyber();
                }
            }
        });

    }

    public void popcard_openIronsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing until popcard_sendUID has created the manager.
                if(UnityPlayerActivity.this.mOfferWall != null) {
                    Log.d(UnityPlayerActivity.this.TAG,
                          StringDecoder.decode(new byte[]{}, ""));
                    UnityPlayerActivity.this.mOfferWall.openIronsource();
                }
            }
        });
    }

    public void popcard_openTayjor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing until popcard_sendUID has created the manager.
                if(UnityPlayerActivity.this.mOfferWall != null) {
                    Log.d(UnityPlayerActivity.this.TAG, StringDecoder.decode(new byte[]{}, ""));
                    UnityPlayerActivity.this.mOfferWall.openTapjoy();
                }
            }
        });
    }

    public void popcard_showBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 // Banner visibility changes are posted to the UI thread.
                 AppsFlyerBridge.getInstance().showBannerAd();
            }
        });
    }

    public void popcard_hideBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 AppsFlyerBridge.getInstance().hideBannerAd();
            }
        });
    }

    public void popcard_hideSplashPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the launch timer and then hides the overlay; the ten-second fallback from
                // onCreate may also run hide later.
                Reporter.endTimer(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                LaunchOverlay.getInstance().hide();
            }
        });
    }

    public void popcard_clickInAppBtn(String itemName) {
    }

    public void popcard_clickSubscribeBtn(String itemName) {
    }

    public void popcard_failLevel(String level) {
    }

    public void popcard_finishLevel(String level) {
    }

    public void popcard_firetLevel(String level) {
    }

    public void popcard_queryPurchaseHistory() {
        runOnUiThread(() -> {
            // Makes the same bridge call as popcard_queryBillingPurchaseHistory.
            AppsFlyerBridge.getInstance().queryPurchaseHistory();
        });
    }

    public void popcard_openAppInGooglePlayByPg(String pgName) {
        runOnUiThread(() -> {
            // Opens the store page for the given package name rather than this app's own package.
            AppUtils.openMarket(pgName);
        });
    }

    public void popcard_openWebPage(String url) {
        runOnUiThread(() -> {
            AppUtils.openUrl(url);
        });
    }

    public boolean popcard_checkAppInstalled(String pgName) {
        // Runs synchronously so it can return the installed flag.
        return AppUtils.isPackageInstalled(pgName);
    }

    public void popcard_openApp(String packageName) {
        runOnUiThread(() -> {
            AppUtils.launchApp(packageName);
        });
    }

    public void popcard_vibrate(long milliseconds, int strength) {
        // Each call starts a new background thread for the vibration, while cancelling is posted
        // to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationUtils.vibrate(UnityPlayerActivity.this, milliseconds, strength);
            }
        }).start();
    }

    public void popcard_virateCancel() {
        runOnUiThread(() -> {
            VibrationUtils.cancelVibration(UnityPlayerActivity.this);
        });
    }

    public String popcard_imsi() {
    // Always returns an empty string.
    return "";
    }

    public void popcard_logAd(String network, String format, String resolution, String adChannelName, String error, double revenue) {
    }

    public void  popcard_accountKitTokenCheck(String uid){
    }

    public String popcard_encryptedString(String seed, String data, String code) {
        // Encryption runs only on API 23 and up; on older versions, or after any exception, the
        // result is an empty string. The seed is used only in the error messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!TextUtils.isEmpty(code)) {
                    // When code is non-empty, it is appended to the data after a decoded separator
                    // before encryption. For example, data "abc" with code "7" becomes "abc", then
                    // the separator, then "7".
                    data = data + StringDecoder.decode(new byte[]{}, "") + code;
                }
                // Encryption goes through the CryptoHelper instance with a null second argument.
                return CryptoHelper.getInstance(App.instance).encrypt(data, null);
            } catch (Exception ex) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                      StringDecoder.decode(new byte[]{}, "") + seed);
                // Failures are reported through the bridge with the seed and the exception text,
                // then swallowed.
                AppsFlyerBridge.getInstance().reportError(App.instance,
                                                           StringDecoder.decode(new byte[]{}, "") +
                                                           seed +
                                                           StringDecoder.decode(new byte[]{}, "") +
                                                           ex.toString());
                ex.printStackTrace();
            }
        }
        return "";
    }

    public String popcard_decryptedString(String seed, String data, String code) {
        // Empty or null data returns an empty string before any decryption is tried.
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String decrypted = CryptoHelper.getInstance(App.instance).decrypt(data, null);
                // The suffix check runs only when both code and the decrypted text are non-empty;
                // with an empty code the decrypted text is returned unchanged.
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(decrypted)) {
                    String tail = StringDecoder.decode(new byte[]{}, "") + code;
                    // If the plaintext does not end with the separator plus code, the result is an
                    // empty string instead of the text.
                    if (!decrypted.endsWith(tail)) {
                        return "";
                    }

                    // Because endsWith passed, the last occurrence of tail starts exactly at the
                    // suffix, so only that suffix is removed even if tail also appears earlier.
                    // For example, "abc" plus the separator plus "7" gives "abc".
                    decrypted = decrypted.substring(0, decrypted.lastIndexOf(tail));
                }
                return decrypted;
            } catch (Exception ex) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                      StringDecoder.decode(new byte[]{}, "") + seed);
                // Failures are reported through the bridge with the seed and the exception text,
                // then swallowed; the result is an empty string.
                AppsFlyerBridge.getInstance().reportError(App.instance,
                                                           StringDecoder.decode(new byte[]{}, "") +
                                                           seed +
                                                           StringDecoder.decode(new byte[]{}, "") +
                                                           ex.toString());
                ex.printStackTrace();
            }
        }
        return "";
    }

    public String popcard_idfa() {
        // Reads a stored preference, with an empty default when nothing is stored.
        return SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String popcard_ids() {
        return AppUtils.buildIdentityJson();
    }

    public void popcard_reportError(String errormsg) {
        // Every message is logged, but reporting to the bridge is deduplicated below.
        Log.v(StringDecoder.decode(new byte[]{}, ""), errormsg);
        // The key combines the version code and the message. For example, version 12 with "boom"
        // hashes the string "12boom", so the same error after an app update is reported again.
        int hash = (popcard_ver_code() + errormsg).hashCode();
        // Only the last hash is stored, so repeating one error is reported once, but the sequence
        // A, B, A reports all three.
        if (hash != SystemUtils.getInt(App.instance,
                                      StringDecoder.decode(new byte[]{}, ""), 0)) {
            AppsFlyerBridge.getInstance().reportError(App.instance, errormsg);
            SystemUtils.commitInt(App.instance, StringDecoder.decode(new byte[]{}, ""), hash);
        }
    }

    public int popcard_buildType() {
        // Returns 3 when blocked and in the block list, and 0 when blocked but not in it. When not
        // blocked, it returns 1 if the configuration matches and 2 otherwise.
        if (AppUtils.isBlocked()) {
            if (AppUtils.isInBlockList()) {
                return 3;
            } else {
                return 0;
            }
        } else {
            if (AppUtils.isConfigMatched()) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    public void popcard_queryBillingProductDetails(String productIdsJson) {
        runOnUiThread(() -> {
            // The JSON is parsed into an ArrayPayload on the UI thread, and its tags and
            // categories lists are passed to the bridge.
            ArrayPayload productIds = App.getGson().fromJson(productIdsJson, ArrayPayload.class);
            AppsFlyerBridge.getInstance().queryProductDetails(productIds.tags, productIds.categories);
        });

    }

    public void popcard_queryBillingPurchaseHistory() {
        runOnUiThread(() -> {
            AppsFlyerBridge.getInstance().queryPurchaseHistory();
        });
    }

    public boolean popcard_isBillingInitSuccess() {
        // Synchronous, so the initialisation state can be returned to the caller.
        return AppsFlyerBridge.getInstance().isBillingInitSuccess();
    }

    public void popcard_launchBillingFlow(String itemName) {
        runOnUiThread(() -> {
            AppsFlyerBridge.getInstance().launchBillingFlow(itemName);
        });
    }

    public void  popcard_launchBillingFlowCustom(String sku, String userName, String placement){
        runOnUiThread(() -> {
            // The custom flow also passes the user name and placement to the bridge.
            AppsFlyerBridge.getInstance().launchBillingFlow(sku, userName, placement);
        });
    }

    public String popcard_getBillingProductPrice(String id) {
        // The price lookups run on the calling thread and return whatever the bridge holds for the
        // id.
        return AppsFlyerBridge.getInstance().getProductPrice(id);
    }

    public String popcard_getBillingProductOriginalPrice(String id) {
        return AppsFlyerBridge.getInstance().getProductOriginalPrice(id);
    }

    public double popcard_getBillingPriceAmount(String id) {
        return AppsFlyerBridge.getInstance().getBillingPriceAmount(id);
    }

    public String popcard_getBillingPriceCurrencyCode(String id) {
        return AppsFlyerBridge.getInstance().getBillingPriceCurrencyCode(id);
    }

    public String popcard_cfc() {
        return AppUtils.getSuffixCode();
    }

    public void popcard_setTrackEventTokenMap(String key) {
        // Passes the key to AppUtils.applyRemoteConfig.
        AppUtils.applyRemoteConfig(key);
    }

    public void popcard_trackEventByEventKey(String key) {
        AppsFlyerBridge.getInstance().trackEventByKey(key);
    }

    public String popcard_getAppName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            // labelRes is 0 when the label was declared as a literal string; getString then
            // throws, and the method returns an empty string.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return this.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void popcard_onLoginSuccess(String userId, String serverHost){
        // Two overloads forward a string or a long user id with different extra fields to the
        // matching bridge overload.
        AppsFlyerBridge.getInstance().onLoginSuccess(userId, serverHost);
    }

    public void popcard_onLoginSuccess(long userId, String token, String serverHost){
        AppsFlyerBridge.getInstance().onLoginSuccess(userId, token, serverHost);
    }

    public void popcard_logUserEvent(String eventName, int level){
        AppsFlyerBridge.getInstance().logUserEvent(eventName, level);
    }

    public void popcard_logUserStatus(String status, String param){
        AppsFlyerBridge.getInstance().logUserStatus(status, param);
    }

    public void popcard_logNormal(String eventname, String param){
        AppsFlyerBridge.getInstance().logNormal(eventname, param);
    }

    public void popcard_logNormalForJson(String eventname, String param){
        AppsFlyerBridge.getInstance().logNormalForJson(eventname, param);
    }

    public void popcard_adFlyShowIconAd(String zoneId, int adSize, int x, int y, int z, boolean isImmediately){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing and hiding icon ads is posted to the UI thread, so the call returns
                // before the icon changes.
                AppsFlyerBridge.getInstance().adFlyShowIconAd(zoneId, adSize, x, y, z, isImmediately);
            }
        });
    }
    public void popcard_adFlyHideIconAd(String zoneId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().adFlyHideIconAd(zoneId);
            }
        });
    }

    public void  popcard_okSpinLoadIconAd(String placement){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().okSpinLoadIconAd(placement);
            }
        });
    }

    public boolean  popcard_okSpinIsIconReady(String placement){
        // The ready checks run synchronously because a posted runnable could not return a value.
        return AppsFlyerBridge.getInstance().okSpinIsIconReady(placement);
    }

    public void  popcard_okSpinShowIconAd(String placement, int x, int y, int width, int height){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().okSpinShowIconAd(placement, x, y, width, height);
            }
        });
    }

    public void  popcard_okSpinHideIconAd(String placement){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().okSpinHideIconAd(placement);
            }
        });
    }

    public boolean  popcard_okSpinIsInteractiveReady(String placement){
        // The ready check runs synchronously because a posted runnable could not return a value.
        return AppsFlyerBridge.getInstance().okSpinIsInteractiveReady(placement);
    }

    public void popcard_okSpinOpenInteractive(String placement){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().okSpinOpenInteractive(placement);
            }
        });
    }

    public static void UnitySendMessage(String methodName, String message) {
        // Messages are dropped without notice while directorInitSuccess is false; all of them go
        // to one fixed Unity object.
        if (directorInitSuccess) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), methodName, message);
        }
    }

    public void popcard_setPlayerLevel(int level) {

    }

    public void  popcard_setAdsNewConfig(String cfg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Configuration strings are handed to the bridge on the UI thread.
                AppsFlyerBridge.getInstance().setAdsNewConfig(cfg);
            }
        });
    }

    public void  popcard_setAdsIconConfig(String json){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().setAdsIconConfig(json);
            }
        });
    }

    public void  popcard_flatAdsShowIconAd(String location, int x, int y, int width, int height){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().flatAdsShowIconAd(location, x, y, width, height);
            }
        });
    }

    public void  popcard_flatAdsHideIconAd(String location){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerBridge.getInstance().flatAdsHideIconAd(location);
            }
        });
    }

    public void popcard_openMarket(String url, String Referrer){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URL and referrer are passed to AppUtils.openMarketWithReferrer on the UI
                // thread.
                AppUtils.openMarketWithReferrer(url, Referrer);
            }
        });
    }

    public void  popcard_setNetOptConfig(String config, String networks){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both strings are handed to the bridge together on the UI thread.
                AppsFlyerBridge.getInstance().setNetOptConfig(config, networks);
            }
        });
    }

    public void popcard_onUpdateLtv24HJson(String ltv){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON string is passed to the bridge on the UI thread without being parsed
                // here.
                AppsFlyerBridge.getInstance().onUpdateLtv24HJson(ltv);
            }
        });
    }

    private void initFBEvent() {}
}
