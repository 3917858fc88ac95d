package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Decides how much media to buffer; the stand-in player buffers nothing. */
public interface LoadControl {
}
