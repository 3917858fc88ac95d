package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Makes HTTP data sources that send the given user agent. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }
}
