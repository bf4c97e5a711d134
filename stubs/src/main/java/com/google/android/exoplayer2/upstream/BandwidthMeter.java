/*
 * Stand-in for ExoPlayer 2.5's BandwidthMeter: estimates the bandwidth of loads.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
