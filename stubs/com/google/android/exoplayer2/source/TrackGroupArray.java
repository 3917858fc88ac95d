package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). The track groups of a renderer; the stand-in player parses no media, so none are found. */
public final class TrackGroupArray {

    public final int length;

    public TrackGroupArray() {
        length = 0;
    }
}
