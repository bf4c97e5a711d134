/*
 * Stand-in for ExoPlayer 2.5's DefaultHttpDataSourceFactory: http(s) sources with a user agent.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
    }
}
