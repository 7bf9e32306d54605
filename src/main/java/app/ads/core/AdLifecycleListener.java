/*
 * Receives the reward of a loaded ad instance; RewardedAd.onReward calls it.
 */
package app.ads.core;

/**
 * Listener of a loaded ad instance: the user earned its reward.
 */
public interface AdLifecycleListener {

    void onRewarded(AdInstance ad);
}
