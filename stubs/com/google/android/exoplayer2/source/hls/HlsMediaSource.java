package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). An HLS stream (.m3u8) at a Uri. */
public final class HlsMediaSource implements MediaSource {

    final Uri uri;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          MediaSourceEventListener eventListener) {
        this.uri = manifestUri;
    }
}
