/*
 * Lists the user's playlists and adds the presenter's video to whichever one the user picks. start
 * shows loading and calls loadPlaylists, which fetches the playlists, stores them in the playlists
 * field and passes them to the view. onItemClicked handles position 0 by showing the video itself.
 * Any other position is mapped into the stored list to send an add request for that playlist and
 * the video.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSelectPresenter extends MvpPresenter<VideoListView> {

    private ApiService service;
    /**
     * Starts as an empty list and is replaced by the response body on each successful load, so
     * after a load it holds the list last passed to showVideoList.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private Video video;

    public PlaylistSelectPresenter(ApiService service, Video video) {
        this.service = service;
        this.video = video;
    }

    public void onItemClicked(int position) {
        // position 0 is not a playlist entry
        if (position == 0) {
            getView().showSelectedVideo(video);
            getView().hideEmptyState();
        } else {
            // The click position is used directly as the index into the stored list.
            Playlist playlist = playlists.get(position);
            addToPlaylist(playlist);
        }
    }

    private void addToPlaylist(final Playlist playlist) {
        service.addVideoToPlaylist(String.valueOf(playlist.getId()), String.valueOf(video.getId()))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (!isViewAttached()) return;
                        if (response.isSuccessful()) {
                            getView().showMessage(R.string.added_to_playlist);
                            getView().hideEmptyState();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        if (!isViewAttached()) return;
						// Matched by class name in toString(): timeouts and unknown hosts get a
						// message and other failures get none; the empty state is hidden either
						// way.
						if(t.toString() != null) {
							if (t.toString().contains("SocketTimeoutException"))
								getView().showMessage(R.string.poor_internet_connection);
							else if (t.toString().contains("UnknownHostException"))
								getView().showMessage(R.string.please_check_your_internet_connection);
						}
                        getView().hideEmptyState();
                    }
                });
    }

    @Override
    public void start() {
        getView().showLoading();
        loadPlaylists();
    }

    private void loadPlaylists() {
        getView().hideLoading();
        service.getPlaylists().enqueue(new Callback<List<Playlist>>() {
            @Override
            public void onResponse(Call<List<Playlist>> call, Response<List<Playlist>> response) {
                if (!isViewAttached()) return;
                // The empty state is shown on every response before the body check, so a failed or
                // null-bodied response leaves only the empty state visible.
                getView().showEmptyState();
                if (response.isSuccessful() && response.body() != null) {
                    playlists = response.body();
                    getView().showVideoList(playlists);
                }
            }

            @Override
            public void onFailure(Call<List<Playlist>> call, Throwable t) {
                if (!isViewAttached()) return;
                getView().showEmptyState();
				if(t.toString() != null) {
					if (t.toString().contains("SocketTimeoutException"))
						getView().showMessage(R.string.poor_internet_connection);
					else if (t.toString().contains("UnknownHostException"))
						getView().showMessage(R.string.please_check_your_internet_connection);
				}
            }
        });
    }
}
