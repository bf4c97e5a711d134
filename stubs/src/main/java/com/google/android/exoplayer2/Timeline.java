/*
 * Stand-in for ExoPlayer 2.5's Timeline: the media's windows, here just their durations.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {

    public abstract Window getWindow(int windowIndex, Window window);

    /** One window of the timeline. */
    public static final class Window {

        /** The window's duration in microseconds, or {@link C#TIME_UNSET}. */
        public long durationUs = C.TIME_UNSET;

        public long getDurationMs() {
            return durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs / 1000;
        }
    }
}
