/*
 * Builds a VideoApi for each request and enqueues the call with this object as its callback. Every
 * reply therefore comes back through onSuccess or onError and is passed on to the
 * VideoPlaylistPresenter according to its type.
 */
package tv.nornevan.presenter;

import core.network.error.ApiError;
import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.model.dailymotion.DailyMotionResult;
import tv.nornevan.model.youtube.YouTubeResult;
import tv.nornevan.network.api.VideoApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.presenter2.VideoPlaylistPresenter;

/**
 * Network side of VideoPlaylistPresenter: YouTube playlist pages and Dailymotion playlist pages,
 * requested without a channelname header so that the parsed result reaches onSuccess.
 */
public class VideoListPresenter extends ApiCallback {

    /**
     * Read from resources when the presenter is built, so the application context must already
     * exist. Next pages and loadPlaylist always use this base.
     */
    private String youTubeUrl = BaseApplication.getAppContext().getString(R.string.youtube_api_base);
    private VideoPlaylistPresenter view;

    public VideoListPresenter(VideoPlaylistPresenter view) {
        this.view = view;
    }

    @Override
    protected void onError(ApiError error) {
        view.handleError(error);
    }

    public void loadYouTubeVideos(String baseUrl, String playListId) {
        VideoApi youTubeApi = createServiceForUrl(baseUrl, VideoApi.class, false);
        // Same request as loadYouTubeNextPage, but with null where that method passes the page
        // token.
        youTubeApi.fetchPlaylistPage("snippet", "50", playListId, "YOUR_YOUTUBE_API_KEY", null).enqueue(this);
    }

    public void loadYouTubeNextPage(String playListId, String pageToken) {
        VideoApi youTubeApi = createServiceForUrl(youTubeUrl, VideoApi.class, false);
        youTubeApi.fetchPlaylistPage("snippet", "50", playListId, "YOUR_YOUTUBE_API_KEY", pageToken).enqueue(this);
    }

    /**
     * Loads the first of the comma-separated playlist ids; the screens load the others one by one
     * when the list runs out.
     */
    public void loadPlaylist(String playListIds) {
        // For example, "PLa,PLb" loads only "PLa"; a string without commas is used whole.
        loadYouTubeVideos(youTubeUrl, playListIds.split(",")[0]);
    }

    public void loadDailyMotionPage(String url, int page) {
        VideoApi dailyMotionApi = createServiceForUrl(url, VideoApi.class, false);
        // The query asks for a fixed field list sorted by most recent, and page is appended as
        // given, so page 2 ends the query with &page=2.
        dailyMotionApi.fetchDailyMotionResults("?fields=allow_embed,channel,description,genre,id,owner,thumbnail_240_url,thumbnail_360_url,thumbnail_480_url,title,duration,views_total&sort=recent&page=" + page, null).enqueue(this);
    }

    @Override
    protected void onSuccess(Object result) {
        // Any other result type is dropped without calling the view.
        if (result instanceof YouTubeResult) {
            view.onYouTubeResult((YouTubeResult) result);
        } else if (result instanceof DailyMotionResult) {
            view.onDailyMotionResult((DailyMotionResult) result);
        }
    }
}
