/*
 * Callbacks that PremiumVideosPresenter uses to drive the premium videos screen: setting up the
 * views, showing or hiding loading and errors, showing sections and snackbars, and opening a video
 * or a section. The error callback takes either a String or a resource id.
 */
package com.cybevex.drnajeeblecture.ui.premiumvideos.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.premiumvideos.presenters.PremiumVideosPresenter;

import java.util.List;

public interface PremiumVideosView extends MvpView<PremiumVideosPresenter> {
    void showVideo(Video video);

    void openDashboardItem(DashboardSection section);

    void showVideos(List<DashboardSection> allVideos);

    void showError(boolean isCustomMessage, Object msg);

    void showLoading();

    void hideLoading();

    void showSnackbar(int messageResId, int actionResId);

    void setupViews();

    void hideError();
}
