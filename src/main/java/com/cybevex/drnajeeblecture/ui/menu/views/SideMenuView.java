package com.cybevex.drnajeeblecture.ui.menu.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.menu.presenter.ContactUsPresenter;

/**
 * View contract of the contact form, driven by ContactUsPresenter: progress, messages, the name
 * and message fields, and closing the screen.
 */
public interface SideMenuView extends MvpView<ContactUsPresenter> {
    void closeScreen();

    void hideProgress();

    void showToast(int messageResId);

    void showSnackbar(int messageResId, int actionResId);

    void resetMessage();

    void showProgress();

    void showName(String name);

    void showToast(String message);
}
