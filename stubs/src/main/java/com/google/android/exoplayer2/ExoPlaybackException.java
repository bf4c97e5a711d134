/*
 * Stand-in for ExoPlayer 2.5's ExoPlaybackException: the type of
 * Player.EventListener.onPlayerError.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
