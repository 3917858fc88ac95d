package j5yt.j5ytWebview.youtubePlayerWebview;

/**
 * Stand-in for the callbacks of the YouTube web player view (no published package): what the
 * player reports. States follow the YouTube player API: -1 unstarted, 0 ended, 1 playing,
 * 2 paused, 3 buffering. Times are in seconds.
 */
public interface YouTubePlayerListener {

    void onReady();

    void onErrorMessage(String errorMessage);

    void onStateChange(int state);

    void onVideoId(String videoId);

    void onReset(int resetValue);

    void onVideoDuration(float duration);

    void onCurrentSecond(float second);

    void onApiChange();

    void onPlaybackRateChange(double rate);

    void onLog(String message);

    void onError(int errorCode);
}
