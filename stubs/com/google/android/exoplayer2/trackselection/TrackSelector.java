package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Chooses the tracks each renderer plays. */
public abstract class TrackSelector {

    /**
     * Called by the stand-in player once a source is prepared, with the C.TRACK_TYPE_* of each of
     * its renderers and of each track group of the source.
     */
    public abstract TrackSelectionArray selectTracks(int[] rendererTypes, int[] trackGroupTypes);
}
