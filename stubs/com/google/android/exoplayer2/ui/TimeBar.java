package com.google.android.exoplayer2.ui;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). A view showing the playback position among the media's length. */
public interface TimeBar {
}
