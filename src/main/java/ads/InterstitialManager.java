/*
 * Holds one AppLovin MAX interstitial for the whole process and reloads it when needed. A caller
 * sets the listener and placement, then calls init, which builds the wrapper and starts the first
 * load; showInterstitialAd shows only when the ad is ready. The wrapper's listener reports events
 * to the AdCallback, preloads the next ad after each close and retries failed loads or displays
 * with an exponential delay. Retry state and the last shown time are shared between these
 * callbacks.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import core.ActivityHolder;
import util.StringDecoder;
import ads.wrapper.InterstitialAdWrapper;

public class InterstitialManager {

    private static String TAG = "";

    static {
        TAG = StringDecoder.d(new byte[]{}, "");
    }

    private static final InterstitialManager INSTANCE = new InterstitialManager();

    /**
     * Set just before each show and passed to every listener callback, including load events that
     * follow a show.
     */
    public static String lastPlacement = "";

    private InterstitialAdWrapper interstitial;

    /**
     * Milliseconds since the epoch, refreshed when an ad is displayed and again when it is closed;
     * zero until the first display.
     */
    private long lastShownTime = 0;

    private AdCallback listener = null;
    private String placement = "";

    private int retryAttempt = 0;

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        return INSTANCE;
    }

    public InterstitialManager init(Activity ctx) {
        loadInterstitial(ctx);
        return this;
    }

    /**
     * The result depends only on whether a wrapper exists and reports ready; the tag does not
     * change it.
     */
    public boolean hasInterstitialAd(String tag) {
        if (interstitial == null) {
            return false;
        }

        if (interstitial.isReady()) {
            return true;
        }

        return false;
    }

    /**
     * Does nothing when no ad is ready; the caller learns of a show through the listener's
     * onAdShow.
     */
    public void showInterstitialAd(String tag) {
        if (hasInterstitialAd(tag)) {
            lastPlacement = tag;
            interstitial.showAd(tag);
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void updateLastShownTime() {
        lastShownTime = (new Date()).getTime();
    }

    public InterstitialManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialManager setPlacement(String adUnit) {
        this.placement = adUnit;
        return this;
    }

    /**
     * Empty or unchanged ad units are ignored; a new one builds a wrapper for it right away, using
     * the activity from ActivityHolder.
     */
    public InterstitialManager changePlacement(String adUnit) {
        if (TextUtils.isEmpty(adUnit)) {
            Log.v(TAG, StringDecoder.d(new byte[]{}, ""));
            return this;
        }
        if (TextUtils.equals(adUnit, placement)) {
            Log.v(TAG, StringDecoder.d(new byte[]{}, ""));
            return this;
        }
        placement = adUnit;

        Log.v(TAG, StringDecoder.d(new byte[]{}, ""));
        loadInterstitial(ActivityHolder.getActivity());
        return this;
    }

    /**
     * Each call replaces the stored wrapper with a new one and starts its load; the retry runnable
     * and the show methods read the field at run time, so they use the newest wrapper.
     */
    private void loadInterstitial(Activity activity) {
        if (TextUtils.isEmpty(placement)) {
            Log.e(TAG, StringDecoder.d(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(placement, StringDecoder.d(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.d(new byte[]{}, ""));
            return;
        }

        interstitial = new InterstitialAdWrapper(placement, activity);
        interstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(lastPlacement);
                }
                // Reset retry attempt
                resetRetry();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.e(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed(lastPlacement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdShow(lastPlacement);
                }
                updateLastShownTime();
                resetRetry();
            }

            // Resets the backoff and starts loading the next ad before telling the listener, so a
            // replacement is already on the way when onAdClosed runs.
            @Override
            public void onAdHidden(MaxAd ad) {
                resetRetry();

                // load next
                if (interstitial != null) {
                    interstitial.loadAd();
                }

                if (listener != null) {
                    listener.onAdClosed(lastPlacement);
                }
                updateLastShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(lastPlacement);
                }
            }

            // A failed display schedules the same delayed reload as a failed load.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, "") + error.getAdLoadFailureInfo());
                scheduleRetry();
            }
        });
        interstitial.loadAd();
    }

    /**
     * One shared runnable; each postDelayed queues it again, and it reloads whichever wrapper is
     * current when it runs.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitial != null) {
                interstitial.loadAd();
            }
        }
    };

    /**
     * The delay doubles per attempt: 1, 2, 4 seconds and so on, up to 2^9 = 512 seconds; once
     * retryAttempt passes 9 it is clamped back, so later failures keep waiting 512 seconds until a
     * load or display resets it.
     */
    private void scheduleRetry() {
        // Retry delay
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        int delaySec = (int) Math.pow(2, retryAttempt);
        ActivityHolder.getHandler().postDelayed(retryRunnable, delaySec * 1000L);
        retryAttempt++;
    }

    private void resetRetry() {
        retryAttempt = 0;
    }
}
