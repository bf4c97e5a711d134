/*
 * Contract the presenter calls to drive the dashboard screen: loading, error and content
 * visibility, section display, playback and navigation.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.dashboard.presenter.DashboardPresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;

import java.util.List;

public interface DashboardView extends MvpView<DashboardPresenter> {
    void hideContent();

    void hideError();

    void hideLoading();

    void showSnackbar(int messageResId, int actionResId);

    void playVideo(Video video);

    void setupViews();

    /**
     * messageAnyType is a String or an Integer resource id; with retryEnabled false the fragment
     * shows its generic message.
     */
    void showError(boolean retryEnabled, Object messageAnyType);

    void showLoading();

    void showSection(DashboardSection section);

    void showSections(List<DashboardSection> sections);
}
