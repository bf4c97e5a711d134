/*
 * Reads every field from the JSON it was built with, so an absent key gives empty, zero or false.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

/** Stand-in for Google Play Billing 1.x's Purchase: a purchase as the store reports it (JSON). */
public class Purchase {

    private final JSONObject json;
    private final String originalJson;
    private final String signature;

    Purchase(JSONObject json, String signature) {
        this.json = json;
        this.originalJson = json.toString();
        this.signature = signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }
}
