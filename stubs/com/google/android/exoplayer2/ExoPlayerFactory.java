package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Both overloads ignore context, and the second its loadControl, which the library uses.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(trackSelector);
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        return new SimpleExoPlayer(trackSelector);
    }
}
