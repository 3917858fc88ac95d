package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). A DataSource reading over HTTP. */
public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
