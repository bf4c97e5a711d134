/*
 * Contract between PagedListPresenter and the rankings screen: showing progress, appending or
 * clearing ranked users, and reporting errors with a custom String or a string resource id.
 */
package com.cybevex.drnajeeblecture.ui.menu.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.menu.presenter.PagedListPresenter;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;

import java.util.List;

public interface UserRankingsView extends MvpView<PagedListPresenter> {
    void showProgress();

    void hideProgress();

    void showRankings(List<UserProfile> rankings);

    void showError(boolean isCustomMessage, Object message);

    void clearRankings();
}
