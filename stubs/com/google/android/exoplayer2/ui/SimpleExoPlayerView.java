package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayerView (the 2.6-era API; not served by any registry
 * here): a frame holding a player, which shows no picture. The PlaybackControlView children a
 * layout puts in it are its controls: showController shows them, and they hide again after
 * CONTROLLER_TIMEOUT_MS, each change told to the visibility listener. Media keys act on the player.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private static final long CONTROLLER_TIMEOUT_MS = 5000;
    private static final long FAST_FORWARD_MS = 15000;
    private static final long REWIND_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer player;
    private boolean useController = true;
    private PlaybackControlView.VisibilityListener visibilityListener;

    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            setControllerVisibility(GONE);
        }
    };

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            handler.removeCallbacks(hideController);
            setControllerVisibility(GONE);
        }
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void showController() {
        if (!useController) {
            return;
        }
        setControllerVisibility(VISIBLE);
        handler.removeCallbacks(hideController);
        handler.postDelayed(hideController, CONTROLLER_TIMEOUT_MS);
    }

    private void setControllerVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PlaybackControlView) {
                getChildAt(i).setVisibility(visibility);
            }
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    /** Plays, pauses, fast-forwards or rewinds the player on a media key; returns whether it did. */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        if (!useController || player == null) {
            return false;
        }
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (down) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (down) {
                    player.setPlayWhenReady(event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (down) {
                    long step = event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ? FAST_FORWARD_MS : -REWIND_MS;
                    player.seekTo(Math.max(0, Math.min(player.getCurrentPosition() + step, player.getDuration())));
                }
                return true;
            default:
                return false;
        }
    }
}
