/*
 * Drives the message shown after a purchase. start dereferences getView() with no check, so it
 * must run while the view is attached, as in the activity's onCreate. It sends an empty string to
 * showError, and the activity answers by showing its fixed subscribed message.
 */
package com.cybevex.drnajeeblecture.ui.subscription.presenter;

import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.InAppPurchase;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionMessageView;

public class PaymentSuccessPresenter
    extends MvpPresenter<SubscriptionMessageView> {

  private AppPreferences preferences;
  private ApiService apiService;
  private InAppPurchase purchaseDetail;

  public PaymentSuccessPresenter(ApiService apiService, AppPreferences preferences,
                                 InAppPurchase purchaseDetail) {
    this.apiService = apiService;
    this.preferences = preferences;
    this.purchaseDetail = purchaseDetail;
  }

  private void release() {

  }

  public void start() {
    getView().showError("");
    release();
  }
}
