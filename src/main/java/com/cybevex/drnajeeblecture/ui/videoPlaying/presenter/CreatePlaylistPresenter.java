package com.cybevex.drnajeeblecture.ui.videoPlaying.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.CreateNewPlaylistView;

import e.b_2;
import e.d_2;
import e.l;

/**
 * Creates a playlist by title, then adds the video to that new playlist.
 */
public class CreatePlaylistPresenter extends MvpPresenter<CreateNewPlaylistView> {

    private ApiService service;
    private Video video;

    public CreatePlaylistPresenter(ApiService service, Video video) {
        this.service = service;
        this.video = video;
    }

    private void addToPlaylist(Playlist playlist) {
        service.addVideoToPlaylist(String.valueOf(playlist.getId()), String.valueOf(video.getId()))
                .a(new d_2<Object>() {
                    @Override
                    public void a(b_2<Object> call, l<Object> response) {
                        if (!isViewAttached()) return;
                        if (response.c()) {
                            getView().showMessage(R.string.added_to_playlist);
                        }
                    }

                    @Override
                    public void a(b_2<Object> call, Throwable t) {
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

    @Override
    public void start() {
        // Loading stays visible until a createPlaylist callback, or a failed add, hides it.
        getView().showLoading();
    }

    public void createPlaylist(String title) {
        service.createPlaylist(title).a(new d_2<Playlist>() {
            @Override
            public void a(b_2<Playlist> call, l<Playlist> response) {
                if (!isViewAttached()) return;
                // The add runs only after the server returns the new playlist, because its id is
                // needed.
                if (response.c() && response.d() != null) {
                    getView().showMessage(R.string.playlist_created);
                    getView().hideLoading();
                    // A second request; its failure shows its own message and hides loading again,
                    // which does no harm.
                    addToPlaylist(response.d());
                }
            }

            @Override
            public void a(b_2<Playlist> call, Throwable t) {
                if (!isViewAttached()) return;
				// Only timeouts and unknown-host failures get a message; loading is hidden either
				// way.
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
