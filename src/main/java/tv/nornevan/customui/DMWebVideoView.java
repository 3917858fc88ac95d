/*
 * Wraps a WebView around a page that holds the Dailymotion embed player in an iframe and talks to
 * it through postMessage. load() builds that page, whose script forwards every player message to
 * the Java bridge object. The bridge hands each message to handleMessage on the UI thread, which
 * updates the position fields and tells the listener the event name. play, pause, seekTo and
 * setControls go the other way, as JSON commands evaluated into the page. setVideoId must come
 * before load(), and commands sent before the iframe exists do nothing.
 */
package tv.nornevan.customui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * Plays a Dailymotion video in the embedded web player. The player's messages keep
 * currentPosition, bufferedPosition and duration (in seconds) up to date and are passed on to the
 * listener by event name ("start", "video_start", "timeupdate", "end", "error"...).
 */
public class DMWebVideoView extends WebView {
    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    public interface VideoEventListener {
        void onEvent(String eventName);
    }

    public double currentPosition;
    public double bufferedPosition;
    public double duration;
    private String videoId;
    private boolean controls = true;
    private VideoEventListener eventListener;

    public DMWebVideoView(Context context) {
        super(context);
        init();
    }

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient());
        // The name "dmBridge" has to match the object that the page script in load() calls.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onMessage(final String message) {
                // Bridge methods run on a WebView background thread, so the message is posted to
                // the view's UI thread before it touches the fields or the listener.
                post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(message);
                    }
                });
            }
        }, "dmBridge");
    }

    public void setEventListener(VideoEventListener listener) {
        eventListener = listener;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** Loads the player page for the current video id; it starts playing by itself. */
    public void load() {
        currentPosition = 0;
        bufferedPosition = 0;
        duration = 0;
        // For video id x7abc with controls on, this yields
        // .../embed/video/x7abc?api=postMessage&autoplay=1&controls=1; Uri.encode escapes reserved
        // characters in the id.
        String src = EMBED_URL + Uri.encode(videoId) + "?api=postMessage&autoplay=1&controls=" + (controls ? 1 : 0);
        String html = "<html><body style=\"margin:0;background:#000\">"
                + "<iframe id=\"player\" src=\"" + src + "\" width=\"100%\" height=\"100%\" frameborder=\"0\" allow=\"autoplay\"></iframe>"
                + "<script>window.addEventListener('message', function(e) { dmBridge.onMessage(String(e.data)); });</script>"
                + "</body></html>";
        loadDataWithBaseURL(EMBED_URL, html, "text/html", "UTF-8", null);
    }

    /** Reads one player message ("event=timeupdate&time=12.5") and reports its event. */
    void handleMessage(String message) {
        // Prefixing "?" makes the message a query string, so "event=timeupdate&time=12.5" yields
        // event "timeupdate" and sets currentPosition to 12.5.
        Uri values = Uri.parse("?" + message);
        String event = values.getQueryParameter("event");
        // Messages without an event parameter are ignored, and the listener is not called.
        if (event == null) {
            return;
        }
        switch (event) {
            case "timeupdate":
                currentPosition = parse(values.getQueryParameter("time"), currentPosition);
                break;
            case "progress":
                bufferedPosition = parse(values.getQueryParameter("time"), bufferedPosition);
                break;
            case "durationchange":
                duration = parse(values.getQueryParameter("duration"), duration);
                break;
            default:
                break;
        }
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    /**
     * A missing value keeps the field's previous number instead of resetting it to 0.
     */
    private static double parse(String value, double fallback) {
        return value == null ? fallback : Double.parseDouble(value);
    }

    public void play() {
        send("play");
    }

    public void pause() {
        send("pause");
    }

    public void seekTo(double seconds) {
        send("seek", seconds);
    }

    public void setControls(boolean visible) {
        controls = visible;
        send("controls", visible);
    }

    /** Stops the player and closes the activity that shows it. */
    public void release(Activity activity) {
        // Playback is paused before the page is blanked, and finishing the activity comes last, so
        // the view is not used after this call.
        send("pause");
        stopLoading();
        loadUrl("about:blank");
        activity.finish();
    }

    /** Posts {"command": ..., "parameters": [...]} to the player frame. */
    private void send(String command, Object... parameters) {
        // seekTo(12.5) sends {"command":"seek","parameters":[12.5]}, and play() sends an empty
        // parameters array.
        String json = "{\"command\":\"" + command + "\",\"parameters\":" + new JSONArray(Arrays.asList(parameters)) + "}";
        evaluateJavascript("var p = document.getElementById('player'); if (p) p.contentWindow.postMessage('"
                + json + "', '*');", null);
    }
}
