/*
 * Registers itself in its constructor, so creating one starts listening on the given context.
 * Every connectivity broadcast then passes the current connected state to Analytics.setOnline.
 */
package com.lantafen.solitaire.popcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.analytics.Analytics;
import app.util.NetworkUtils;

/**
 * Registers itself for connectivity changes and tells the analytics uploader whether the network is up.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the state again instead of the intent's extras, so each broadcast reports the
        // network as it is now.
        Analytics.setOnline(NetworkUtils.isNetworkConnected(context));
    }
}
