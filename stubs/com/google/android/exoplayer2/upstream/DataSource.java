package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Where media bytes are read from; the stand-in player reads none. */
public interface DataSource {

    interface Factory {
    }
}
