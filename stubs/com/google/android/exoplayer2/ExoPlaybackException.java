package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). A playback failure, of a type with its cause. The stand-in player decodes and loads
 * nothing, so it raises none.
 */
public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    private ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    public Exception getSourceException() {
        return type == TYPE_SOURCE ? (Exception) getCause() : null;
    }

    public Exception getRendererException() {
        return type == TYPE_RENDERER ? (Exception) getCause() : null;
    }
}
