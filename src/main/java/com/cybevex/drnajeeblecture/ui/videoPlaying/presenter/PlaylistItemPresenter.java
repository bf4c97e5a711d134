/*
 * Binds one community upload to a list-item view: start shows the upload's image URL, and the
 * upload is fixed at construction.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.presenter;

import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.CommunityUpload;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.CommunityUploadItemView;

public class PlaylistItemPresenter extends MvpPresenter<CommunityUploadItemView> {

    private CommunityUpload upload;

    public PlaylistItemPresenter(CommunityUpload upload) {
        this.upload = upload;
    }

    @Override
    public void start() {
        getView().showImage(upload.getImageUrl());
    }
}
