/*
 * Stand-in for ExoPlayer 2.5's ExoPlayer: the player type media sources are prepared for.
 */
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
