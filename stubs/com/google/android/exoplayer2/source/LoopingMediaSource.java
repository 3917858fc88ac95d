package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). A source played over and over. */
public final class LoopingMediaSource implements MediaSource {

    final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
