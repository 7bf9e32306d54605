/*
 * Receives billing results: a response code, a subscription purchase, finished product details,
 * and an in-app purchase with its JSON and signature.
 */
package app.util2;

/**
 * What BillingManager reports to its caller.
 */
public interface BillingCallback {

    void onBillingPurchasesResult(int responseCode);

    void onBillingSubscribePurchased(String isAutoPay);

    void onBillingQueryItemDetailsFinished();

    void onBillingIapPurchased(String originalJson, String signature);
}
