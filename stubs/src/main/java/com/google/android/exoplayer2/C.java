/*
 * Stand-in for ExoPlayer 2.5's C: the constant the stand-in's timelines use.
 */
package com.google.android.exoplayer2;

public final class C {

    /** A time that is not known (yet). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
