package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Loads the chunks of a DASH stream; the stand-in loads nothing. */
public final class DefaultDashChunkSource {

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }

    private DefaultDashChunkSource() {
    }
}
