/*
 * This is the contract the presenter drives: list display, error display, progress and list
 * visibility, and one-time view setup. The showError message is either a String or a string
 * resource id.
 */
package com.cybevex.drnajeeblecture.ui.notification.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.notification.model.NotificationItem;
import com.cybevex.drnajeeblecture.ui.notification.presenter.NotificationPresenter;

import java.util.List;

public interface NotificationView extends MvpView<NotificationPresenter> {
    void showNotifications(List<NotificationItem> items);
    void showError(boolean useProvidedMessage, Object message);
    void initViews();
    void hideError();
    void showProgress();
    void hideProgress();
    void hideList();
}
