/*
 * Lists the screen updates and navigation that MyPlaylistPresenter can ask of its view, and
 * MyPlaylistFragment carries each one out through visibility changes, its adapter or calls on the
 * host activity.
 */
package com.cybevex.drnajeeblecture.ui.myPlaylist.views;

import com.cybevex.drnajeeblecture.ui.base.BaseView;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.myPlaylist.presenter.MyPlaylistPresenter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;

import java.util.List;

public interface MyPlaylistView extends BaseView<MyPlaylistPresenter> {
    /**
     * Gets the presenter's own stored list, which removePlaylist later edits in place.
     */
    void showPlaylist(List<Playlist> videos);

    void setupLayout(boolean toolbarVisible);

    void openPlaylist(Playlist playlist);

    void showProgress();

    void hideProgress();

    void hidePlaylist();

    void showEmptyState();

    void hideHistory();

    void showHistory();

    void openDashboardItem(DashboardSection dashboardItem);

    void showToast(int stringId);
}
