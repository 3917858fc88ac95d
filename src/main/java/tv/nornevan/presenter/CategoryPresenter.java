/*
 * Loads language, genre, pagination, channel and video-playlist data and passes the results to a
 * PlaylistPresenter. Server requests are signed with an OAuth nonce and timestamp and enqueued
 * with this object as the callback, so their replies arrive in onSuccess. Language and genre
 * replies then go through a SectionLoader, whose callback re-enters dataListener. YouTube,
 * DailyMotion and section-genre replies are converted here and merged straight into the view. The
 * shared callType field, set by each load method, decides how onSuccess and every listener route a
 * result, and attachContext must run first because it creates the SectionLoader and stores the
 * context.
 */
package tv.nornevan.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import core.network.error.ApiError;
import tv.nornevan.R;
import tv.nornevan.eMedia.browse.EMediaLink;
import tv.nornevan.eMedia.browse.SectionLoader;
import tv.nornevan.eMedia.api.callback.EMediaErrorCallback;
import tv.nornevan.eMedia.api.callback.EMediaResponseListener;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;
import tv.nornevan.model.categoryselection.PaginationItemInfoResult;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.model.dailymotion.DailyMotionResult;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.model.video.ChannelResult;
import tv.nornevan.model.youtube.YouTubeItem;
import tv.nornevan.model.youtube.YouTubeResult;
import tv.nornevan.network.AppConfig;
import tv.nornevan.network.api.CategoryApi;
import tv.nornevan.network.api.VideoApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.presenter2.PlaylistPresenter;
import tv.nornevan.prefs.ChannelHolder;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.OAuthUtils;

public class CategoryPresenter extends ApiCallback {

    private Context context;
    /**
     * Routes SectionLoader output by the current callType: a language load goes to
     * deliverLanguages, a genre load to handleLanguages and a section-genre load to mergeResults.
     * Any other callType, such as pagination, drops the result.
     */
    private SectionLoader.SectionCallback dataListener = new SectionLoader.SectionCallback() {
        @Override
        public void onResult(Object result) {
            if (callType.equalsIgnoreCase("callTypeLanguage")) {
                deliverLanguages((LanguagesAPIResponse) result);
            } else if (callType.equalsIgnoreCase("callTypeGenre")) {
                handleLanguages((LanguagesAPIResponse) result);
            } else if (callType.equalsIgnoreCase("callTypeSectionGenre")) {
                mergeResults((LanguagesAPIResponse) result);
            }
        }
    };
    private int resultCount = 0;
    /**
     * Stays null until attachContext, which creates it once; later calls to attachContext only
     * replace its context and listener.
     */
    private SectionLoader eMediaManager = null;
    /**
     * Set by loadGenre and loadSectionGenre; responseListener and the genre branch of onSuccess
     * read its name and links, so one of those methods must run before their replies arrive.
     */
    private SectionGenreItemBean selectedGenre = null;
    /**
     * Each load method sets this before it sends its request, and every callback reads it when the
     * reply arrives. A reply is therefore routed by the most recently started kind of load, not
     * necessarily by the one that sent it.
     */
    String callType = null;
    private CategoryApi categoryApi;
    private String pageToken;
    private PlaylistPresenter categoryView;
    /**
     * Set by attachContext to "LIVE" or "MOVIE" from the app title, and left null for any other
     * title.
     */
    String mediaType = null;
    private ArrayList<EMediaLink> mediaItems = null;

    /**
     * Serves a genre from links already held, without a network call; the SectionLoader result
     * comes back through dataListener and is routed by whatever callType is set at that moment.
     */
    void loadMediaLinks(ArrayList<EMediaLink> links) {
        mediaItems = links;
        eMediaManager.loadSection(mediaType, mediaItems);
    }

    /**
     * Only the view is known at construction; context stays null until attachContext, so the video
     * loaders must not run before it.
     */
    public CategoryPresenter(PlaylistPresenter presenter) {
        categoryApi = createService(CategoryApi.class);
        categoryView = presenter;
    }

