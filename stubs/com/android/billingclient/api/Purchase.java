package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Stand-in for Play Billing's Purchase: a purchase read from the JSON the store signed. */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getSignature() {
        return signature;
    }

    /** When it was bought, in milliseconds since the epoch. */
    public long ef() {
        // Play Billing names these getters getPurchaseTime, isAutoRenewing and getOriginalJson;
        // this stub has them only as ef, eg and eh.
        return json.optLong("purchaseTime");
    }

    /** Whether the subscription renews itself. */
    public boolean eg() {
        return json.optBoolean("autoRenewing");
    }

    /** The JSON the store signed. */
    public String eh() {
        return originalJson;
    }

    public interface PurchaseState {
        /**
         * Only PURCHASED here; Play Billing's PurchaseState also has PENDING and
         * UNSPECIFIED_STATE.
         */
        int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
