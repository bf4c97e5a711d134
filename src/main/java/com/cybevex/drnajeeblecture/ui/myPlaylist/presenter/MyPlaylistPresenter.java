package com.cybevex.drnajeeblecture.ui.myPlaylist.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.BasePresenter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.myPlaylist.views.MyPlaylistView;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * Presenter for the playlist screen. playlists holds the last list loaded with a non-null body, and
 * the positions given to openPlaylist and removePlaylist index into it.
 */
public class MyPlaylistPresenter extends BasePresenter<MyPlaylistView> {
    private ApiService apiService;
    private List<Playlist> playlists;
    private boolean toolbarVisible;

    public MyPlaylistPresenter(ApiService apiService, boolean toolbarVisible) {
        this.apiService = apiService;
        this.toolbarVisible = toolbarVisible;
    }

    private void loadPlaylist() {
        // Callers must have a view attached here, because getView() is used before the request
        // starts.
        getView().showProgress();

        apiService.getPlaylists().enqueue(new Callback<List<Playlist>>() {
            @Override
            public void onResponse(Call<List<Playlist>> call, Response<List<Playlist>> response) {
                // The reply can arrive after the view has been detached, so it is dropped without
                // touching the view.
                if(!isViewAttached()) {
                    return;
                }
                getView().hideProgress();

                // A successful response with a null body is handled like a failed one and hides
                // the list.
                if(response.isSuccessful() && response.body() != null) {
                    playlists = response.body();
                    showPlaylists();
                } else {
                    getView().hidePlaylist();
                }
            }

            @Override
            public void onFailure(Call<List<Playlist>> call, Throwable t) {
                if(!isViewAttached()) {
                    return;
                }
                getView().hideProgress();
                getView().hidePlaylist();
            }
        });
    }

    /**
     * Only a timeout or an unknown host produces a toast, matched as a substring of toString().
     * Any other error just hides the progress wheel.
     */
    private void handleError(Throwable error) {
        if(!isViewAttached()) {
            return;
        }
        getView().hideProgress();

        if(error.toString() != null) {
            if(error.toString().contains("SocketTimeoutException")) {
                getView().showToast(R.string.poor_internet_connection);
            } else if(error.toString().contains("UnknownHostException")) {
                getView().showToast(R.string.please_check_your_internet_connection);
            }
        }
    }

    private void showPlaylists() {
        // Only reached after a non-null body has been stored, so playlists is set here.
        if(playlists.size() != 0) {
            getView().showPlaylist(playlists);
        } else {
            getView().showEmptyState();
        }
    }

    /**
     * The item is removed locally only after the server reports success. The playlist itself is
     * removed then, not the position, which an earlier removal or a reload may have shifted.
     */
    public void removePlaylist(final int position) {
        getView().showProgress();
        final Playlist playlist = playlists.get(position);

        apiService.deletePlaylist(String.valueOf(playlist.getId())).enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if(!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        // An unsuccessful response leaves the list unchanged and shows no message.
                        // Removing the last one leaves the empty state, as a first empty load does.
                        if(response.isSuccessful()) {
                            playlists.remove(playlist);
                            if(playlists.isEmpty()) {
                                getView().hidePlaylist();
                            }
                            showPlaylists();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        handleError(t);
                    }
                }

        );
    }

    /**
     * Going online reloads the list and shows history. Going offline hides both.
     */
    public void onNetworkStateChanged(boolean hasInternet) {
        if(hasInternet) {
            loadPlaylist();

            getView().showHistory();
        } else {
            getView().hidePlaylist();

            getView().hideHistory();
        }
    }

    public void openPlaylist(int position) {
        getView().openPlaylist(playlists.get(position));
    }

    public void onViewReady() {
        getView().setupLayout(toolbarVisible);
        loadPlaylist();
    }

    public void refresh() {
        loadPlaylist();
    }

    public void openHistory() {
        getView().openDashboardItem(new DashboardSection(R.string.history, null));
    }

    public void openDownloadedVideos() {
        getView().openDashboardItem(new DashboardSection(R.string.downloaded_videos, null));
    }
}
