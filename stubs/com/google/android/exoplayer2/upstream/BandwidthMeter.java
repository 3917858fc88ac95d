package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Estimates the bandwidth from the transfers it is told of. */
public interface BandwidthMeter {
}
