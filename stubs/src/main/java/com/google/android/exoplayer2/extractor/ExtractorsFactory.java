/*
 * Stand-in for ExoPlayer 2.5's ExtractorsFactory: what an ExtractorMediaSource reads media with.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
