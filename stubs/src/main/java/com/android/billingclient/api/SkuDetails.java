package com.android.billingclient.api;

import org.json.JSONObject;

/** Stand-in for Google Play Billing 1.x's SkuDetails: a product as the store describes it (JSON). */
public class SkuDetails {

    private final JSONObject json;

    SkuDetails(JSONObject json) {
        this.json = json;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }
}
