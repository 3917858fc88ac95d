package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Media a player is prepared with; the stand-in sources hold their Uri and load nothing. */
public interface MediaSource {
}
