package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). The failure of a live stream whose position fell out of its window. */
public final class BehindLiveWindowException extends IOException {
}
