/*
 * Stand-in for ExoPlayer 2.5's SimpleExoPlayer: a device that renders nothing but reports what a
 * player reports. prepare() asks the source for its timeline and reports it, then STATE_READY,
 * both posted to the thread that made the player. While it is ready and set to play, the position
 * advances with android.os.SystemClock (so a test's clock drives it) at the set speed, up to the
 * duration.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private long durationMs = C.TIME_UNSET;
    /** The position at {@link #anchorRealtimeMs}; it moves on from there while playing. */
    private long positionMs;
    private long anchorRealtimeMs;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        if (this.mediaSource != null) this.mediaSource.releaseSource();
        this.mediaSource = mediaSource;
        handler.removeCallbacksAndMessages(null);
        durationMs = C.TIME_UNSET;
        positionMs = 0;
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        playbackState = STATE_BUFFERING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimpleExoPlayer.this.mediaSource.prepareSource(SimpleExoPlayer.this, true, new MediaSource.Listener() {
                    @Override
                    public void onSourceInfoRefreshed(Timeline timeline, Object manifest) {
                        durationMs = timeline.getWindow(0, new Timeline.Window()).getDurationMs();
                        if (durationMs != C.TIME_UNSET) positionMs = Math.min(positionMs, durationMs);
                        for (Player.EventListener listener : listeners) listener.onTimelineChanged(timeline, manifest);
                    }
                });
                anchorRealtimeMs = SystemClock.elapsedRealtime();
                playbackState = STATE_READY;
                for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        positionMs = getCurrentPosition();
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        for (Player.EventListener listener : listeners) listener.onPlaybackParametersChanged(this.playbackParameters);
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        for (Player.EventListener listener : listeners) listener.onPositionDiscontinuity();
    }

    public long getCurrentPosition() {
        if (!playWhenReady || playbackState != STATE_READY) return positionMs;
        long advanced = positionMs + (long) ((SystemClock.elapsedRealtime() - anchorRealtimeMs) * playbackParameters.speed);
        return durationMs == C.TIME_UNSET ? advanced : Math.min(advanced, durationMs);
    }

    /** The media's duration in ms, or {@link C#TIME_UNSET} until its timeline is known. */
    public long getDuration() {
        return durationMs;
    }

    /** Nothing is drawn, so no surface is held to let go of. */
    public void clearVideoSurface() {
    }

    /** Nothing is drawn onto the surface. */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void release() {
        positionMs = getCurrentPosition();
        handler.removeCallbacksAndMessages(null);
        if (mediaSource != null) mediaSource.releaseSource();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }
}
