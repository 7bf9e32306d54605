/*
 * The same four billing callbacks as BillingCallback: a response code, a subscription, finished
 * product details, and an in-app purchase with its JSON and signature.
 */
package com.appsflyer.independent.billing;

/**
 * Listener for Billing: purchase results, purchases made and product details queried.
 */
public interface BillingListener {

    void onBillingPurchasesResult(int responseCode);

    void onBillingSubscribePurchased(String isAutoPay);

    void onBillingQueryItemDetailsFinished();

    void onBillingIapPurchased(String originalJson, String signature);
}
