package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing 1.x's PurchaseHistoryResponseListener. */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
