/*
 * Loads and shows an AdMob app-open ad when the whole process comes back to the foreground. The
 * constructor registers the object both for per-activity callbacks, which keep currentActivity
 * pointing at the latest started or resumed activity, and as a process lifecycle observer, whose
 * ON_START calls showAdIfAvailable. Showing needs both a loaded ad and an activity; otherwise
 * fetchAd starts a load, and its callback stores the ad for a later foreground. After dismissal
 * the ad is cleared and another load begins, and recycle undoes both registrations.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdmobAppOpenAd implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Unit id passed to every load; it is empty after recycle, which makes fetchAd return without
     * loading.
     */
    private String AD_UNIT_ID ="";

    private static String TAG = p.StringDecoder.d(new byte[]{}, "");

    /**
     * Holds at most one loaded ad; set by the load callback and cleared on dismissal, so each ad
     * is shown at most once.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application myApplication;
    /**
     * Static, so shared by all instances; true from the showed callback until dismissal, and it
     * blocks a second show meanwhile.
     */
    private static boolean isShowingAd = false;
    private Activity currentActivity;

    public AdmobAppOpenAd(Application myApplication, String adUnitId) {
        this.AD_UNIT_ID = adUnitId;
        this.myApplication = myApplication;
        // Both registrations keep this object reachable from the Application and the process
        // lifecycle until recycle removes them.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Ignores empty or unchanged ids; a new id only affects later loads, and an ad already held is
     * kept.
     */
    public void updateUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            Log.v(TAG, p.StringDecoder.d(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(unitId, AD_UNIT_ID)) {
            Log.v(TAG, p.StringDecoder.d(new byte[]{}, ""));
            return;
        }
        this.AD_UNIT_ID = unitId;
        Log.v(TAG, p.StringDecoder.d(new byte[]{}, ""));
    }

    /**
     * Afterwards no lifecycle events arrive, and the empty id stops any direct fetchAd call from
     * loading; a held ad is not released.
     */
    public void recycle() {
        this.AD_UNIT_ID = "";
        this.myApplication.unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    /**
     * A fresh request with no extra parameters is built for each load.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && currentActivity != null;
    }

    public void fetchAd() {
        if (myApplication == null) {
            return;
        }

        // Returns when the id is empty or matches the fixed value on the right, so no request is
        // sent without a usable id.
        if (TextUtils.isEmpty(AD_UNIT_ID) || TextUtils.equals(AD_UNIT_ID, p.StringDecoder.d(new byte[]{}, ""))) {
            return;
        }

        // Skips loading when an ad and an activity are already held, so the stored ad is not
        // replaced.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // A later successful load overwrites any ad stored earlier.
                        setAppOpenAd(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }

                    private void setAppOpenAd(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                };
        AdRequest request = getAdRequest();
        // Asks for portrait orientation; the result comes through loadCallback, not as a return
        // value.
        AppOpenAd.load(
                this.myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public void showAdIfAvailable() {
        // Example: on the first foreground nothing is loaded yet, so the else branch starts a load
        // and the ad appears on a later foreground.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(TAG, p.StringDecoder.d(new byte[]{}, ""));
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.v(p.StringDecoder.d(new byte[]{}, ""), p.StringDecoder.d(new byte[]{}, ""));
                            // Clearing the ad and the flag before fetchAd makes isAdAvailable
                            // false, so the new load goes ahead instead of returning early.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.v(p.StringDecoder.d(new byte[]{}, ""), p.StringDecoder.d(new byte[]{}, ""));
                            isShowingAd = true;
                        }

                        @Override
                        public void onAdImpression() {
                            Log.v(p.StringDecoder.d(new byte[]{}, ""), p.StringDecoder.d(new byte[]{}, ""));
                        }

                        @Override
                        public void onAdClicked() {
                            Log.v(p.StringDecoder.d(new byte[]{}, ""), p.StringDecoder.d(new byte[]{}, ""));
                        }
                    };
            // The callback is attached before show so the showed and dismissed events can update
            // isShowingAd and appOpenAd.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(TAG, p.StringDecoder.d(new byte[]{}, ""));
            fetchAd();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and resumed both record the activity, so currentActivity follows whichever
        // activity came forward last.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the field, even if another one is current, so
        // isAdAvailable stays false until the next start or resume.
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Process-wide ON_START, sent when the app returns from the background rather than for each
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(TAG, p.StringDecoder.d(new byte[]{}, ""));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d(TAG, p.StringDecoder.d(new byte[]{}, ""));
    }

    public void onAppForegrounded() {
        Log.d(TAG, p.StringDecoder.d(new byte[]{}, ""));
    }


}
