package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.CommunityUpload;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.PagedVideosPresenter;

import java.util.List;

/**
 * View contract driven by PagedVideosPresenter. showVideos always receives the same growing list;
 * showMessage takes a string resource id, not text.
 */
public interface CommunityUploadsView extends MvpView<PagedVideosPresenter> {
    void setAdBannerVisible(boolean visible);
    void showLoading();
    void hideLoading();
    void showVideos(List<CommunityUpload> uploads);
    void showMessage(int resId);
    void openCommunityUpload(CommunityUpload upload);
    void openAddCommunityUpload();
}
