package app.ads.core;

/**
 * The network adapter behind a loaded rewarded ad.
 */
public interface RewardedAdListener extends InterstitialAdListener {
}
