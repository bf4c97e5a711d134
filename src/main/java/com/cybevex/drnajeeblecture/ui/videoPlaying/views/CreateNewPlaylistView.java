package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.CreatePlaylistPresenter;

/**
 * View contract driven by CreatePlaylistPresenter. showMessage takes a string resource id, not text.
 */
public interface CreateNewPlaylistView extends MvpView<CreatePlaylistPresenter> {
    void showLoading();
    void hideLoading();
    void showMessage(int resId);
}
