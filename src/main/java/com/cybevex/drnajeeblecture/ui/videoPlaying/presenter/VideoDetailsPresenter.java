package com.cybevex.drnajeeblecture.ui.videoPlaying.presenter;

import android.text.TextUtils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.custom.VideoPlayer;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoDetailsView;
import com.cybevex.drnajeeblecture.util.FileUtils;
import com.google.android.exoplayer2.q;

import e.b_2;
import e.d_2;
import e.l;

import java.io.File;

/**
 * Details screen for the current video, driving the shared VideoPlayer instance.
 */
public class VideoDetailsPresenter extends MvpPresenter<VideoDetailsView> {

    private ApiService service;
    private Video video;
    private File file;
    private AppPreferences preferences;

    public VideoDetailsPresenter(ApiService service, Video video, File file, AppPreferences preferences) {
        this.service = service;
        this.video = video;
        this.file = file;
        this.preferences = preferences;
    }

    public void setSpeed(Float speed) {
        q param = new q(speed, 1f);
        VideoPlayer.getInstance().setPlaybackParameters(param);
    }

    /**
     * Swaps the video and reruns start so the view shows the new one, then refreshes the details.
     */
    public void setVideo(Video video) {
        this.video = video;
        start();
        getView().refreshDetails();
    }

    @Override
    public void start() {
        getView().displayVideo(video);
        // Runs on every start, including each setVideo call.
        VideoPlayer.getInstance().enablePlayWhenReady();
    }

    public void addToWatchLater() {
        // A confirmation appears only for a successful response; failures follow the same timeout
        // and unknown-host messages as elsewhere.
        service.addToWatchLater(String.valueOf(video.getId())).a(new d_2<Void>() {
            @Override
            public void a(b_2<Void> call, l<Void> response) {
                if (!isViewAttached()) return;
                if (response.c()) {
                    getView().showMessage(R.string.added_to_watch_later);
                }
            }

            @Override
            public void a(b_2<Void> call, Throwable t) {
                if (!isViewAttached()) return;
				if(t.toString() != null) {
					if (t.toString().contains("SocketTimeoutException"))
						getView().showMessage(R.string.poor_internet_connection);
					else if (t.toString().contains("UnknownHostException"))
						getView().showMessage(R.string.please_check_your_internet_connection);
				}
            }
        });
    }

    public void openDetails() {
        getView().navigateToDetails(video);
    }

    public void loadTitle() {
        // a downloaded copy is preferred over the stream
        String path = FileUtils.findFileById(video.getId(), file);
        // A null or empty path falls back to the stream URL.
        if(TextUtils.isEmpty(path)) {
            path = video.getStreamUrl();
        }
        getView().setTitle(path);
        VideoPlayer.getInstance().resume();
    }

    public void openChannel() {
        getView().navigateToChannel(video);
    }

    public void pause() {
        VideoPlayer.getInstance().pause();
    }

    public void play() {
        VideoPlayer.getInstance().release();
    }

    public void openLink() {
        getView().openUrl(video.getWebUrl());
    }

    /**
     * Checked in order: already downloaded, then already queued, and only then queued, so a video
     * in either state is not added again.
     */
    public void download() {
        if(preferences.isOfflineVideo(video)) {
            getView().showMessage(R.string.video_already_downloaded);
        } else if(preferences.isPendingDownload(video)) {
            getView().showMessage(R.string.video_is_in_download_queue);
        } else {
            getView().showMessage(R.string.video_added_in_download_queue);
            preferences.addPendingDownload(video);
        }
        // The dialog is dismissed in all three cases.
        getView().dismissDialog();
    }

    public void removeFromWatchLater() {
        // Both callbacks ignore the result.
        service.addLearningPoint(String.valueOf(video.getId())).a(new d_2<Object>() {
            @Override
            public void a(b_2<Object> call, l<Object> response) {
            }

            @Override
            public void a(b_2<Object> call, Throwable t) {
            }
        });
    }
}
