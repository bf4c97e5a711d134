/*
 * Builds the dashboard as an ordered list of video sections by chaining network requests: each
 * successful response appends one section, passes the whole list to the view and only then starts
 * the next request. Every load begins with the featured request (from initialize or reload), which
 * clears the list, then branches on the stored user: free users get latest, top and free-video
 * sections; others get latest, top and trending. The sections list is shared state that
 * openSection and onVideoClicked index with positions reported by the view. The spinner is shown
 * at the start and hidden at the end of either path or at the first error.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.presenter;

import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.dashboard.views.DashboardView;
import com.cybevex.drnajeeblecture.ui.model.Video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DashboardPresenter extends MvpPresenter<DashboardView> {
    private ApiService apiService;
    /**
     * Only the featured step clears this list and each later step appends to it, so a complete run
     * holds four sections in request order, for example featured, latest, top, free.
     */
    private List<DashboardSection> sections;
    private AppPreferences sessionManager;
    /**
     * Read once in the constructor and sent with every request, so a language changed later in
     * preferences is not used by this presenter.
     */
    private String languageCode;

    /**
     * appPreferences must be non-null, since the language code is read from it at once.
     */
    public DashboardPresenter(ApiService apiService, AppPreferences appPreferences) {
        this.apiService = apiService;
        this.sessionManager = appPreferences;
        this.languageCode = this.sessionManager.getLanguageCode();
        this.sections = new ArrayList();
    }

    /**
     * Maps request failures to messages by matching the exception class name in its string form. A
     * timeout gives the poor-connection text, an unresolved host gives the check-connection text,
     * and anything else shows its own message, or the generic text when it has none. All three
     * offer retry. Nothing happens once the view has detached.
     */
    private void handleError(Throwable t) {
        if (isViewAttached()) {
            getView().hideLoading();
            // The String message and the integer resource id both reach the view as Object, and
            // the fragment tells them apart by type.
            if (t.toString() != null) {
                if (t.toString().contains("SocketTimeoutException")) {
                    getView().showError(true, Integer.valueOf(R.string.poor_internet_connection));
                } else if (t.toString().contains("UnknownHostException")) {
                    getView().showError(true, Integer.valueOf(R.string.please_check_your_internet_connection));
                } else {
                    getView().showError(true, t.getMessage() != null ? t.getMessage() : R.string.something_went_wrong);
                }
            }
        }
    }

    // Free users get the free video sections, everyone else the premium ones.
    private void loadLatestVideos() {
        if (this.sessionManager.getUser().isFreeUser()) {
            loadLatestFreeVideos();
        } else {
            loadLatestPremiumVideos();
        }
    }

    /**
     * The spinner is already visible from the featured step, so showing it again here changes
     * nothing on screen.
     */
    private void loadLatestFreeVideos() {
        getView().showLoading();
        // The count argument is the same as for the top and trending requests; the featured
        // request passes 1.
        this.apiService.getVideos("getlatestvideos", String.valueOf(5), this.languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // The response can arrive after the view has detached, and this guard stops any
                // view call in that case; onFailure relies on handleError's own check instead.
                if (DashboardPresenter.this.isViewAttached()) {
                    // If either check fails, the chain stops and no later section is requested, so
                    // the spinner is hidden. Passing false makes the fragment show its generic
                    // message instead of the value given.
                    if (!response.isSuccessful() || response.body() == null) {
                        DashboardPresenter.this.getView().hideLoading();
                        DashboardPresenter.this.getView().showError(false, response.message());
                        return;
                    }
                    // The section is appended before showSections, so the view always receives the
                    // list including it, as the same list instance.
                    DashboardPresenter.this.sections.add(new DashboardSection(R.string.latest_free_videos, response.body()));
                    ((DashboardView) DashboardPresenter.this.getView()).showSections(DashboardPresenter.this.sections);
                    // Starting the next request only from this callback keeps the order fixed and
                    // means a failure at any step leaves the later sections unrequested.
                    DashboardPresenter.this.loadTopFreeVideos();
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                DashboardPresenter.this.handleError(t);
            }
        });
    }

    /**
     * No showLoading here: this step only runs from the latest-free callback, while the spinner is
     * still showing.
     */
    private void loadTopFreeVideos() {
        this.apiService.getVideos("gettopvideos", String.valueOf(5), this.languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (DashboardPresenter.this.isViewAttached()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        DashboardPresenter.this.getView().hideLoading();
                        DashboardPresenter.this.getView().showError(false, response.message());
                        return;
                    }
                    DashboardPresenter.this.sections.add(new DashboardSection(R.string.top_free_videos, response.body()));
                    ((DashboardView) DashboardPresenter.this.getView()).showSections(DashboardPresenter.this.sections);
                    DashboardPresenter.this.loadFreeVideos();
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                DashboardPresenter.this.handleError(t);
            }
        });
    }

    /**
     * Unlike the other steps, this request sends no count argument.
     */
    private void loadFreeVideos() {
        this.apiService.getVideosByType("getfreevideos", this.languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (DashboardPresenter.this.isViewAttached()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        DashboardPresenter.this.getView().hideLoading();
                        DashboardPresenter.this.getView().showError(false, response.message());
                        return;
                    }
                    DashboardPresenter.this.sections.add(new DashboardSection(R.string.aa_free_videos, response.body()));
                    ((DashboardView) DashboardPresenter.this.getView()).showSections(DashboardPresenter.this.sections);
                    // Last step of the free path, so the spinner is hidden here.
                    DashboardPresenter.this.getView().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                DashboardPresenter.this.handleError(t);
            }
        });
    }

    /**
     * Mirrors the free path's first step, but the section gets the premium title and the chain
     * continues to top and trending videos.
     */
    private void loadLatestPremiumVideos() {
        getView().showLoading();
        this.apiService.getVideos("getlatestvideos", String.valueOf(5), this.languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (DashboardPresenter.this.isViewAttached()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        DashboardPresenter.this.getView().hideLoading();
                        DashboardPresenter.this.getView().showError(false, response.message());
                        return;
                    }
                    DashboardPresenter.this.sections.add(new DashboardSection(R.string.latest_premium_videos, response.body()));
                    ((DashboardView) DashboardPresenter.this.getView()).showSections(DashboardPresenter.this.sections);
                    // Continues the premium path: top videos, then trending.
                    DashboardPresenter.this.loadTopPremiumVideos();
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                DashboardPresenter.this.handleError(t);
            }
        });
    }

    private void loadTopPremiumVideos() {
        this.apiService.getVideos("gettopvideos", String.valueOf(5), this.languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (DashboardPresenter.this.isViewAttached()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        DashboardPresenter.this.getView().hideLoading();
                        DashboardPresenter.this.getView().showError(false, response.message());
                        return;
                    }
                    DashboardPresenter.this.sections.add(new DashboardSection(R.string.top_premium_videos, response.body()));
                    ((DashboardView) DashboardPresenter.this.getView()).showSections(DashboardPresenter.this.sections);
                    // Trending follows top videos only on the premium path.
                    DashboardPresenter.this.loadTrendingVideos();
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                DashboardPresenter.this.handleError(t);
            }
        });
    }

    private void loadTrendingVideos() {
        this.apiService.getVideos("gettrendingvideos", String.valueOf(5), this.languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (DashboardPresenter.this.isViewAttached()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        DashboardPresenter.this.getView().hideLoading();
                        DashboardPresenter.this.getView().showError(false, response.message());
                        return;
                    }
                    DashboardPresenter.this.sections.add(new DashboardSection(R.string.trending_videos, response.body()));
                    ((DashboardView) DashboardPresenter.this.getView()).showSections(DashboardPresenter.this.sections);
                    // Last step of the premium path, so the spinner is hidden here.
                    DashboardPresenter.this.getView().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                DashboardPresenter.this.handleError(t);
            }
        });
    }

    /**
     * Entry point of every load, used by both initialize and reload.
     */
    private void loadFeaturedVideos() {
        getView().showLoading();
        this.apiService.getVideos("getfeaturedvideos", String.valueOf(1), this.languageCode).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (DashboardPresenter.this.isViewAttached()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        DashboardPresenter.this.getView().hideLoading();
                        DashboardPresenter.this.getView().showError(false, response.message());
                        return;
                    }
                    // A reload starts the list afresh, so no section shows twice.
                    DashboardPresenter.this.sections.clear();
                    DashboardPresenter.this.sections.add(new DashboardSection(R.string.featured_videos, response.body()));
                    ((DashboardView) DashboardPresenter.this.getView()).showSections(DashboardPresenter.this.sections);
                    // The user type is checked again on each load, unlike the language code, which
                    // is fixed at construction.
                    DashboardPresenter.this.loadLatestVideos();
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                DashboardPresenter.this.handleError(t);
            }
        });
    }

    /**
     * position indexes the sections list as last shown; an index outside it makes ArrayList.get
     * throw IndexOutOfBoundsException.
     */
    public void openSection(int position) {
        getView().showSection((DashboardSection) this.sections.get(position));
    }

    /**
     * itemSectionsIndex picks the section and position picks the video inside it. The video plays
     * when the network is up or when preferences report it as stored offline; when offline and not
     * stored, a snackbar offers the offline action instead.
     */
    public void onVideoClicked(final int position, final int itemSectionsIndex) {
        final Video video = (Video) ((DashboardSection) this.sections.get(itemSectionsIndex)).getVideos().get(position);
        if (MyApplication.isNetworkAvailable() || this.sessionManager.isOfflineVideo(video)) {
            getView().playVideo(video);
        } else {
            getView().showSnackbar(R.string.no_connection, R.string.go_offline);
        }
    }

    public void onNetworkChanged(boolean isConnected) {
        // On reconnect the error is hidden and the whole dashboard is rebuilt from the featured
        // step; on loss the list is hidden and a retryable check-connection error is shown.
        if (isConnected) {
            getView().hideError();
            reload();
            return;
        }
        getView().hideContent();
        getView().showError(true, Integer.valueOf(R.string.please_check_your_internet_connection));
    }

    /**
     * setupViews must run first, because showSections uses the adapter it creates.
     */
    public void initialize() {
        getView().setupViews();
        loadFeaturedVideos();
    }

    public void reload() {
        loadFeaturedVideos();
    }
}
