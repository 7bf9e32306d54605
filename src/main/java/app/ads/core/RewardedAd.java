/*
 * Adds onReward to a loaded ad. It tells the lifecycle listener that the reward was earned, when a
 * listener is set.
 */
package app.ads.core;

/**
 * A loaded rewarded ad: its reward goes to the lifecycle listener.
 */
public class RewardedAd extends AdInstance {

    public RewardedAd(RewardedAdListener adapter, AdLifecycleListener listener) {
        super(adapter, listener);
    }

    public void onReward() {
        if (listener != null) {
            listener.onRewarded(this);
        }
    }
}
