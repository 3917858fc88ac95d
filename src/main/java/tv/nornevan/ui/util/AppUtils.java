/*
 * Static helpers for the UI: URL-encoding, turning DailyMotion and YouTube results into the common
 * SectionGenreItemBean that the lists display, pulling video ids out of links, and one
 * process-wide one-shot refresh timer. The timer state lives in static fields. startRefreshTimer
 * creates the Timer lazily and sets isRefreshing, and cancelRefreshTimer tears the Timer down and
 * clears the flag. When a scheduled task fires, it moves to the main thread before calling its
 * RefreshListener with "autoRefreshTimerEnd".
 */
package tv.nornevan.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.nornevan.crypto.MediaType;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.model.youtube.YouTubeItem;

public class AppUtils {

    /**
     * Shared by all callers. It is null until the first startRefreshTimer and null again after
     * cancelRefreshTimer, so a cancelled Timer, which rejects new tasks, is never scheduled on
     * again.
     */
    private static Timer refreshTimer = null;

    /**
     * Set true by startRefreshTimer and false only by cancelRefreshTimer; a task firing does not
     * reset it.
     */
    public static boolean isRefreshing = false;

    /**
     * Form-encodes with UTF-8, so "a b/c" becomes "a+b%2Fc". Null or empty input and the
     * encoding-failure path both give "", so callers never receive null.
     */
    public static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";

        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            // why on earth UTF-8 is not supported, bloody hell
            Log.e("AppUtils", "urlEncode: ");
        }

        return "";
    }

    /**
     * The DailyMotion id fills both the generic id and the DailyMotion video id, and a missing 480
     * thumbnail becomes "" rather than null.
     */
    public static SectionGenreItemBean dailyMotionToItem(DailyMotionItem item) {
        SectionGenreItemBean tempItem = new SectionGenreItemBean();
        tempItem.setId(item.getId());
        tempItem.setName(item.getTitle());
        if (item.getThumbnail480Url() != null)
            tempItem.setItem_image(item.getThumbnail480Url());
        else
            tempItem.setItem_image("");
        tempItem.setType(MediaType.DAILY_MOTION_PLAY_SINGLE.toString());
        tempItem.setDailyMotionVideoId(item.getId());
        tempItem.setIsEMedia(item.isEMedia());
        tempItem.setMasterType(item.getMasterType());
        tempItem.setIsFavorite(item.isFavorite());
        return tempItem;
    }

    /**
     * Needs a non-null snippet and resource id, since both are dereferenced unchecked. Playback
     * uses the resource id's video id, which need not equal the item's own id, and the image is
     * the default-size thumbnail.
     */
    public static SectionGenreItemBean youTubeToItem(YouTubeItem item) {
        SectionGenreItemBean tempItem = new SectionGenreItemBean();
        tempItem.setId(item.getId());
        tempItem.setName(item.getSnippet().getTitle());
        if (item.getSnippet().getThumbnails() != null)
            tempItem.setItem_image(item.getSnippet().getThumbnails().get_default().getUrl());
        else
            tempItem.setItem_image("");
        tempItem.setType(MediaType.YOUTUBE_SINGLE_VIDEO.toString());
        tempItem.setYoutubeVideoId(item.getSnippet().getResourceId().getVideoId());
        tempItem.setIsEMedia(item.isEMedia());
        tempItem.setMasterType(item.getMasterType());
        tempItem.setIsFavorite(item.isFavorite());
        return tempItem;
    }


    /**
     * One-shot task. run is called on the Timer's background thread, so it posts to the main
     * looper, which lets listeners touch views.
     */
    public static class RefreshTimerTask extends TimerTask {
        private RefreshListener listener = null;

        RefreshTimerTask(RefreshListener refreshListener) {
            listener = refreshListener;
        }

        @Override
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With no listener, the firing does nothing.
                    if (listener != null)
                        listener.onEvent("autoRefreshTimerEnd");
                }
            });
        }
    }

    public static void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }

        isRefreshing = false;
    }

    /**
     * Repeated calls reuse the same Timer, so several tasks can be pending at once; each fires
     * once, delay milliseconds after its own call.
     */
    public static void startRefreshTimer(long delay, RefreshListener refreshListener) {
        if (refreshTimer == null)
            refreshTimer = new Timer();
        isRefreshing = true;
        refreshTimer.schedule(new RefreshTimerTask(refreshListener), delay);
    }

    public static String extractDailyMotionId(String url) {
        Pattern regexp = Pattern.compile("^.*(?:dailymotion.com)(?:\\/embed)?\\/(video|hub)\\/([^_#\\&\\?]*)[^#]*(?:/video/([^_&]+))?.*", Pattern.CASE_INSENSITIVE);
        Matcher m = regexp.matcher(url);
        String result = null;
        if (m.matches()) {
            result = m.group(2);
        }

        return (result != null) ? result : url;
    }

    public static String extractYouTubeId(String url) {
        Pattern regexp = Pattern.compile("^.*(?:youtu.be\\/|v\\/|e\\/|u\\/\\w+\\/|embed\\/|v=)([^#\\&\\?]*).*", Pattern.CASE_INSENSITIVE);
        Matcher m = regexp.matcher(url);
        String result = null;
        if (m.matches()) {
            result = m.group(1);
        }

        return result;
    }

}
