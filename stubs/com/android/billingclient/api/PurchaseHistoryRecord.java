package com.android.billingclient.api;

/** Stand-in for Play Billing's PurchaseHistoryRecord: a past purchase's signed JSON. */
public final class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;

    public PurchaseHistoryRecord(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** The JSON the store signed. */
    public String eh() {
        // Play Billing's record names this getter getOriginalJson.
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
