/*
 * Implemented by network adapters; AdInstance.show calls onShow with the activity to show in.
 */
package app.ads.core;

import android.app.Activity;

/**
 * The network adapter behind a loaded interstitial: shows it when asked.
 */
public interface InterstitialAdListener {

    void onShow(Activity activity);
}
