package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's interstitial ad (an ad service, not rebuilt). Loading succeeds for an ad
 * unit that is not empty while the device is online (onAdLoaded is posted on the main looper), else it
 * fails with a MaxError. Showing a loaded ad logs it under the tag "MaxAd" and calls displayed, revenue
 * paid (revenue 0) and hidden.
 */
public class MaxInterstitialAd {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final String adUnitId;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    /**
     * The activity is ignored in this stub, while the real ad uses it to show itself.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(() -> {
            String error = loadError(adUnitId);
            ready = error == null;
            if (ready) {
                listener.onAdLoaded(new MaxAd(adUnitId, null));
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(error));
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        MaxAd ad = new MaxAd(adUnitId, placement);
        if (!ready) {
            listener.onAdDisplayFailed(ad, new MaxError("no ad loaded"));
            return;
        }
        ready = false;
        // Nothing is drawn and hidden follows at once here, while the real ad covers the screen
        // and reports hidden only when the user closes it.
        handler.post(() -> {
            Log.i("MaxAd", "show " + adUnitId + " at " + placement);
            listener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            rewarded(ad);
            listener.onAdHidden(ad);
        });
    }

    /** Called between revenue paid and hidden; an interstitial gives no reward. */
    protected void rewarded(MaxAd ad) {
    }

    /** Why an ad of this unit cannot load now (no unit, the device offline), or null when it can. */
    static String loadError(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return "no ad unit";
        }
        Context context = ActivityThread.currentApplication();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : "no network";
    }
}
