package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). */
public interface ExoPlayer extends Player {

    interface EventListener extends Player.EventListener {
    }
}
