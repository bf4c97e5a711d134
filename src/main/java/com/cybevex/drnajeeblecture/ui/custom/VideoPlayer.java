package com.cybevex.drnajeeblecture.ui.custom;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceView;

import com.cybevex.drnajeeblecture.R;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.i.h;
import com.google.android.exoplayer2.j.j;
import com.google.android.exoplayer2.j.l;
import com.google.android.exoplayer2.j.n;
import com.google.android.exoplayer2.j.p;
import com.google.android.exoplayer2.k.v;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.r;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.x;

/**
 * Process-wide singleton around one player. play() reuses the player while the same uri is
 * requested, and rebuilds it when the uri changes or after release().
 */
public class VideoPlayer {

    // Static instances
    private static VideoPlayer instance;
    /**
     * One bandwidth meter is shared by every player the singleton builds.
     */
    private static final j bandwidthMeter = new j();

    private Context context;
    private w player;
    private String userAgent;
    private Handler eventHandler;
    private com.google.android.exoplayer2.j.f.a_2 dataSourceFactory;
    private com.google.android.exoplayer2.i.f.a_2 upstreamSourceFactory;
    private h extractorsFactory;
    private Handler progressHandler;
    private Runnable progressRunnable;

    // Runtime instances
    private boolean readyHandled, playWhenReady;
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

    private com.google.android.exoplayer2.j.f.a_2 createDataSourceFactory(j bandwidthMeter) {
        return new l(context, bandwidthMeter, createHttpDataSourceFactory(bandwidthMeter));
    }

    private p.b_2 createHttpDataSourceFactory(j bandwidthMeter) {
        return new n(userAgent, bandwidthMeter);
    }

    /**
     * Rebuilds the player and media source only when uri differs from currentUri or no player
     * exists. Otherwise the existing player is attached to playbackView again. readyListener is
     * replaced only on a rebuild, so a listener passed again for the same uri is not stored.
     */
    public void play(Context context, Uri uri, SimpleExoPlayerView playbackView, OnPlaybackReadyListener listener) {

        this.context = context;

        // Return right away if called with null arguments
        if (context == null || uri == null || playbackView == null) return;


        if (!uri.equals(currentUri) || player == null) {

            eventHandler = new Handler();
            userAgent = v.a(context, context.getString(R.string.app_name));
            upstreamSourceFactory = new com.google.android.exoplayer2.i.a_2.a_3(bandwidthMeter);
            extractorsFactory = new com.google.android.exoplayer2.i.c_2(upstreamSourceFactory);

            player = g_2.a(context, extractorsFactory);

            currentUri = uri;

            dataSourceFactory = createDataSourceFactory(bandwidthMeter);

            com.google.android.exoplayer2.g.c_2 videoSource = new com.google.android.exoplayer2.g.c_2(uri,
                    createDataSourceFactory(null), new com.google.android.exoplayer2.d.c_2(), eventHandler, null);

            player.a(videoSource);

            // Clearing readyHandled lets the state callback start the progress poll once for the
            // new uri.
            readyHandled = false;
            readyListener = listener;
        }

        player.m();

        // Set video surface
        player.a((SurfaceView) playbackView.getVideoSurfaceView());

        player.a(player.g() + 1);

        // Attach video listeners to catch ready state
        player.a(new r.a_2() {
            @Override
            public void a() {

            }

            @Override
            public void a(x timeline, Object manifest) {

            }

            @Override
            public void a(com.google.android.exoplayer2.g.l trackGroups, com.google.android.exoplayer2.i.g trackSelections) {

            }

            @Override
            public void a(boolean isLoading) {

            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                try {
                    // The poll starts only the first time state 3 is reported after a rebuild.
                    // Later state changes leave it running as it is.
                    if (playbackState == 3 && !readyHandled) {
                        progressHandler = new Handler();  // Handler
                        progressRunnable = new Runnable() {
                            // These starting values are used if the first read inside run()
                            // throws.
                            long currentPosition = player.g(), duration = player.f();

                            @Override
                            public void run() {
                                try {
                                    currentPosition = player.g();
                                    duration = player.f();
                                } catch (Exception e) {
                                    // Keep the last known values
                                } finally {
                                    // Polls every 1000 ms until currentPosition is past 30% of
                                    // duration and still below it. Integer math: with duration
                                    // 600000, readyListener fires once currentPosition exceeds
                                    // 180000.
                                    if (!(currentPosition > ((duration * 30) / 100) && (currentPosition < duration))) {
                                        progressHandler.postDelayed(this, 1000);
                                    } else {
                                        // The callbacks are removed before notifying, so the
                                        // listener fires once per poll.
                                        progressHandler.removeCallbacks(this);
                                        readyListener.onPlaybackReady();
                                    }
                                }
                            }
                        };
                        // The first check runs one second after the state is reported.
                        progressHandler.postDelayed(progressRunnable, 1000);
                        readyHandled = true;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void a(int repeatMode) {

            }

            @Override
            public void a(com.google.android.exoplayer2.e_2 error) {

            }

            @Override
            public void a(q playbackParameters) {

            }
        });

        // Attach player to playbackView
        playbackView.setPlayer(player);
    }

    public interface OnPlaybackReadyListener {
        void onPlaybackReady();
    }

    public void setPlaybackParameters(q playbackParameters) {
        if (player != null)
            player.a(playbackParameters);
    }

    /**
     * Also stops the progress poll so readyListener is not called after release. Nulling player
     * forces the next play() to rebuild, even for the same uri.
     */
    public void release() {
        if (player != null) player.d();
        if (progressHandler != null && progressRunnable != null) progressHandler.removeCallbacks(progressRunnable);
        player = null;
    }

    /**
     * Saves a flag into playWhenReady that resume() hands back to the player. Both methods do
     * nothing while no player exists.
     */
    public void pause() {
        if (player != null) {
            playWhenReady = player.b();
            player.a(false);
        }
    }

    public void resume() {
        if (player != null)
            player.a(playWhenReady);
    }

    /**
     * Makes the next resume() pass true, whatever pause() saved.
     */
    public void enablePlayWhenReady() {
        playWhenReady = true;
    }
}
