package com.google.android.exoplayer2.video;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). A debug listener the player takes; the stand-in has no renderer, so it reports nothing to it. */
public interface VideoRendererEventListener {
}
