package com.cybevex.drnajeeblecture.ui.videoPlaying.presenter;

import android.text.TextUtils;

import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.custom.VideoPlayer;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.FullScreenVideoView;
import com.cybevex.drnajeeblecture.util.FileUtils;
import com.google.android.exoplayer2.q;

import e.b_2;
import e.d_2;
import e.l;

import java.io.File;

/**
 * Full-screen playback of one video through the shared VideoPlayer instance.
 */
public class VideoPlayerPresenter extends MvpPresenter<FullScreenVideoView> {

    private Video video;
    private boolean playing;
    private ApiService service;
    private File file;
    /**
     * loadVideo shows this value as the speed label, e.g. 1f becomes "1.0x".
     */
    private Float speed = 1f;

    public VideoPlayerPresenter(Video video, ApiService service, File file) {
        this.video = video;
        // Starts true; onPause and onFinish set it to false.
        playing = true;
        this.service = service;
        this.file = file;
    }

    public void setSpeed(Float speed) {
        q param = new q(speed, 1f);
        VideoPlayer.getInstance().setPlaybackParameters(param);
    }

    @Override
    public void start() {
        // With no stream URL, the play button is shown.
        if(TextUtils.isEmpty(video.getStreamUrl()))
            getView().showPlayButton();
        getView().hideLoading();
    }

    public void loadVideo() {
        // a downloaded copy is preferred over the stream
        String path = FileUtils.findFileById(video.getId(), file);
        // A null or empty path falls back to the stream URL.
        if(TextUtils.isEmpty(path)) {
            path = video.getStreamUrl();
        }
        getView().playVideo(path);
        VideoPlayer.getInstance().resume();
        getView().showSpeed(speed + "x");
    }

    public void onPause() {
        playing = false;
        getView().showPlayButton();

    }

    public void onFinish() {
        playing = false;
    }

    public void pause() {
        VideoPlayer.getInstance().pause();
    }

    public void resume() {
        if(playing) {
            VideoPlayer.getInstance().release();
        }
    }

    public void markAsWatched() {
        // The result is ignored in both callbacks.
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
