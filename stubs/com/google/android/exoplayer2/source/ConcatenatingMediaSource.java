package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Sources played one after the other, one window each. */
public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    public int getSize() {
        return mediaSources.length;
    }
}
