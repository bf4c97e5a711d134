/*
 * Lists the calls a FreeVideosPresenter can make on its screen: navigation, list display, progress
 * and error states, and snackbars.
 */
package com.cybevex.drnajeeblecture.ui.freevideos.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.freevideos.presenter.FreeVideosPresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;

import java.util.List;

public interface FreeVideosView extends MvpView<FreeVideosPresenter> {
    void openVideo(Video video);

    void openDashboardItem(DashboardSection section);

    void showVideos(List<DashboardSection> data);

    /**
     * In FreeVideosFragment, message is either a String or an Integer string resource id.
     */
    void showError(boolean hasMessage, Object message);

    void setupViews();

    void hideVideos();

    void showProgress();

    void hideProgress();

    void hideError();

    void showSnackbar(int messageResId, int actionResId);
}
