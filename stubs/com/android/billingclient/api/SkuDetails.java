package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing's SkuDetails: a product of the store's catalogue, read from its JSON. */
public final class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** {@link BillingClient.SkuType#INAPP} or {@link BillingClient.SkuType#SUBS}. */
    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    /** The price in micros (millionths of the currency's unit). */
    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    /** The ISO 4217 code of the price's currency. */
    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    /** The price before any discount. */
    public String getOriginalPrice() {
        return json.optString("original_price");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
