/*
 * A loaded ad with no behaviour beyond AdInstance: showing goes to its adapter.
 */
package app.ads.core;

/**
 * A loaded interstitial ad.
 */
public class InterstitialAd extends AdInstance {

    public InterstitialAd(InterstitialAdListener adapter, AdLifecycleListener listener) {
        super(adapter, listener);
    }
}
