package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). Told of a source's loads; the stand-in sources load nothing, so they report nothing. */
public interface MediaSourceEventListener {
}
