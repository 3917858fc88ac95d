package com.google.android.exoplayer2.ui;

import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for ExoPlayer 2's DebugTextViewHelper (the 2.6-era API; not served by any registry
 * here): while started, writes the player's state and position into a TextView once a second.
 */
public final class DebugTextViewHelper implements Runnable {

    private final SimpleExoPlayer player;
    private final TextView textView;

    public DebugTextViewHelper(SimpleExoPlayer player, TextView textView) {
        this.player = player;
        this.textView = textView;
    }

    public void start() {
        run();
    }

    public void stop() {
        textView.removeCallbacks(this);
    }

    @Override
    public void run() {
        textView.setText("playWhenReady:" + player.getPlayWhenReady() + " playbackState:"
                + player.getPlaybackState() + " window:" + player.getCurrentWindowIndex()
                + " position:" + player.getCurrentPosition());
        textView.removeCallbacks(this);
        textView.postDelayed(this, 1000);
    }
}
