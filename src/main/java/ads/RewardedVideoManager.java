/*
 * Manages the single rewarded-video placement: it gets a shared AppLovin MAX wrapper for the
 * current ad unit, listens to it and reports loads, shows, clicks, closes and rewards to the
 * AdCallback. init or changePlacement starts a load, hasRewardedVideo checks readiness and reloads
 * an ad that seems stuck after a display, and showRewardedVideo shows it. Failed loads and
 * displays are retried with exponential backoff, and a load starts again after each close.
 * retryAttempt and lastShownTime are shared between the listener callbacks and the public methods.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import core.ActivityHolder;
import util.StringDecoder;
import ads.wrapper.RewardedAdWrapper;

public class RewardedVideoManager {

    private static String TAG = "";

    static {
        TAG = StringDecoder.d(new byte[]{}, "");
    }

    private static final RewardedVideoManager INSTANCE = new RewardedVideoManager();

    /**
     * Stored on each show and passed to every listener callback afterwards, so the reward callback
     * carries the tag used to show it.
     */
    public static String lastPlacement = "";

    private RewardedAdWrapper rewardedWrapper;
    private String placement = "";

    private int retryAttempt = 0;

    /**
     * Time of the last display in milliseconds, or zero when no ad is open; onAdHidden clears it.
     */
    private long lastShownTime = 0;

    private RewardedVideoManager() {
    }

    public static RewardedVideoManager getInstance() {
        return INSTANCE;
    }

    public RewardedVideoManager init(Activity ctx) {
        loadRewardedVideo(ctx);
        return this;
    }

    /**
     * When the ad is not ready but was displayed more than 45 s ago without a close, the time is
     * cleared and a new load begins; for example, displayed at 10,000 ms and checked at 60,000 ms
     * gives 50,000 > 45,000, so it reloads and still returns false.
     */
    public boolean hasRewardedVideo(String tag) {
        if (rewardedWrapper == null) {
            return false;
        }

        if (rewardedWrapper.isReady()) {
            return true;
        }

        // reload
        if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45000) {
            lastShownTime = 0;
            rewardedWrapper.loadAd();
        }

        return false;
    }

    public void showRewardedVideo(String tag) {
        if (hasRewardedVideo(tag)) {
            lastPlacement = tag;
            rewardedWrapper.showAd(tag);
        }
    }

    /**
     * Receives every event with lastPlacement as its argument; null means events are dropped.
     */
    private AdCallback listener = null;

    public RewardedVideoManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public RewardedVideoManager setPlacement(String adUnit) {
        this.placement = adUnit;
        return this;
    }

    /**
     * Empty or unchanged ad units return at once; a new one loads immediately with the activity
     * from ActivityHolder.
     */
    public RewardedVideoManager changePlacement(String adUnit) {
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
        loadRewardedVideo(ActivityHolder.getActivity());
        return this;
    }

    /**
     * Wrappers are shared per ad unit, so returning to an earlier ad unit reuses its wrapper;
     * setting the listener each time replaces the old one there. Any exception while setting up or
     * loading is printed and the load is abandoned.
     */
    private void loadRewardedVideo(Activity activity) {
        try {
            if (TextUtils.isEmpty(placement)) {
                Log.e(TAG, StringDecoder.d(new byte[]{}, ""));
                return;
            }
            if (TextUtils.equals(placement, StringDecoder.d(new byte[]{}, ""))) {
                Log.e(TAG, StringDecoder.d(new byte[]{}, ""));
                return;
            }

            rewardedWrapper = RewardedAdWrapper.getInstance(placement, activity);
            rewardedWrapper.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    if (listener != null) {
                        listener.onAdRewarded(lastPlacement);
                    }
                }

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
                    // Marks the start of a display, which hasRewardedVideo uses to detect a
                    // display that never closed.
                    lastShownTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onAdShow(lastPlacement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // reset time
                    lastShownTime = 0;

                    if (listener != null) {
                        listener.onAdClosed(lastPlacement);
                    }

                    // reset retry attempt
                    resetRetry();

                    // load next
                    if (rewardedWrapper != null) {
                        rewardedWrapper.loadAd();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(lastPlacement);
                    }
                }

                // A display failure is retried through the same backoff as a load failure.
                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    Log.e(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                    scheduleRetry();
                }
            });
            rewardedWrapper.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads whatever wrapper is current when the delay ends, not the one that failed.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedWrapper != null) {
                rewardedWrapper.loadAd();
            }
        }
    };

    /**
     * Same backoff as interstitials: delay 2^retryAttempt seconds, so 1 s after the first failure,
     * 2 s after the second, capped at 2^9 = 512 s.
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
