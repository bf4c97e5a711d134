/*
 * Stand-in for ExoPlayer 2.5's DefaultDataSourceFactory: local files, or http(s) through
 * baseDataSourceFactory.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
                                    DataSource.Factory baseDataSourceFactory) {
    }
}
