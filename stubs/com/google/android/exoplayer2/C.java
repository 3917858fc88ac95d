package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Constants the app reads. */
public final class C {

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int INDEX_UNSET = -1;

    /** Content types, as Util.inferContentType gives them. */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /** Renderer types, as SimpleExoPlayer.getRendererType gives them. */
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;

    private C() {
    }
}