    /**
     * Handles CategoryLoader results, which are only produced by the loadPendingItems calls. The
     * page title is filled in before delivery: for a genre it is the selected genre's name, and
     * for a section genre it depends on the app title.
     */
    EMediaResponseListener<LanguagesAPIResponse> responseListener = new EMediaResponseListener<LanguagesAPIResponse>() {
        @Override
        public void onResponse(int requestId, LanguagesAPIResponse response, Object inlineHint) {
            if (callType.equalsIgnoreCase("callTypeGenre")) {
                // Under the Live app title, a genre result is retyped as "viewItems" before it
                // reaches the view.
                if(AppState.appTitle.equalsIgnoreCase("Live")){
                    response.setType("viewItems");
                }
                PageBean.PageTitleBean titleBean = new PageBean.PageTitleBean();
                titleBean.setTitle(selectedGenre.getName());
                PageBean pageBean = new PageBean();
                pageBean.setPage_title(titleBean);
                // An empty popup bean is attached so the page carries a popup object even though
                // nothing fills it.
                pageBean.setPopup(new PageBean.PopupBean());
                response.setPage(pageBean);
                handleLanguages(response);
            } else if (callType.equalsIgnoreCase("callTypeSectionGenre")) {
                PageBean.PageTitleBean titleBean = new PageBean.PageTitleBean();
                // Only the Live and flix titles set a title; under any other app title the title
                // bean is left empty.
                if(AppState.appTitle.equalsIgnoreCase("Live")){
                    titleBean.setTitle("Emedia");
                }else if(AppState.appTitle.equalsIgnoreCase("flix")){
                    titleBean.setTitle(selectedGenre.getName());
                }
                PageBean pageBean = new PageBean();
                pageBean.setPage_title(titleBean);
                response.setPage(pageBean);
                mergeResults(response);
            }
        }
    };

    /**
     * A loader failure is reported as null to the same view method that a success of this callType
     * would use, so the view has to treat null as failure.
     */
    EMediaErrorCallback errorListener = new EMediaErrorCallback() {
        @Override
        public void onError(int requestId, Object inlineHint) {
            if (callType.equalsIgnoreCase("callTypeSectionGenre")) {
                mergeResults((LanguagesAPIResponse) null);
            } else {
                handleLanguages((LanguagesAPIResponse) null);
            }

        }
    };

    /**
     * Builds the signed path from the provider, the grid column count, a fixed offset 0, the
     * country and the name. Example: provider "P/", 12 columns, country "US", name "news" give
     * base "P/12/0/" and signed path "P/12/0/US/news".
     */
    public void loadLanguages(InitialAPIResponse response, String currentProvider, String name) {
        String nonce = OAuthUtils.generateNonce();
        CategoryLoader loader = new CategoryLoader(context, false);
        loader.setResultSink(responseListener);
        loader.setFallbackListener(errorListener);
        String timestamp = OAuthUtils.timestamp();
        String countryCode = response.getData().getCountryCode();
        String baseUrl = currentProvider + HomeConfig.getInstance().getGridColumns() + "/0/";
        String str2 = baseUrl + countryCode + "/" + name;
        callType = "callTypeLanguage";
        CategoryApi categoryApi = createServiceForUrl(baseUrl, CategoryApi.class, true);
        categoryApi.fetchLanguages(AppConfig.consumerKey, nonce, timestamp,
                OAuthUtils.buildSignedParamsNoUser(str2, nonce, timestamp, false), name, countryCode, name)
                .enqueue(this);
    }

    /**
     * Has three paths. With flag set outside Live, the genre's own links go to the SectionLoader.
     * With flag set under Live, the CategoryLoader fetches pending items and replies through
     * responseListener. Without flag, a signed server page starting at mItemStartidx is requested
     * and handled in onSuccess.
     */
    public void loadGenre(int mItemStartidx, InitialAPIResponse response, String currentProvider, String name, SectionGenreItemBean genreItemBean, boolean flag) {
        this.selectedGenre = genreItemBean;
        callType = "callTypeGenre";
        if (flag && !AppState.appTitle.equalsIgnoreCase("Live")) {

            loadMediaLinks(selectedGenre.getEMediaLinks());
        } else {
            CategoryLoader loader = new CategoryLoader(context, false);
            loader.setResultSink(responseListener);
            loader.setFallbackListener(errorListener);
            String nonce = OAuthUtils.generateNonce();
            String timestamp = OAuthUtils.timestamp();
            String countryCode = response.getData().getCountryCode();
            Logger.log("mItemStartidx ****" + mItemStartidx);
            // With no provider there is nothing to request, so the view gets null at once as a
            // failure.
            if (currentProvider == null || currentProvider.isEmpty()) {
                handleLanguages((LanguagesAPIResponse) null);
            } else {
                if(flag){
                    loader.loadPendingItems(123, 111, selectedGenre.getEMediaLinks());
                }else{
                    // The start index becomes the offset segment. Example: provider "P/", 12
                    // columns, index 24, country "US", name "news" give signed path
                    // "P/12/24/US/news".
                    String baseUrl = currentProvider + HomeConfig.getInstance().getGridColumns() + "/" + mItemStartidx + "/";
                    String str2 = baseUrl + countryCode + "/" + name;
                    CategoryApi categoryApi = createServiceForUrl(baseUrl, CategoryApi.class, true);
                    categoryApi.fetchLanguages(AppConfig.consumerKey, nonce, timestamp, OAuthUtils.buildSignedParamsNoUser(str2, nonce, timestamp, false), name, countryCode, name).enqueue(this);
                }
            }
        }
    }

