/*
 * View contract that a PaymentSuccessPresenter drives; it adds only a way to show an error message
 * string.
 */
package com.cybevex.drnajeeblecture.ui.subscription.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.subscription.presenter.PaymentSuccessPresenter;

public interface SubscriptionMessageView extends MvpView<PaymentSuccessPresenter>{
    void showError(String errorMsg);
}
