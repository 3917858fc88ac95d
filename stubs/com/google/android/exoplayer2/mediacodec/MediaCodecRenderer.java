package com.google.android.exoplayer2.mediacodec;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Only the failure a decoder's start can give; the stand-in player starts no decoder. */
public abstract class MediaCodecRenderer {

    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        private DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
                                               String decoderName, Throwable cause) {
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
