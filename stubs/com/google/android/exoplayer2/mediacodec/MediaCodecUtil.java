package com.google.android.exoplayer2.mediacodec;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Only the failure of a query for decoders; the stand-in player makes none. */
public final class MediaCodecUtil {

    public static class DecoderQueryException extends Exception {

        private DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }

    private MediaCodecUtil() {
    }
}
