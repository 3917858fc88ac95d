package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
