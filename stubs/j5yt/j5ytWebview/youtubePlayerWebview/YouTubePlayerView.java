package j5yt.j5ytWebview.youtubePlayerWebview;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube web player view (no published package). It loads no page and decodes
 * nothing: it keeps the loaded video's id, play state and position, and reports them through the
 * listener, posted on the handler given to initialize, as the player would. Every video lasts
 * VIDEO_SECONDS; the position advances by the clock (SystemClock.uptimeMillis) while playing and
 * is reported once a second.
 */
public class YouTubePlayerView extends FrameLayout {

    private static final float VIDEO_SECONDS = 600;
    private static final int UNSTARTED = -1, ENDED = 0, PLAYING = 1, PAUSED = 2, BUFFERING = 3;

    private YouTubePlayerListener listener;
    private Handler handler;
    private String videoId;
    private boolean playing;
    private float second;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            second = Math.min(VIDEO_SECONDS, second + (now - lastTick) / 1000f);
            lastTick = now;
            listener.onCurrentSecond(second);
            if (second >= VIDEO_SECONDS) {
                playing = false;
                listener.onStateChange(ENDED);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(YouTubePlayerListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                YouTubePlayerView.this.listener.onReady();
            }
        });
    }

    public void loadVideo(final String videoId, int startSeconds) {
        this.videoId = videoId;
        second = startSeconds;
        handler.removeCallbacks(tick);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoId(videoId);
                listener.onStateChange(BUFFERING);
                listener.onVideoDuration(VIDEO_SECONDS);
                play();
            }
        });
    }

    public void play() {
        if (videoId == null || playing) {
            return;
        }
        playing = true;
        lastTick = SystemClock.uptimeMillis();
        reportState(PLAYING);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        handler.removeCallbacks(tick);
        second = Math.min(VIDEO_SECONDS, second + (SystemClock.uptimeMillis() - lastTick) / 1000f);
        playing = false;
        reportState(PAUSED);
    }

    public void seekTo(int seconds) {
        second = Math.max(0, Math.min(VIDEO_SECONDS, seconds));
        lastTick = SystemClock.uptimeMillis();
        final float at = second;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCurrentSecond(at);
            }
        });
    }

    public void stop() {
        handler.removeCallbacks(tick);
        playing = false;
        videoId = null;
        reportState(UNSTARTED);
    }

    private void reportState(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChange(state);
            }
        });
    }
}
