package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). The playback controls: here a frame for the controls a layout puts in it. Placed inside a
 * SimpleExoPlayerView, it is shown and hidden by that view.
 */
public class PlaybackControlView extends FrameLayout {

    /** Told when the controls are shown (View.VISIBLE) or hidden (View.GONE). */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
