package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (the 2.6-era API; not served by any registry here).
 * A player is a renderer and a device, so this one loads, decodes and shows nothing: it keeps the
 * state a player reports (the prepared media source, playWhenReady, playback state, window and
 * position) and tells its listeners of each change, posted on the main looper.
 * <p>
 * prepare moves the state from IDLE to BUFFERING and, on the next turn of the main looper, to READY
 * with the tracks selected: every source holds one video and one audio track group (the stand-in
 * reads no media to learn them). While READY and playWhenReady, the position advances by the main
 * looper's clock (SystemClock.uptimeMillis). Every window lasts WINDOW_DURATION_MS; at its end
 * playback goes on to the next window of a ConcatenatingMediaSource, starts a LoopingMediaSource
 * over, or else stops in ENDED.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** The length of every window (ten minutes): the stand-in reads no media to learn it. */
    private static final long WINDOW_DURATION_MS = 10 * 60 * 1000;

    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    /** The type of each track group of a prepared source. */
    private static final int[] SOURCE_TRACK_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO};
    private static final int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    private static final int DISCONTINUITY_REASON_SEEK = 1;

    private final TrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    /** The position at the time anchorMs, from which it advances while playing. */
    private long positionMs;
    private long anchorMs;

    private final Runnable windowEnd = new Runnable() {
        @Override
        public void run() {
            endWindow();
        }
    };

    private interface Event {
        void dispatch(Player.EventListener listener);
    }

    SimpleExoPlayer(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Kept for the renderers' debug events; the stand-in has no renderer, so it sends none. */
    public void addAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void addVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void addMetadataOutput(MetadataOutput output) {
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        anchorMs = SystemClock.uptimeMillis();
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SimpleExoPlayer.this.mediaSource != mediaSource || playbackState != STATE_BUFFERING) {
                    return;
                }
                final TrackSelectionArray selections = trackSelector.selectTracks(RENDERER_TYPES, SOURCE_TRACK_TYPES);
                post(new Event() {
                    @Override
                    public void dispatch(Player.EventListener listener) {
                        listener.onTracksChanged(new TrackGroupArray(SOURCE_TRACK_TYPES.length), selections);
                    }
                });
                setState(STATE_READY);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        anchor();
        this.playWhenReady = playWhenReady;
        changed();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, Math.min(positionMs, WINDOW_DURATION_MS));
        anchorMs = SystemClock.uptimeMillis();
        post(new Event() {
            @Override
            public void dispatch(Player.EventListener listener) {
                listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            }
        });
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            schedule();
        }
        post(new Event() {
            @Override
            public void dispatch(Player.EventListener listener) {
                listener.onSeekProcessed();
            }
        });
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (isAdvancing()) {
            position += SystemClock.uptimeMillis() - anchorMs;
        }
        return Math.min(position, WINDOW_DURATION_MS);
    }

    public long getDuration() {
        return mediaSource == null ? C.TIME_UNSET : WINDOW_DURATION_MS;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public boolean isCurrentWindowSeekable() {
        return mediaSource != null;
    }

    /** The C.TRACK_TYPE_* of the renderer at index. */
    public int getRendererType(int index) {
        return RENDERER_TYPES[index];
    }

    public void stop() {
        mediaSource = null;
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    private boolean isAdvancing() {
        return playWhenReady && playbackState == STATE_READY;
    }

    /** Takes the current position as the one from which playing advances. */
    private void anchor() {
        positionMs = getCurrentPosition();
        anchorMs = SystemClock.uptimeMillis();
    }

    private void setState(int state) {
        anchor();
        playbackState = state;
        changed();
    }

    private void changed() {
        schedule();
        final boolean playWhenReady = this.playWhenReady;
        final int state = playbackState;
        post(new Event() {
            @Override
            public void dispatch(Player.EventListener listener) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
    }

    /** Plans the end of the window for when the position reaches it, while playing. */
    private void schedule() {
        handler.removeCallbacks(windowEnd);
        if (isAdvancing()) {
            handler.postDelayed(windowEnd, WINDOW_DURATION_MS - getCurrentPosition());
        }
    }

    private void endWindow() {
        int windows = mediaSource instanceof ConcatenatingMediaSource
                ? ((ConcatenatingMediaSource) mediaSource).getSize() : 1;
        if (windowIndex + 1 < windows || mediaSource instanceof LoopingMediaSource) {
            windowIndex = (windowIndex + 1) % windows;
            positionMs = 0;
            anchorMs = SystemClock.uptimeMillis();
            schedule();
            post(new Event() {
                @Override
                public void dispatch(Player.EventListener listener) {
                    listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                }
            });
        } else {
            setState(STATE_ENDED);
        }
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    event.dispatch(listener);
                }
            }
        });
    }
}
