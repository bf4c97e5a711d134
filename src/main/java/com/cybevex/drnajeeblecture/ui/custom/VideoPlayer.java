/*
 * Keeps one process-wide ExoPlayer wrapper that plays a single URI into a SimpleExoPlayerView and
 * tells a listener once playback passes 30 percent of the video's length. play rebuilds the player
 * only when the URI changes or the player was released; otherwise it moves the existing player
 * onto the new view's surface. The first ready state after a rebuild starts a handler poll that
 * checks the position once a second. pause, resume and enablePlayWhenReady share a saved
 * play-when-ready flag, and release drops the player and stops the poll so the next play call
 * rebuilds.
 */
package com.cybevex.drnajeeblecture.ui.custom;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceView;

import com.cybevex.drnajeeblecture.R;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

public class VideoPlayer {

    // Static instances
    private static VideoPlayer instance;
    /**
     * Shared by every player built here; it feeds adaptive track selection and the stored data
     * source factory.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    private Context context;
    private SimpleExoPlayer player;
    private String userAgent;
    private Handler eventHandler;
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    private com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private Handler progressHandler;
    private Runnable progressRunnable;

    // Runtime instances
    private boolean readyHandled, playWhenReady;
    /**
     * Compared in play to decide whether to rebuild. release does not clear it, so after a release
     * the rebuild happens because player is null.
     */
    private Uri currentUri;
    private OnPlaybackReadyListener readyListener;

    // Singleton
    private VideoPlayer() {
    }

    /**
     * @return VideoPlayer {@link VideoPlayer} Singleton
     */
    public static VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    private com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The outer factory uses the context stored by play, so this must run after play has set
        // it.
        return new DefaultDataSourceFactory(context, bandwidthMeter, createHttpDataSourceFactory(bandwidthMeter));
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    public void play(Context context, Uri uri, SimpleExoPlayerView playbackView, OnPlaybackReadyListener listener) {

        // The context is stored before the null check, so a null context replaces the previous one
        // even though play then returns.
        this.context = context;

        // Return right away if called with null arguments
        if (context == null || uri == null || playbackView == null) return;


        // Example: calling play again with the same URI while the player is live skips the
        // rebuild, keeps the playback position and only moves output to the new view. A new URI,
        // or a call after release, builds everything afresh.
        if (!uri.equals(currentUri) || player == null) {
            // The previous video's player and progress poll go, so the poll can't fire for the new one.
            release();

            eventHandler = new Handler();
            userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);

            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

            currentUri = uri;

            dataSourceFactory = createDataSourceFactory(bandwidthMeter);

            // The media source gets its own factory built with a null bandwidth meter, not the one
            // stored in dataSourceFactory.
            com.google.android.exoplayer2.source.ExtractorMediaSource videoSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(uri,
                    createDataSourceFactory(null), new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), eventHandler, null);

            player.prepare(videoSource);

            // Reset so the listener below starts a poll for this player. The listener argument is
            // stored only here, so a same-URI call keeps the earlier one.
            readyHandled = false;
            readyListener = listener;
        }

        player.clearVideoSurface();

        // Set video surface
        player.setVideoSurfaceView((SurfaceView) playbackView.getVideoSurfaceView());

        player.seekTo(player.getCurrentPosition() + 1);

        // Attach video listeners to catch ready state
        player.addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity() {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {

            }

            @Override
            public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    // The poll starts only the first time STATE_READY is reported after a rebuild.
                    // Later state changes leave it running as it is.
                    if (playbackState == Player.STATE_READY && !readyHandled) {
                        progressHandler = new Handler();  // Handler
                        progressRunnable = new Runnable() {
                            // Seeded with the position and duration at the ready state, so the
                            // finally block has values even if the first read throws.
                            long currentPosition = player.getCurrentPosition(), duration = player.getDuration();

                            @Override
                            public void run() {
                                try {
                                    currentPosition = player.getCurrentPosition();
                                    duration = player.getDuration();
                                } catch (Exception e) {
                                    // Keep the last known values
                                } finally {
                                    // Example: with a duration of 600000 ms the threshold is
                                    // 180000 ms, so the first poll that sees a position of 180001
                                    // stops and notifies. While the duration is unknown ExoPlayer
                                    // reports a negative value, position < duration fails, and
                                    // polling continues.
                                    if (!(currentPosition > ((duration * 30) / 100) && (currentPosition < duration))) {
                                        progressHandler.postDelayed(this, 1000);
                                    } else {
                                        progressHandler.removeCallbacks(this);
                                        // Called once per poll, since the runnable is not reposted
                                        // on this branch; readyListener is the one stored at the
                                        // last rebuild.
                                        readyListener.onPlaybackReady();
                                    }
                                }
                            }
                        };
                        progressHandler.postDelayed(progressRunnable, 1000);
                        readyHandled = true;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });

        // Attach player to playbackView
        playbackView.setPlayer(player);
    }

    public interface OnPlaybackReadyListener {
        void onPlaybackReady();
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (player != null)
            player.setPlaybackParameters(playbackParameters);
    }

    public void release() {
        // Setting player to null below is what forces the next play call to rebuild, even for the
        // same URI.
        if (player != null) player.release();
        if (progressHandler != null && progressRunnable != null) progressHandler.removeCallbacks(progressRunnable);
        player = null;
    }

    public void pause() {
        if (player != null) {
            // Example: pause while playing, then resume, restarts playback; pause while already
            // paused, then resume, stays paused.
            playWhenReady = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    public void resume() {
        if (player != null)
            player.setPlayWhenReady(playWhenReady);
    }

    /**
     * Changes only the saved flag, so playback starts on the next resume, not now.
     */
    public void enablePlayWhenReady() {
        playWhenReady = true;
    }
}
