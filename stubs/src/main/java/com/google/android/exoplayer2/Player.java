/*
 * Stand-in for ExoPlayer 2.5's Player: the playback states and the listener of a player.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** Nothing is prepared, or the player was released. */
    int STATE_IDLE = 1;
    /** Prepared, waiting for the media. */
    int STATE_BUFFERING = 2;
    /** Able to play at once from the current position. */
    int STATE_READY = 3;

    /** Player events; all of them arrive on the thread that made the player. */
    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
