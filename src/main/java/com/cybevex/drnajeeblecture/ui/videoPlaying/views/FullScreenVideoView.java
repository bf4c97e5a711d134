package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.VideoPlayerPresenter;

/**
 * View contract driven by VideoPlayerPresenter; showMessage receives the speed label, e.g. "1.0x".
 */
public interface FullScreenVideoView extends MvpView<VideoPlayerPresenter> {
    void playVideo(String url);
    void showMessage(String message);
    void showSmallViewIcon();
    void closeScreen();
}