    /**
     * The reply is used only while callType is still "callTypePagination"; if another load starts
     * first, onSuccess ignores the PaginationItemInfoResult.
     */
    public void loadPagination(int mItemStartidx, InitialAPIResponse response, String currentProvider, String name) {
        callType = "callTypePagination";
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String countryCode = response.getData().getCountryCode();
        Logger.log("mItemStartidx ****" + mItemStartidx);
        String baseUrl = currentProvider + HomeConfig.getInstance().getGridColumns() + "/" + mItemStartidx + "/";
        String str2 = baseUrl + countryCode + "/" + name;
        CategoryApi categoryApi = createServiceForUrl(baseUrl, CategoryApi.class, true);
        categoryApi.fetchPaginationItems(AppConfig.consumerKey, nonce, timestamp,
                OAuthUtils.buildSignedParamsNoUser(str2, nonce, timestamp, false), name, countryCode, name).enqueue(this);
    }

    /**
     * Takes the same three paths as loadGenre, but the server page always starts at offset 0 and
     * every outcome, null included, ends in mergeResults.
     */
    public void loadSectionGenre(InitialAPIResponse response, String currentProvider, String name, SectionGenreItemBean genreItemBean, boolean flag) {
        callType = "callTypeSectionGenre";
        this.selectedGenre = genreItemBean;
         if (flag && !AppState.appTitle.equalsIgnoreCase("Live")) {

            loadMediaLinks(genreItemBean.getEMediaLinks());
        } else {
            String nonce = OAuthUtils.generateNonce();
            CategoryLoader loader = new CategoryLoader(context, false);
            loader.setResultSink(responseListener);
            loader.setFallbackListener(errorListener);
            String timestamp = OAuthUtils.timestamp();
            String countryCode = response.getData().getCountryCode();
            Logger.log("Content ID " + AppConfig.maxRetries);
            if (currentProvider == null || currentProvider.isEmpty()) {
                mergeResults((LanguagesAPIResponse) null);
            } else {
                if(flag){
                    loader.loadPendingItems(123, 111, genreItemBean.getEMediaLinks());
                }else{
                    String baseUrl = currentProvider + HomeConfig.getInstance().getGridColumns() + "/0/";
                    String str2 = baseUrl + countryCode + "/" + name;
                    CategoryApi categoryApi = createServiceForUrl(baseUrl, CategoryApi.class, true);
                    categoryApi.fetchLanguages(AppConfig.consumerKey, nonce, timestamp,
                            OAuthUtils.buildSignedParamsNoUser(str2, nonce, timestamp, false), name, countryCode, name)
                            .enqueue(this);
                }
            }
        }
    }

    /**
     * Asks for up to 50 snippet items of the playlist. It needs context for the base URL, so
     * attachContext must have run.
     */
    public void searchYouTubeVideos(String playListId, String query, String pageToken) {
        this.pageToken = query;
        VideoApi youTubeApi = createServiceForUrl(context.getString(R.string.youtube_api_base), VideoApi.class, false);
        youTubeApi.fetchPlaylistPage("snippet", "50", playListId, "YOUR_YOUTUBE_API_KEY", pageToken).enqueue(this);
    }

    /**
     * The token is kept in the field and used for the request, so the two always match; the reply
     * is converted in the YouTubeResult branch of onSuccess.
     */
    public void loadYouTubeVideos(String playListId, String pageToken, int requestId) {
        this.pageToken = pageToken;
        this.resultCount = requestId;
        VideoApi youTubeApi = createServiceForUrl(context.getString(R.string.youtube_api_base), VideoApi.class, false);
        youTubeApi.fetchYouTubePlaylist("snippet", "50", playListId, "YOUR_YOUTUBE_API_KEY", this.pageToken).enqueue(this);
    }

