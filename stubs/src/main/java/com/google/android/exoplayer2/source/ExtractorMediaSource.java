/*
 * Stand-in for ExoPlayer 2.5's ExtractorMediaSource: media at a URI (a file path or http(s)).
 * Nothing is extracted or decoded; the timeline is one window whose duration is the media's own,
 * read from its metadata, or DEFAULT_DURATION_MS when the metadata gives none.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.HashMap;

public final class ExtractorMediaSource implements MediaSource {

    /** Load errors; never reported here, as nothing is loaded. */
    public interface EventListener {
    }

    /** The duration assumed for media whose metadata gives none. */
    public static final long DEFAULT_DURATION_MS = 60000;

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener) {
        listener.onSourceInfoRefreshed(new SinglePeriodTimeline(readDurationMs() * 1000, true), null);
    }

    @Override
    public void releaseSource() {
    }

    private long readDurationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(uri.getPath());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) return Long.parseLong(duration);
        } catch (RuntimeException e) {
            // unreadable media: the default duration
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return DEFAULT_DURATION_MS;
    }
}
