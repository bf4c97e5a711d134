package com.cybevex.drnajeeblecture.ui.home.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.home.presenter.HomePresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;

import java.util.List;

/**
 * Calls the presenter makes on the home screen. showTabs expects one icon per tab, and setTitle
 * expects a string resource id.
 */
public interface HomeView extends MvpView<HomePresenter> {
    void openVideo(Video video);
    void showSuggestions(List<String> suggestions);
    void showTabs(int[] icons);
    void setTitle(int titleResId);
    void updateCounts(int tabIndex, int videosCount);
    void openSearchResults(String query);
    void hideProgress();
    void selectDefaultTab();
    void onChar(char c);
}
