package com.android.billingclient.api;

/** Stand-in for Google Play Billing 1.x's BillingClientStateListener: connection callbacks. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