    /**
     * Unlike the other category loads, the signed path has no grid or offset segment: provider
     * "P/", country "US", name "news" give "P/US/news". The ChannelResult reply is stored in
     * ChannelHolder and is not sent to the view.
     */
    public void loadCountryContent(InitialAPIResponse response, String currentProvider, String name) {
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String countryCode = response.getData().getCountryCode();
        String str2 = currentProvider + countryCode + "/" + name;
        CategoryApi categoryApi = createServiceForUrl(currentProvider, CategoryApi.class, true);
        categoryApi.fetchChannels(AppConfig.consumerKey, nonce, timestamp,
                OAuthUtils.buildSignedParamsNoUser(str2, nonce, timestamp, false), name, countryCode, name).enqueue(this);
    }

    /**
     * The playlist id is built into the base URL path, and the field list and this.pageToken are
     * passed to the request; the reply is converted in the DailyMotionResult branch of onSuccess.
     */
    public void loadDailyMotionVideos(String playListId, String pageToken, int requestId) {

        this.pageToken = pageToken;
        this.resultCount = requestId;

        VideoApi categoryApi = createServiceForUrl(context.getString(R.string.dailymotion_api_base) + "playlist/" + playListId + "/videos/", VideoApi.class, false);
        categoryApi.fetchDailyMotionResults("?fields=allow_embed,channel,description,genre,id,owner,thumbnail_240_url,thumbnail_360_url,thumbnail_480_url,title,duration,views_total&sort=recent&page=", this.pageToken).enqueue(this);
    }


    /**
     * Chooses the media type from the app title only when the SectionLoader is first created, so a
     * later title change does not affect an existing loader.
     */
    public void attachContext(Context applicationContext) {
        if (eMediaManager == null) {
            if(AppState.appTitle.equalsIgnoreCase("Live")){
                mediaType = "LIVE";
            }else if(AppState.appTitle.equalsIgnoreCase("flix")){
                mediaType = "MOVIE";
            }
            eMediaManager = new SectionLoader(mediaType);
        }
        // The context and listener are refreshed on every call, so the same presenter can be
        // re-attached to a new context.
        eMediaManager.setContext(applicationContext);
        context = applicationContext;
        eMediaManager.setListener(dataListener);
    }

    protected void deliverLanguages(LanguagesAPIResponse response) {
        categoryView.deliverLanguages(response);
    }

    protected void handleLanguages(LanguagesAPIResponse response) {
        categoryView.handleLanguages(response);
    }

    protected void mergeResults(LanguagesAPIResponse response) {
        categoryView.mergeResults(response);
    }

    /**
     * Every failure of an enqueued Retrofit call goes to the view's error handler, not to the
     * null-delivery path the loader listeners use.
     */
    @Override
    protected void onError(ApiError error) {
        categoryView.handleError(error);
    }

