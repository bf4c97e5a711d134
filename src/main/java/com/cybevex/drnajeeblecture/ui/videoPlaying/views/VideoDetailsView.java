package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.VideoDetailsPresenter;

/**
 * View contract driven by VideoDetailsPresenter. showMessage takes a string resource id, not text.
 */
public interface VideoDetailsView extends MvpView<VideoDetailsPresenter> {
    void showVideo(Video video);
    void playVideo(String url);
    void startDownload();
    void openFullScreen(Video video);
    void shareVideo(String link);
    void showMessage(int resId);
    void addToPlaylist(Video video);
    void refreshPages();
}
