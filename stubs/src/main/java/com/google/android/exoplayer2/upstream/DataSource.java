/*
 * Stand-in for ExoPlayer 2.5's DataSource: a source of media bytes, made by a Factory.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
