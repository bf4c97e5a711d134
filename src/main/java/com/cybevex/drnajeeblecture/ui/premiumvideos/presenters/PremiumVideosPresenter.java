package com.cybevex.drnajeeblecture.ui.premiumvideos.presenters;

import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.premiumvideos.views.PremiumVideosView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the premium sections in load order (latest, top, trending), fetched one request at a time.
 * The positions the view reports index straight into this list.
 */
public class PremiumVideosPresenter extends MvpPresenter<PremiumVideosView> {

    private ApiService apiService;
    private AppPreferences offlineStore;
    private String languageCode;
    private List<DashboardSection> sections;

    public PremiumVideosPresenter(ApiService apiService, AppPreferences offlineStore) {
        this.apiService = apiService;
        this.offlineStore = offlineStore;
        languageCode = offlineStore.getLanguageCode();
        sections = new ArrayList<>();
    }

    public void onStart() {
        getView().setupViews();
        loadLatestVideos();
    }

    /**
     * Loads every section again from the first one, into a new list.
     */
    public void refresh() {
        sections = new ArrayList<>();
        loadLatestVideos();
    }

    public void onSectionClick(int position) {
        getView().openDashboardItem(sections.get(position));
    }

    /**
     * Without a network only downloaded videos open; any other shows the no-connection snackbar.
     */
    public void onVideoClick(int videoPosition, int sectionPosition) {
        Video video = sections.get(sectionPosition).getVideos().get(videoPosition);
        if (!MyApplication.isNetworkAvailable() && !offlineStore.isOfflineVideo(video)) {
            getView().showSnackbar(R.string.no_connection, R.string.go_offline);
            return;
        }
        getView().showVideo(video);
    }

    /**
     * Regaining a connection reloads from the first section. Losing it shows a connection error.
     */
    public void onNetworkStateChanged(boolean isConnected) {
        if (isConnected) {
            getView().hideError();
            refresh();
        } else {
            getView().showError(true, R.string.please_check_your_internet_connection);
        }
    }

    private void loadLatestVideos() {
        // Shown once for the whole chain; hidden by the last step or by an error.
        getView().showLoading();
        loadSection("getlatestvideos", R.string.latest_premium_videos);
    }

    /**
     * Adds the section and moves on to the next one of the chain: latest, top, then trending.
     */
    private void loadSection(final String type, final int titleRes) {
        apiService.getVideos(type, String.valueOf(5), languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // A reply after the view has detached is dropped, which also ends the chain.
                if (!isViewAttached()) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    getView().hideLoading();
                    getView().showError(false, response.message());
                    return;
                }
                sections.add(new DashboardSection(titleRes, response.body()));
                getView().showVideos(sections);
                if (titleRes == R.string.latest_premium_videos) {
                    loadSection("gettopvideos", R.string.top_premium_videos);
                } else if (titleRes == R.string.top_premium_videos) {
                    loadSection("gettrendingvideos", R.string.trending_videos);
                } else {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                showError(t);
            }
        });
    }

    /**
     * A timeout and an unresolved host each get their own message; anything else shows its own
     * message, or the generic text when it has none.
     */
    private void showError(Throwable t) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        if (t.toString().contains("SocketTimeoutException")) {
            getView().showError(true, R.string.poor_internet_connection);
        } else if (t.toString().contains("UnknownHostException")) {
            getView().showError(true, R.string.please_check_your_internet_connection);
        } else {
            getView().showError(t.getMessage() != null, t.getMessage());
        }
    }
}
