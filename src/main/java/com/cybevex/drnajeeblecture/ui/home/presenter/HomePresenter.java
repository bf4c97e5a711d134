package com.cybevex.drnajeeblecture.ui.home.presenter;

import android.net.Uri;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.home.views.HomeView;
import com.cybevex.drnajeeblecture.ui.model.Video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the home screen: the five tab icons and the title of the selected tab, and the
 * search box's suggestions, which are the titles of the videos the server finds for the typed text.
 */
public class HomePresenter extends MvpPresenter<HomeView> {

    // Same order as HomePagerAdapter's pages: dashboard, categories, playlists, notifications, menu.
    private static final int[] TAB_ICONS = {R.drawable.ic_tab_dashboard, R.drawable.ic_tab_categories,
            R.drawable.ic_tab_playlists, R.drawable.ic_tab_notifications, R.drawable.ic_tab_menu};
    private static final int[] TAB_TITLES = {R.string.dashboard, R.string.categories,
            R.string.my_playlists, R.string.latest_news, R.string.menu};

    private ApiService apiService;
    private AppPreferences appPreferences;
    private int selectedTab;
    private Call<List<Video>> searchCall;
    // The videos whose titles were last shown as suggestions, in the same order.
    private List<Video> searchResults = new ArrayList<>();

    public HomePresenter(ApiService apiService, AppPreferences appPreferences) {
        this.apiService = apiService;
        this.appPreferences = appPreferences;
    }

    /**
     * The title is set first: showTabs may select another tab, which sets its own title.
     */
    public void showNavigation() {
        selectedTab = 0;
        getView().setTitle(TAB_TITLES[selectedTab]);
        getView().showTabs(TAB_ICONS);
    }

    public void showTabTitle(int position) {
        selectedTab = position;
        getView().setTitle(TAB_TITLES[position]);
    }

    public void refreshTitle(boolean updated) {
        if (updated) {
            getView().setTitle(TAB_TITLES[selectedTab]);
        }
    }

    /**
     * Asks the server for the text; a newer text cancels the request still running for an older one.
     */
    public void onSearchQueryChanged(String text) {
        if (searchCall != null) {
            searchCall.cancel();
        }
        // The text is one path segment, so it goes percent-encoded, as the results list sends it.
        searchCall = apiService.searchVideos(Uri.encode(text), appPreferences.getLanguageCode());
        searchCall.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (!isViewAttached() || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                searchResults = response.body();
                List<String> titles = new ArrayList<>();
                for (Video video : searchResults) {
                    titles.add(video.getTitle());
                }
                getView().showSuggestions(titles);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                // No suggestions: the box stays usable and submitting still searches.
            }
        });
    }

    public void openLecture(int position) {
        getView().openVideo(searchResults.get(position));
    }

    public void search(String query) {
        getView().openSearchResults(query);
    }
}
