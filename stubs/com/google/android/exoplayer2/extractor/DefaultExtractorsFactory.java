package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Makes the extractors that parse media files; the stand-in player parses nothing. */
public final class DefaultExtractorsFactory {
}
