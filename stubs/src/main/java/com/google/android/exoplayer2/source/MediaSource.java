/*
 * Stand-in for ExoPlayer 2.5's MediaSource: media a player prepares, reporting its timeline.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

public interface MediaSource {

    /** Called back with the source's timeline once it is known. */
    interface Listener {
        void onSourceInfoRefreshed(Timeline timeline, Object manifest);
    }

    void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener);

    void releaseSource();
}
