/*
 * Stand-in for ExoPlayer 2.5's SinglePeriodTimeline: one window of a known duration.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

public final class SinglePeriodTimeline extends Timeline {

    private final long durationUs;

    public SinglePeriodTimeline(long durationUs, boolean isSeekable) {
        this.durationUs = durationUs;
    }

    @Override
    public Window getWindow(int windowIndex, Window window) {
        window.durationUs = durationUs;
        return window;
    }
}
