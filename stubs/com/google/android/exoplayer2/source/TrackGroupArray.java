package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). The track groups of a source or a renderer, counted only: the stand-in player reads no media, so a group holds no formats. */
public final class TrackGroupArray {

    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
