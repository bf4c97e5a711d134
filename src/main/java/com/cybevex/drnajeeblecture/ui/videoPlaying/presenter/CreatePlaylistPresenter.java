/*
 * Creates a playlist on the server from a title and then adds the presenter's video to it,
 * reporting each step through the attached view. start turns the loading indicator on, and
 * createPlaylist sends the create request. Its success callback passes the returned Playlist to
 * addToPlaylist, which sends a second request pairing the new playlist id with the video id. The
 * video and ApiService are fixed at construction and used by both requests.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.CreateNewPlaylistView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePlaylistPresenter extends MvpPresenter<CreateNewPlaylistView> {

    private ApiService service;
    private Video video;

    public CreatePlaylistPresenter(ApiService service, Video video) {
        this.service = service;
        this.video = video;
    }

    /**
     * Only reached from createPlaylist's success path, so the playlist here is the one the server
     * just returned; both ids are sent as strings.
     */
    private void addToPlaylist(Playlist playlist) {
        service.addVideoToPlaylist(String.valueOf(playlist.getId()), String.valueOf(video.getId()))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Retrofit callbacks can arrive after the view has gone, so each callback
                        // returns early when no view is attached instead of calling getView().
                        if (!isViewAttached()) return;
                        if (response.isSuccessful()) {
                            getView().showMessage(R.string.added_to_playlist);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        if (!isViewAttached()) return;
						// Throwable.toString() starts with the exception's class name, so these
						// substring tests pick out timeouts and unresolved hosts; any other
						// failure hides the loading indicator with no message.
						if(t.toString() != null) {
							if (t.toString().contains("SocketTimeoutException"))
								getView().showMessage(R.string.poor_internet_connection);
							else if (t.toString().contains("UnknownHostException"))
								getView().showMessage(R.string.please_check_your_internet_connection);
						}
                        getView().hideLoading();
                    }
                });
    }

    @Override
    public void start() {
        getView().showLoading();
    }

    public void createPlaylist(String title) {
        service.createPlaylist(title).enqueue(new Callback<Playlist>() {
            @Override
            public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                if (!isViewAttached()) return;
                if (response.isSuccessful() && response.body() != null) {
                    getView().showMessage(R.string.playlist_created);
                    getView().hideLoading();
                    // Chained here so the add request uses the server-assigned id of the playlist
                    // just created.
                    addToPlaylist(response.body());
                } else {
                    getView().hideLoading();
                    getView().showMessage(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Playlist> call, Throwable t) {
                if (!isViewAttached()) return;
				if(t.toString() != null) {
					if (t.toString().contains("SocketTimeoutException"))
						getView().showMessage(R.string.poor_internet_connection);
					else if (t.toString().contains("UnknownHostException"))
						getView().showMessage(R.string.please_check_your_internet_connection);
				}
                getView().hideLoading();

            }
        });
    }
}
