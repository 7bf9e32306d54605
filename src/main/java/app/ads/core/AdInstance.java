/*
 * A loaded ad keeps the adapter that shows it and the listener its reward goes to. show only hands
 * the activity to the adapter.
 */
package app.ads.core;

import android.app.Activity;

/**
 * A loaded ad: shown through the network adapter that loaded it, which listens for the show.
 */
public abstract class AdInstance {

    private final InterstitialAdListener adapter;
    protected final AdLifecycleListener listener;

    protected AdInstance(InterstitialAdListener adapter, AdLifecycleListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void show(Activity activity) {
        adapter.onShow(activity);
    }
}
