package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). A media file (mp4, flv…) at a Uri. */
public final class ExtractorMediaSource implements MediaSource {

    /** Told of load errors; the stand-in loads nothing. */
    public interface EventListener {
    }

    final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
    }
}
