package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). A choice among the tracks of a group. */
public interface TrackSelection {

    interface Factory {
    }
}
