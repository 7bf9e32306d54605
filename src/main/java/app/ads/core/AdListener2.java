/*
 * Callbacks an ad item raises; the argument is the item the event belongs to.
 */
package app.ads.core;

/**
 * Listener of an ad item: shown, clicked, rewarded and closed.
 */
public interface AdListener2 {

    void onAdShow(AdItem ad);

    void onAdClicked(AdItem ad);

    void onAdRewarded(AdItem ad);

    void onAdClosed(AdItem ad);
}