    /**
     * Picks a branch from the result's type, plus callType for category replies. Language and
     * genre replies take a second step through the SectionLoader, section-genre and video replies
     * are merged at once, and channel data is only stored.
     */
    @Override
    protected void onSuccess(Object result) {
        // The SectionLoader builds the genre data, and its result returns through dataListener to
        // deliverLanguages.
        if (result instanceof LanguagesAPIResponse && callType.equalsIgnoreCase("callTypeLanguage")) {
            eMediaManager.loadGenre(mediaType, null, (LanguagesAPIResponse) result);
        } else if (result instanceof LanguagesAPIResponse && callType.equalsIgnoreCase("callTypeGenre")) {
            // The server reply is combined with the selected genre and its links; the result
            // returns through dataListener to handleLanguages.
            eMediaManager.addItem(mediaType, (LanguagesAPIResponse) result, selectedGenre, selectedGenre.getEMediaLinks());
        } else if (result instanceof LanguagesAPIResponse && callType.equalsIgnoreCase("callTypeSectionGenre")) {
            mergeResults((LanguagesAPIResponse) result);
        } else if (result instanceof Response) {
            Response apiResponse = (Response) result;
            if (apiResponse.body() instanceof YouTubeResult) {
                YouTubeResult youTubeResult = (YouTubeResult) apiResponse.body();
                List<SectionGenreItemBean> items = new ArrayList<>();
                List<YouTubeItem> list = youTubeResult.getItems();
                LanguagesAPIResponse response = new LanguagesAPIResponse();

                for (YouTubeItem item : list) {

                    // Entries titled "Deleted video", in any letter case, are left out of the
                    // displayed items.
                    if (!item.getSnippet().getTitle().equalsIgnoreCase("Deleted video")) {

                        SectionGenreItemBean bean = new SectionGenreItemBean();
                        bean.setId(item.getId());
                        bean.setName(item.getSnippet().getTitle());
                        // Uses the default thumbnail URL when thumbnails exist, and an empty
                        // string otherwise.
                        if (item.getSnippet().getThumbnails() != null) {
                            bean.setItem_image(item.getSnippet().getThumbnails().get_default().getUrl());

                        } else {
                            bean.setItem_image("");
                        }
                        bean.setType(MediaType.YOUTUBE_SINGLE_VIDEO.toString());
                        bean.setYoutubeVideoId(item.getSnippet().getResourceId().getVideoId());
                        items.add(bean);

                    }


                }

                // The total counts the raw list, deleted videos included. Example: 50 items with 2
                // deleted give total_items 50 but only 48 displayed items.
                if (response.getIniItems() == null) {
                    SectionGenreItemBean bean = new SectionGenreItemBean();
                    bean.setTotal_items(list.size());
                    response.setIniItems(bean);
                }

                PageBean pageBean = new PageBean();
                PageBean.PageTitleBean pageTitleBean = new PageBean.PageTitleBean();
                // page title is the "channelname" query parameter of the request
                pageTitleBean.setTitle(apiResponse.raw().request().headers().get("channelname"));

                pageBean.setPage_title(pageTitleBean);
                response.setPage(pageBean);
                // The next page token is passed on so the caller can request the following page
                // with loadYouTubeVideos.
                response.setNextPageToken(youTubeResult.getNextPageToken());
                response.setYouTubeItemList(list);
                response.setCategoryType(MediaType.YOUTUBE.toString());
                response.getIniItems().setItems(items);
                mergeResults(response);

            } else if (apiResponse.body() instanceof DailyMotionResult) {
                DailyMotionResult dailyMotionResult = (DailyMotionResult) apiResponse.body();
                LanguagesAPIResponse response = new LanguagesAPIResponse();

                List<DailyMotionItem> itemsList = dailyMotionResult.getList();
                List<SectionGenreItemBean> items = new ArrayList<>();
                for (DailyMotionItem item : itemsList) {

                    SectionGenreItemBean bean = new SectionGenreItemBean();
                    bean.setName(item.getTitle());
                    bean.setId(item.getId());
                    bean.setItem_image(item.getThumbnail480Url());
                    bean.setType(MediaType.DAILY_MOTION_PLAY_SINGLE.toString());
                    bean.setDailyMotionVideoId(item.getId());
                    items.add(bean);


                }

                // Unlike the YouTube branch, the total is the number of converted items, since
                // nothing is filtered out here.
                if (response.getIniItems() == null) {
                    SectionGenreItemBean bean = new SectionGenreItemBean();
                    bean.setTotal_items(items.size());
                    response.setIniItems(bean);
                }

                PageBean pageBean = new PageBean();
                PageBean.PageTitleBean pageTitleBean = new PageBean.PageTitleBean();
                // The title is read from the request header named "channelname".
                pageTitleBean.setTitle(apiResponse.raw().request().headers().get("channelname"));
                pageBean.setPage_title(pageTitleBean);
                response.setCategoryType(MediaType.DAILY_MOTION.toString());
                response.setPage(pageBean);
                response.setDailyMotionItemList(itemsList);
                response.getIniItems().setItems(items);
                mergeResults(response);

            }

        } else if (result instanceof ChannelResult) {
            // The channel data is kept in the ChannelHolder singleton for later readers; no view
            // method is called.
            ChannelResult channelResult = (ChannelResult) result;
            ChannelHolder.getInstance().setChannel(channelResult);
        } else if (result instanceof PaginationItemInfoResult && callType.equalsIgnoreCase("callTypePagination")) {
            // Only the item list is carried over; the response has no page title or category type.
            PaginationItemInfoResult infoResult = (PaginationItemInfoResult) result;
            LanguagesAPIResponse response = new LanguagesAPIResponse();
            SectionGenreItemBean bean = new SectionGenreItemBean();
            bean.setItems(infoResult.getItems());
            response.setIniItems(bean);
            mergeResults(response);
        }

    }


}
