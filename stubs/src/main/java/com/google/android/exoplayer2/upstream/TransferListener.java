/*
 * Stand-in for ExoPlayer 2.5's TransferListener: told of the transfers of a source S.
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
