/*
 * Holds the product and type that a purchase flow buys, set through its builder.
 */
package com.android.billingclient.api;

/** Stand-in for Google Play Billing 1.x's BillingFlowParams: the product a purchase flow buys. */
public class BillingFlowParams {

    private String sku;
    private String skuType;

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
