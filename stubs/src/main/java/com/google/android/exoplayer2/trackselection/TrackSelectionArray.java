/*
 * Stand-in for ExoPlayer 2.5's TrackSelectionArray: the type of
 * Player.EventListener.onTracksChanged.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
