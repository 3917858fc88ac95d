package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Playback speed and pitch; only passed through here. */
public final class PlaybackParameters {
}
