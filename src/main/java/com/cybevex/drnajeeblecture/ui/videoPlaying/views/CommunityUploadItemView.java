package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.PlaylistItemPresenter;

/**
 * View contract driven by PlaylistItemPresenter: shows one community upload's image.
 */
public interface CommunityUploadItemView extends MvpView<PlaylistItemPresenter> {
    void showImage(String url);
}
