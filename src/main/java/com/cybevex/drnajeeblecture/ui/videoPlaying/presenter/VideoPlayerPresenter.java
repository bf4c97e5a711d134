/*
 * Controls full-screen playback of one video on the shared VideoPlayer singleton, which
 * VideoDetailsPresenter also uses. loadVideo plays a downloaded copy if one is found under the
 * given directory, or else the stream URL. The playing flag decides whether release frees the
 * player. markAsWatched posts a learning point for the video and ignores the result.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.presenter;

import android.text.TextUtils;

import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.custom.VideoPlayer;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.FullScreenVideoView;
import com.cybevex.drnajeeblecture.util.FileUtils;
import com.google.android.exoplayer2.PlaybackParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

public class VideoPlayerPresenter extends MvpPresenter<FullScreenVideoView> {

    private Video video;
    private boolean playing;
    private ApiService service;
    private File file;
    private Float speed = 1f;

    public VideoPlayerPresenter(Video video, ApiService service, File file) {
        this.video = video;
        // Starts true; exitFullScreen and onFinish set it to false.
        playing = true;
        this.service = service;
        this.file = file;
    }

    public void setSpeed(Float speed) {
        PlaybackParameters param = new PlaybackParameters(speed, 1f);
        VideoPlayer.getInstance().setPlaybackParameters(param);
    }

    @Override
    public void start() {
        // With no stream URL, the screen closes.
        if(TextUtils.isEmpty(video.getStreamUrl()))
            getView().closeScreen();
        getView().showSmallViewIcon();
    }

    public void loadVideo() {
        // a downloaded copy is preferred over the stream
        String path = FileUtils.findFileById(video.getId(), file);
        if(TextUtils.isEmpty(path)) {
            path = video.getStreamUrl();
        }
        getView().playVideo(path);
        VideoPlayer.getInstance().resume();
        // Concatenating a Float prints at least one decimal place, e.g. 1f becomes "1.0x".
        getView().showMessage(speed + "x");
    }

    public void exitFullScreen() {
        playing = false;
        getView().closeScreen();

    }

    public void onFinish() {
        playing = false;
    }

    public void pause() {
        VideoPlayer.getInstance().pause();
    }

    public void release() {
        // Once full screen has been left or playback has finished, the shared player is not
        // released here, so the instance VideoDetailsPresenter also uses stays alive.
        if(playing) {
            VideoPlayer.getInstance().release();
        }
    }

    public void markAsWatched() {
        // Sends the same learning-point request as VideoDetailsPresenter.addLearningPoint, with
        // callbacks that do nothing.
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
