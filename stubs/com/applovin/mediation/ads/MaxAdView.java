package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's banner view: a plain view. It loads as the interstitial stand-in does;
 * a loaded banner is displayed (logged, displayed, revenue paid) when it is attached to a window or loads
 * while attached, and while attached with auto refresh on it loads again every 30 seconds; destroy stops it.
 */
public class MaxAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loaded;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(() -> {
            // Loading checks only the unit id and connectivity here, while the real view fetches
            // an ad over the network and can also fail for lack of fill.
            String error = MaxInterstitialAd.loadError(adUnitId);
            loaded = error == null;
            if (loaded) {
                listener.onAdLoaded(new MaxAd(adUnitId, null));
                if (isAttachedToWindow()) {
                    display();
                }
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(error));
            }
            scheduleRefresh();
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        scheduleRefresh();
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void destroy() {
        autoRefresh = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        if (autoRefresh && getParent() != null) {
            handler.postDelayed(refresh, 30000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            display();
        }
    }

    private void display() {
        // Nothing is drawn, so the view stays empty, while the real banner renders the ad it
        // loaded.
        Log.i("MaxAd", "display banner " + adUnitId);
        MaxAd ad = new MaxAd(adUnitId, null);
        listener.onAdDisplayed(ad);
        revenueListener.onAdRevenuePaid(ad);
    }
}
