package com.cybevex.drnajeeblecture.ui.menu.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.menu.presenter.ContactUsPresenter;

/**
 * View contract whose presenter type is ContactUsPresenter. It covers progress, side items, a
 * title and a subtitle.
 */
public interface SideMenuView extends MvpView<ContactUsPresenter> {
    void showSideProgress();

    void hideSideProgress();

    void openSideItem(int itemId);

    void openSideItemWithIds(int itemId, int titleId);

    void hideSideItemOne();

    void showSideItemTwo();

    void showSideTitle(String title);

    void showSideSubtitle(String subtitle);
}
