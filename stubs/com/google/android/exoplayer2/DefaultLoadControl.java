package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). */
public class DefaultLoadControl implements LoadControl {
}
