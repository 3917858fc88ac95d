package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). The structure of the media a player plays; only passed through here. */
public abstract class Timeline {
}
