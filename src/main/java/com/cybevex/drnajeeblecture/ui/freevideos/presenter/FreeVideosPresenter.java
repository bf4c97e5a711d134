package com.cybevex.drnajeeblecture.ui.freevideos.presenter;

import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.freevideos.views.FreeVideosView;
import com.cybevex.drnajeeblecture.ui.model.Video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds sections in load order (latest, top, all free). The positions the view reports index
 * straight into this list.
 */
public class FreeVideosPresenter extends MvpPresenter<FreeVideosView> {

    private ApiService apiService;
    private String languageCode;
    private AppPreferences offlineStore;
    private List<DashboardSection> sections;

    public FreeVideosPresenter(ApiService apiService, AppPreferences offlineStore) {
        this.apiService = apiService;
        this.offlineStore = offlineStore;
        languageCode = offlineStore.getLanguageCode();
        sections = new ArrayList<>();
    }

    public void start() {
        getView().setupViews();
        loadLatestVideos();
    }

    public void retryLoad() {
        // A reload starts the three sections afresh, so none shows twice.
        sections = new ArrayList<>();
        loadLatestVideos();
    }

    /**
     * For a Throwable, hides progress and then matches on toString(), which starts with the
     * exception class name. A timeout and an unresolved host each get their own message; anything
     * else shows getMessage(), or the generic text when there is none.
     */
    private void showError(Throwable t) {
        // A callback can arrive after the view has detached, and then nothing is shown.
        if (!isViewAttached()) {
            return;
        }

        getView().hideProgress();
        if (t.toString() != null) {
            if (t.toString().contains("SocketTimeoutException")) {
                getView().showError(true, R.string.poor_internet_connection);
            } else if (t.toString().contains("UnknownHostException")) {
                getView().showError(true, R.string.please_check_your_internet_connection);
            } else {
                getView().showError(true, t.getMessage() != null ? t.getMessage() : R.string.something_went_wrong);
            }
        }
    }

    public void openSection(int position) {
        getView().openDashboardItem(sections.get(position));
    }

    // Sections load one after another: latest, then top, then all free videos.
    private void loadLatestVideos() {
        getView().showProgress();
        // Progress is shown once here for the whole chain. It is hidden by the last step or by
        // the step that fails.
        apiService.getFreeVideos("getlatestvideos", String.valueOf(5), languageCode, true).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // Returning here also ends the chain, because the next request only starts from
                // the success branch below.
                if (!isViewAttached()) {
                    return;
                }

                // A section is added and the chain moves on only when isSuccessful() holds and body()
                // is non-null. Otherwise the chain stops: the progress is hidden, an error shows and
                // later sections are never requested.
                if (response.isSuccessful() && response.body() != null) {
                    sections.add(new DashboardSection(R.string.latest_free_videos, response.body()));
                    // The view is refreshed after each section, so earlier sections appear before
                    // later requests finish.
                    getView().showVideos(sections);
                    loadTopVideos();
                } else {
                    getView().hideProgress();
                    getView().showError(false, response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                showError(t);
            }
        });
    }

    private void loadTopVideos() {
        apiService.getFreeVideos("gettopvideos", String.valueOf(5), languageCode, true).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (!isViewAttached()) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    sections.add(new DashboardSection(R.string.top_free_videos, response.body()));
                    getView().showVideos(sections);
                    loadFreeVideos();
                } else {
                    getView().hideProgress();
                    getView().showError(false, response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                showError(t);
            }
        });
    }

    private void loadFreeVideos() {
        apiService.getVideosByType("getfreevideos", languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (!isViewAttached()) {
                    return;
                }

                // This is the last step of the chain, so progress is hidden whatever the outcome.
                getView().hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    sections.add(new DashboardSection(R.string.aa_free_videos, response.body()));
                    getView().showVideos(sections);
                } else {
                    getView().showError(false, response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                showError(t);
            }
        });
    }

    /**
     * sectionPosition picks the section and videoPosition picks the video inside it, matching the
     * order the row adapter forwards.
     */
    public void onVideoClicked(int videoPosition, int sectionPosition) {
        Video video = sections.get(sectionPosition).getVideos().get(videoPosition);
        // Without a network, only downloaded videos open. Any other video shows the no-connection
        // prompt instead.
        if(!MyApplication.isNetworkAvailable() && !offlineStore.isOfflineVideo(video)) {
            getView().showSnackbar(R.string.no_connection, R.string.go_offline);
            return;
        }

        getView().openVideo(video);
    }

    /**
     * Regaining a connection reloads from the first section. Losing it hides the lists and shows a
     * connection error.
     */
    public void onNetworkStateChanged(boolean isConnected) {
        if (isConnected) {
            getView().hideError();
            retryLoad();
        } else {
            getView().hideVideos();
            getView().showError(true, R.string.please_check_your_internet_connection);
        }
    }
}
