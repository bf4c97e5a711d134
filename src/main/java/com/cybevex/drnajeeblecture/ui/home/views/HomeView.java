package com.cybevex.drnajeeblecture.ui.home.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.home.presenter.HomePresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;

import java.util.List;

/**
 * Calls the presenter makes on the home screen. showTabCounts expects one count per tab, and
 * setViewName expects a string resource id.
 */
public interface HomeView extends MvpView<HomePresenter> {
    void openVideo(Video video);
    void showSuggestions(List<String> suggestions);
    void showTabCounts(int[] counts);
    void setViewName(int viewNameResId);
    void updateCounts(int tabIndex, int videosCount);
    void openDashboard(String category);
    void hideProgress();
    void selectDefaultTab();
    void onChar(char c);
}
