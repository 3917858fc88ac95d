package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). The track choices of the renderers; the stand-in player parses no media, so none are made. */
public final class TrackSelectionArray {
}
