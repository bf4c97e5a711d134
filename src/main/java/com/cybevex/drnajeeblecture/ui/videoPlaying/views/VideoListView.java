/*
 * Contract that a playlist-selection screen implements for its PlaylistSelectPresenter: showing
 * the playlists, toggling loading and empty states, reporting the chosen video, and showing
 * messages given as string resource ids.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.PlaylistSelectPresenter;

import java.util.List;

public interface VideoListView extends MvpView<PlaylistSelectPresenter> {
    void showVideoList(List<Playlist> list);
    void showLoading();
    void hideLoading();
    void showEmptyState();
    void hideEmptyState();
    void showSelectedVideo(Video video);
    void showMessage(int resId);
}
