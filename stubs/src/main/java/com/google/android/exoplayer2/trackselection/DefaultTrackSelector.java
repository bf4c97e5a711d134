/*
 * Stand-in for ExoPlayer 2.5's DefaultTrackSelector: the stand-in player renders no track.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
