package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing 1.x's PurchasesUpdatedListener: a purchase flow's outcome. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
