/*
 * Simulates the store on the device: each call answers through a main-thread Handler, product
 * queries echo the requested SKUs, and completed purchases are kept per application context as the
 * history returned later.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for Google Play Billing 1.x's BillingClient: a store on this device that knows every
 * product asked for and answers on the main thread. No payment can be made here, so a purchase
 * flow ends unpaid (USER_CANCELED) unless a test's own call to {@link #setNextPurchaseResult}
 * sets the store's answer. Completed purchases are kept per application as its history.
 */
public class BillingClient {

    /** The store's response codes. */
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final Map<Context, Map<String, List<Purchase>>> OWNED = new WeakHashMap<>();
    private static Integer nextPurchaseResult;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Test hook: the store's answer to the next purchase flow. OK completes the purchase of the
     * product launched; any other code ends the flow with that code and no purchase.
     */
    public static synchronized void setNextPurchaseResult(int responseCode) {
        nextPurchaseResult = responseCode;
    }

    private static synchronized int takeNextPurchaseResult() {
        Integer result = nextPurchaseResult;
        nextPurchaseResult = null;
        return result != null ? result : BillingResponse.USER_CANCELED;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always reports OK, unlike the Play library, which binds to the Play Store
                // service and can fail or later disconnect.
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params,
                                     final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            // Details carry only productId and type and are built for any SKU asked, unlike Play,
            // which returns price and title for known products only.
            details.add(new SkuDetails(json("productId", sku, "type", params.getSkuType())));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType,
                                          final PurchaseHistoryResponseListener responseListener) {
        final List<Purchase> history = new ArrayList<>(owned(skuType));
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(BillingResponse.OK, history);
            }
        });
    }

    /** Opens the purchase flow; its outcome reaches the listener through onPurchasesUpdated. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen opens and the activity is ignored; the outcome is the code from
        // setNextPurchaseResult, used once, else USER_CANCELED.
        final int result = takeNextPurchaseResult();
        final List<Purchase> purchases = new ArrayList<>();
        if (result == BillingResponse.OK) {
            Purchase purchase = new Purchase(json("orderId", "GPA." + UUID.randomUUID(),
                    "packageName", context.getPackageName(), "productId", params.getSku(),
                    "purchaseTime", System.currentTimeMillis(),
                    "purchaseToken", UUID.randomUUID().toString(), "autoRenewing", true), "");
            owned(params.getSkuType()).add(purchase);
            purchases.add(purchase);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, result == BillingResponse.OK ? purchases : null);
            }
        });
        return BillingResponse.OK;
    }

    private List<Purchase> owned(String skuType) {
        synchronized (OWNED) {
            Map<String, List<Purchase>> byType = OWNED.get(context);
            if (byType == null) {
                OWNED.put(context, byType = new HashMap<>());
            }
            List<Purchase> purchases = byType.get(skuType);
            if (purchases == null) {
                byType.put(skuType, purchases = new ArrayList<>());
            }
            return purchases;
        }
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
