/*
 * Drives the video details screen: it plays a video through the shared VideoPlayer singleton and
 * sends the per-video server requests for watch later and learning points. start shows the current
 * video and lets the player begin once ready, and setVideo swaps the video and reruns start before
 * refreshing the view's pages. play prefers a local file found under the given directory and falls
 * back to the stream URL. download records pending downloads in AppPreferences before asking the
 * view to start downloading.
 */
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
import com.google.android.exoplayer2.PlaybackParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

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
        // ExoPlayer takes speed then pitch, so pitch stays at 1 while speed changes, e.g. 1.5f
        // plays faster at normal pitch; a null speed would throw when unboxed.
        PlaybackParameters param = new PlaybackParameters(speed, 1f);
        VideoPlayer.getInstance().setPlaybackParameters(param);
    }

    public void setVideo(Video video) {
        this.video = video;
        // start must run after the field is replaced so the view shows the new video before its
        // pages are refreshed.
        start();
        getView().refreshPages();
    }

    @Override
    public void start() {
        getView().showVideo(video);
        VideoPlayer.getInstance().enablePlayWhenReady();
    }

    public void addToWatchLater() {
        service.addToWatchLater(String.valueOf(video.getId())).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!isViewAttached()) return;
                if (response.isSuccessful()) {
                    getView().showMessage(R.string.added_to_watch_later);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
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

    public void addToPlaylist() {
        getView().addToPlaylist(video);
    }

    public void play() {
        // a downloaded copy is preferred over the stream
        String path = FileUtils.findFileById(video.getId(), file);
        // TextUtils.isEmpty treats null and "" alike, so a missing local file in either form falls
        // back to the stream URL.
        if(TextUtils.isEmpty(path)) {
            path = video.getStreamUrl();
        }
        getView().playVideo(path);
        VideoPlayer.getInstance().resume();
    }

    public void openFullScreen() {
        getView().openFullScreen(video);
    }

    public void pause() {
        VideoPlayer.getInstance().pause();
    }

    public void release() {
        VideoPlayer.getInstance().release();
    }

    public void share() {
        getView().shareVideo(video.getWebUrl());
    }

    public void download() {
        // The offline check comes first, so a video that is both downloaded and pending is
        // reported as downloaded and is not added to the queue again.
        if(preferences.isOfflineVideo(video)) {
            getView().showMessage(R.string.video_already_downloaded);
        } else if(preferences.isPendingDownload(video)) {
            getView().showMessage(R.string.video_is_in_download_queue);
        } else {
            getView().showMessage(R.string.video_added_in_download_queue);
            preferences.addPendingDownload(video);
        }
        // The download service is started in all three cases.
        getView().startDownload();
    }

    public void addLearningPoint() {
        // The request's result is ignored; neither callback touches the view.
        service.addLearningPoint(String.valueOf(video.getId())).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }
}
