/*
 * Contract for a screen driven by ChangePasswordPresenter: input watchers, progress indicator,
 * closing, and an int message.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import com.cybevex.drnajeeblecture.ui.base.BaseView;
import com.cybevex.drnajeeblecture.ui.profile.presenters.ChangePasswordPresenter;

public interface ProfileNavigationView extends BaseView<ChangePasswordPresenter> {
    void addInputWatchers();
    void showProgress();
    void hideProgress();
    void closeScreen();
    void showMessage(int message);
}
