package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingClientStateListener: told when the connection is made or lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
