/*
 * View contract that a SubscriptionPresenter drives. It shows progress, a screen title, plan or
 * subscription lists, an empty state, and errors, either as a message or through the error case
 * view.
 */
package com.cybevex.drnajeeblecture.ui.subscription.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.subscription.model.SubscriptionItem;
import com.cybevex.drnajeeblecture.ui.subscription.presenter.SubscriptionPresenter;

import java.util.List;

public interface SubscriptionScreenView extends MvpView<SubscriptionPresenter>{

    void showProgress();

    void hideProgress();

    void showPlans(List<SubscriptionItem> subscriptionItemsList);

    void showError(String errorMsg);

    void showErrorCase( boolean hasError, Object message);

    void showTitle(String screenTitle);

    void showSubscriptions(List<SubscriptionItem> subscriptions);

    void showEmptyState();


}
