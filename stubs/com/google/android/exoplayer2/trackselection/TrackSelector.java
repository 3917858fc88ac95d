package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Chooses the tracks each renderer plays. */
public abstract class TrackSelector {

    /**
     * Called by the stand-in player once a source is prepared, with its number of renderers. The
     * stand-in parses no media, so every renderer is offered no track groups.
     */
    public abstract TrackSelectionArray selectTracks(int rendererCount);
}
