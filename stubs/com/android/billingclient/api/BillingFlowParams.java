package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingFlowParams: the product to buy, and the subscription it replaces. */
public final class BillingFlowParams {
    final SkuDetails skuDetails;
    final String oldSku;

    private BillingFlowParams(Builder builder) {
        this.skuDetails = builder.skuDetails;
        this.oldSku = builder.oldSku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String oldSku;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** The SKU of the subscription this purchase replaces. */
        public Builder setOldSku(String oldSku) {
            this.oldSku = oldSku;
            return this;
        }

        /** How the replaced subscription's remaining time is credited. */
        public Builder setReplaceSkusProrationMode(String prorationMode) {
            // The mode is dropped here; Play Billing applies it, and takes it as an int.
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }
}
