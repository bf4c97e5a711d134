/*
 * Contract that VideoListPresenter drives. It shows the list, sets the toolbar, loading and
 * zero-case state, and reports failures through an error view, a toast or a snackbar. It also sets
 * the screen title from text or a resource, and starts playback.
 */
package com.cybevex.drnajeeblecture.ui.videoList.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoList.presenters.VideoListPresenter;

import java.util.List;

public interface VideoListView extends MvpView<VideoListPresenter>{
    void showVideos(List<Video> videos);
    void showSnackbar(int messageRes, int actionRes);
    void setToolbarVisible(boolean isToolbarVisible);
    void playVideo(Video video);
    void setScreenTitle(String title);
    void setScreenTitleRes(int titleRes);
    /**
     * message is either a String or an Integer resource id; with hasError false, VideoListFragment
     * shows its generic text instead.
     */
    void showErrorCase(boolean hasError, Object message);
    void hideLoading();
    void showLoading();
    void showToast(int messageRes);
    void hideZeroCase();
    void showEmptyMessage(int i);
}
