/*
 * Runs a debounced search screen: each edit to the search box cancels any pending search and
 * schedules a new one 1.5 s later, which resets paging state and sends one request to the dropdown
 * link and one or more to result links, with every space in the query replaced by "8912".
 * Presenter responses come back through showDropDown, which fills the horizontal suggestion grid,
 * and showSearchResult, which adds one titled horizontal row per non-empty response or appends a
 * next page to the row that asked for it. A click on a result goes through the popup check in
 * onSectionClicked, then openItem routes it by path and type to another activity, a login dialog
 * or a VideoUrlPresenter fetch answered in onVideoUrl. When the "called_by" boolean extra is true,
 * results come from the home items' search links and the no-result view waits for a third
 * response. selectedItem and screenName carry the clicked item into the playback callbacks that
 * arrive after the network calls.
 */
package tv.nornevan.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.home.response.HomeItemBean;
import tv.nornevan.model.search.DropDownResult;
import tv.nornevan.model.search.SearchResult;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.presenter2.SearchPresenter;
import tv.nornevan.view.SearchView;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.adapter.SearchResultAdapter;
import tv.nornevan.ui.adapter.SearchSuggestionAdapter;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;
import tv.nornevan.ui.vod.LiveTvFragment;
import tv.nornevan.ui.vod.LoginFragment;
import tv.nornevan.ui.vod.MovieDetailFragment;

/**
 * Serves as the presenter's view, its error listener, the video URL listener and the suggestion
 * click listener at once, so every callback below works on the fields of this one instance.
 */
public class SearchActivity extends Activity implements VideoUrlPresenter.VideoUrlListener,
        ViewCallback, SelectionCallback, SearchView, SearchSuggestionAdapter.OnSuggestionClickListener {

    /**
     * Adapter of the row most recently built, or most recently asking for its next page; null
     * means no row exists yet, which showSearchResult checks before showing the no-result view.
     */
    private SearchResultAdapter rowAdapter;
    private SearchSuggestionAdapter suggestionAdapter;
    private EditText searchBox;

    /**
     * Base URLs; the query and a trailing slash are appended before each request, e.g.
     * dropdownLink + "tom8912hanks" + "/".
     */
    private String dropdownLink;
    private String resultLink;
    /**
     * Trimmed search text with each space replaced by "8912", so "tom hanks" becomes
     * "tom8912hanks"; null until the first debounced search runs.
     */
    private String query;
    /**
     * Debounce timer: each edit cancels the pending task and schedules a new one, so only the last
     * edit within 1.5 s starts a search.
     */
    private Timer searchTimer;
    private SearchPresenter searchPresenter;
    /**
     * Set just before a video URL fetch or live routing so onVideoUrl and onDagResult pass the
     * right screen name; branches that don't set it keep the previous value.
     */
    private String screenName;
    private boolean newSearch = false;
    private HorizontalGridView suggestionGrid;
    /**
     * Stops no-internet dialogs from stacking; cleared by Retry and at the start of each
     * loadSearchPage.
     */
    private boolean noInternetShown;
    private ProgressDialog progressDialog;
    private BookmarkDatabase favoritesStore;
    private LinearLayout resultsContainer;
    /**
     * True while a next-page request is pending, which makes the next non-empty showSearchResult
     * append to rowAdapter instead of building a new row.
     */
    private boolean loadingMore;
    /**
     * Item last passed to openItem; read later by onVideoUrl and onDagResult.
     */
    private SectionGenreItemBean selectedItem;
    private LinearLayout noResultView;
    /**
     * Most recent non-empty response, whose items onResume marks for favorites again.
     */
    private SearchResult lastResult;
    /**
     * Page passed to loadSearchPage and reset to 0 by each debounced search; next pages are
     * requested by item-count offset in onLastItemBound instead.
     */
    private int pageIndex=0;
    private int extraLoads=0;
    private boolean calledByHome = false;
    /**
     * Counts every showSearchResult call in home mode, empty or not; the no-result view appears
     * only when it reaches exactly 3 while no row has items, and it then resets to 0.
     */
    private int emptyResultCount=0;

    private boolean searching = false;

    /**
     * Sends the dropdown request for the current query, then the result requests. In home mode the
     * result requests run on a background thread, one per home item except the last, each to that
     * item's search link at offset 0; e.g. with 4 home items, items 0, 1 and 2 are queried.
     * Otherwise a single request goes to resultLink at offset 0.
     */
    private void loadSearchPage(final String sectionId, final String pageTitle, int page) {

        searching = true;
        // Reset so a failure in this new search can open the no-internet dialog again.
        noInternetShown = false;

        searchPresenter.loadSearchPage(
                dropdownLink + query + "/", sectionId, pageTitle, page);

        if(getIntent().getBooleanExtra("called_by",false)){

            // Captured in final locals, so the worker thread keeps this list and this query even
            // if the fields change during its sleeps.
            final List<HomeItemBean> homeItemBeens=HomeConfig.getInstance().getHomeResponse().getItems();
            // Marks home mode, so showSearchResult counts responses toward the three-response
            // no-result rule.
            calledByHome=true;
            final String searchQuery = query;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The bound is size()-1, so the last home item gets no request.
                    for(int i=0;i<homeItemBeens.size()-1;i++){
                        searchPresenter.loadSearchSuggestions(
                                homeItemBeens.get(i).getSearch_items_link() + searchQuery + "/", sectionId, pageTitle, 0);

                        try {
                            // Waits 1 s on a worker thread after each request, so with 4 home
                            // items the requests span about 3 s.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Logger.log(e.getLocalizedMessage());
                        }
                    }
                }
            }).start();
        }else {
            searchPresenter.loadSearchSuggestions(
                    resultLink + query + "/", sectionId, pageTitle, 0);
        }

    }

    /**
     * Sets each item's isFavorite flag from the bookmark store: true only when a bookmark is found
     * for its id and that bookmark's id matches ignoring case, false otherwise. A null or empty
     * list, or a null store, leaves the items untouched.
     */
    private void markFavorites(List<SectionGenreItemBean> items) {
        if (items != null && items.size() > 0
                && favoritesStore != null) {
            for (int i = 0; i < items.size(); i++) {
                SectionGenreItemBean fav = favoritesStore
                        .getBookmark(items.get(i).getId());

                if (fav != null
                        && items.get(i).getId()
                        .equalsIgnoreCase(fav.getId())) {
                    items.get(i).setIsFavorite(true);
                } else {
                    items.get(i).setIsFavorite(false);
                }
            }
        }
    }

    /**
     * Routes a clicked item by substrings of its path, tested in the order "Movie", "VOD", "Live
     * TV", so a path containing both "Movie" and "VOD" takes the movie branch and a path with none
     * of them does nothing. Inside the branches, the views value "2-TierView" (movie and live
     * only) and then the item type choose the target screen or the playback call.
     */
    private void openItem(SectionGenreItemBean item, int index) {
        // Stored first so playback callbacks that arrive later can use it.
        selectedItem = item;
        if (item.getPath().contains("Movie")) {
            // Two-tier movie items save their name under "languageIdLive" and open the movies
            // screen with home item 1's link, so at least two home items must exist.
            if(item.getViews().equalsIgnoreCase("2-TierView")) {
                PreferenceStore preferenceStore = PreferenceStore.getInstance(SearchActivity.this);
                preferenceStore.putString("languageIdLive",item.getName());

                HomeItemBean homeItem = HomeConfig.getInstance().getHomeResponse().getItems().get(1);
                Intent intent = new Intent(SearchActivity.this, MoviesActivity.class);
                intent.putExtra("key", homeItem.getLink());
                intent.putExtra("called_by", MediaType.MOVIES.toString());
                startActivity(intent);
            }else{
                // Other movie items open the detail screen with their row position and image.
                Intent intent = new Intent(SearchActivity.this, MovieDetailActivity.class);
                intent.putExtra("mov_postion", index);
                intent.putExtra("key", "");
                intent.putExtra("image_uri", item.getItemImage());
                intent.putExtra("called_by", MediaType.MOVIES.toString());
                startActivity(intent);
            }
        }else if (item.getPath().contains("VOD")) {

            // Builds a one-element list holding the first row item whose id matches ignoring case,
            // and publishes it through SharedContent in place of the full row list set by
            // onSectionClicked; with no match the list is empty.
            List<SectionGenreItemBean> vodList = rowAdapter.getItems();
            List<SectionGenreItemBean> vodItems = new ArrayList<SectionGenreItemBean>();

            for(int i=0;i<vodList.size();i++){
                if(item.getId().equalsIgnoreCase(vodList.get(i).getId())){
                    vodItems.add(vodList.get(i));
                    break;
                }
            }
            SharedContent.getInstance().setSectionGenreItems(vodItems);
            // Set to true before every VOD route below.
            MovieDetailFragment.playingTrailer = true;

            if (item.getType().equalsIgnoreCase(MediaType.YOUTUBE_PLAY_LIST
                    .toString())) {
                Intent intent = new Intent(SearchActivity.this, VodDetailActivity.class);
                intent.putExtra("mov_postion", 0);
                intent.putExtra("key", "");
                intent.putExtra("image_uri", item.getItemImage());
                intent.putExtra("called_by", "youtube");
                startActivity(intent);
            } else if (item.getType()
                    .equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_LIST.toString())) {
                Intent intent1 = new Intent(SearchActivity.this, VodDetailActivity.class);
                intent1.putExtra("mov_postion", 0);
                intent1.putExtra("key", "");
                intent1.putExtra("image_uri", item.getItemImage());
                intent1.putExtra("called_by", "dailymotion");
                startActivity(intent1);

                } else if (MediaHelper.isLiveOrContainerType(item.getType())) {
                        // container items open the VOD detail screen, other types fetch their video URL
                        if (item.getType().equalsIgnoreCase("container")) {
                            Intent intent1 = new Intent(SearchActivity.this, VodDetailActivity.class);
                            intent1.putExtra("mov_postion", 0);
                            intent1.putExtra("key", "");
                            intent1.putExtra("image_uri", item.getItemImage());
                            intent1.putExtra("called_by", "videoUrl");
                            startActivity(intent1);
                        } else {
                            // Set before the fetch so onVideoUrl passes the VOD screen name.
                            screenName = "screen_vod";
                            // A new presenter for each click; its answer comes back to onVideoUrl
                            // on this activity.
                            VideoUrlPresenter vp = new VideoUrlPresenter(SearchActivity.this, this);
                            vp.fetchVideoUrl(item.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(this));
                        }

            }else {
                     MediaHelper.playByType(item,item.getType(), item.getPlayLink_OR_Link(), this , "screen_vod");
            }

        }else if(item.getPath().contains("Live TV")){

            // Set before the login check, so it already holds "screen_live_tv" even when the login
            // dialog opens instead.
            screenName = "screen_live_tv";

            // Shows the login dialog instead of playing when isLogin is false and
            // MediaHelper.isWithinLastDay holds for the stored "last_played_video" value, parsed
            // as a long with "0" as the default.
            if(!PreferenceStore.getInstance(BaseApplication.getAppContext()).getBoolean("isLogin")
                    && MediaHelper.isWithinLastDay(Long.parseLong(PreferenceStore.getInstance(SearchActivity.this).
                    getStringOrDefault("last_played_video", "0")))) {

                FragmentManager fm = getFragmentManager();
                LoginFragment fragmentTwo = new LoginFragment();
                fragmentTwo.show(fm, "dialog");

            } else {
                // Before any route is chosen, the whole row's items and the live TV page built
                // from them are handed to the application object.
                MovieDetailFragment.playingTrailer = false;
                LiveTvFragment.selectedCategoryIndex = 0;
                ((BaseApplication)BaseApplication.getAppContext()).setSectionGenreItems(rowAdapter.getItems());
                ((BaseApplication)BaseApplication.getAppContext()).setLanguages(MediaHelper.createLiveTvPage(rowAdapter.getItems()));

                if(item.getViews().equalsIgnoreCase("2-TierView")) {

                    PreferenceStore preferenceStore = PreferenceStore.getInstance(SearchActivity.this);
                    preferenceStore.putString("languageIdLive",item.getName());

                    // Two-tier live items save their name under "languageIdLive" and open the live
                    // screen with home item 0's link.
                    HomeItemBean homeItem = HomeConfig.getInstance().getHomeResponse().getItems().get(0);
                    Intent intent = new Intent(SearchActivity.this, LiveActivity.class);
                    intent.putExtra("key", homeItem.getLink());
                    intent.putExtra("called_by", MediaType.LIVETV.toString());
                    startActivity(intent);
                }else {
                    // Playlist types and the container, channel, content, MWV and WMV group both
                    // fetch a video URL the same way; only the remaining types go straight to
                    // MediaHelper.playByType.
                    if (item.getType().equalsIgnoreCase(MediaType.LIVEPLAYLIST.toString()) || item.getType().equalsIgnoreCase(MediaType.VOD_PLAY_LIST.toString())) {
                        VideoUrlPresenter vp = new VideoUrlPresenter(this, this);
                        vp.fetchVideoUrl(item.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(this));
                    } else if (item.getType().equalsIgnoreCase(MediaType.CONTAINER.toString()) || item.getType().equalsIgnoreCase(MediaType.CHANNEL.toString()) ||
                            item.getType().equalsIgnoreCase(MediaType.CONTENT.toString()) ||
                            item.getType().equalsIgnoreCase(MediaType.LIVEMWV.toString()) ||
                            item.getType().equalsIgnoreCase(MediaType.WMV.toString())) {
                        VideoUrlPresenter vp = new VideoUrlPresenter(this, this);
                        vp.fetchVideoUrl(item.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(this));
                    } else {
                        MediaHelper.playByType(item, item.getType(), item.getPlayLink_OR_Link(), this, "screen_live_tv");
                    }
                }
            }
        }
    }

    /**
     * Opens a retry dialog only for error code "1" and only while none is showing; any other code
     * does nothing. The window is half the screen in each direction, e.g. 960 by 540 on a 1920 by
     * 1080 screen.
     */
    private void showNoInternet(String error_code) {
        if (!noInternetShown && error_code.equalsIgnoreCase("1")) {
            noInternetShown = true;
            final Dialog dialog = new Dialog(SearchActivity.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_no_internet);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ScreenUtils.getScreenWidth(SearchActivity.this) / 2;
            lp.height = ScreenUtils.getScreenHeight(SearchActivity.this) / 2;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);

            Button retryButton = (Button) dialog.findViewById(R.id.button_retry);
            // Focus starts on Retry so it can be pressed without moving focus first.
            retryButton.requestFocus();
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry clears the guard, shows a progress dialog and reruns the search with
                    // HomeConfig's section id and page title at pageIndex; the result and error
                    // callbacks dismiss that dialog.
                    noInternetShown = false;
                    dialog.dismiss();
                    progressDialog = DialogUtils.showProgressDialog(SearchActivity.this);
                    progressDialog.show();

                    loadSearchPage(HomeConfig.getInstance().getSectionId(), HomeConfig
                            .getInstance().getPageTitle(), pageIndex);
                }
            });

            // now that the dialog is set up, it's time to show it
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Collapses any path containing "Movies" to "Movies", e.g. "Movies/Drama" becomes "Movies";
     * other paths come back unchanged.
     */
    private String getPath(String path){
        if(path.contains("Movies")){
            path="Movies";
        }
        return path;
    }

    /**
     * Plays only when the response has both items and an item inside them; otherwise it shows the
     * server's message if it has non-blank text, else the generic video error string.
     */
    @Override
    public void onVideoUrl(Object responseObject) {
        VideoResultUrl response = (VideoResultUrl) responseObject;
        if (response.getItems() != null && response.getItems().getItem() != null) {
            MediaHelper.playVideo(selectedItem, SearchActivity.this, responseObject, screenName);

        } else {
            ToastUtil.showToast((response.getMessage() != null && !response.getMessage().trim().isEmpty()) ?
                    response.getMessage() : getResources().getString(R.string.video_error_mesg));
        }
    }

    /**
     * Closes any progress dialog and forwards the code to showNoInternet, which reacts only to
     * "1".
     */
    @Override
    public void onSuccess(String error_code) {
        if (progressDialog != null)
            progressDialog.dismiss();
        showNoInternet(error_code);
    }

    /**
     * Ignores the given code and always passes "1", so the no-internet dialog opens unless one is
     * already showing.
     */
    @Override
    public void onSelected(String errorcode) {
        showNoInternet("1");
    }

    @Override
    public void onStart2() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onFinish() {

    }

    /**
     * Clearing the box first runs the empty-text branch, which hides the old results and drops
     * rowAdapter, before the suggestion text schedules a new search.
     */
    @Override
    public void onSuggestionClick(String suggestionName) {
        searchBox.setText("");
        searchBox.setText(suggestionName);
    }

    /**
     * Reads the two base links, creates the bookmark store and the presenter, and installs the
     * text watcher and the Enter-key handler. sectionId and pageTitle are fixed here and captured
     * by both handlers; pageTitle holds the device id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        MediaHelper.clearCaches();

        // In home mode the result link is the first home item's search link, read through
        // peekInstance; otherwise both links come from intent extras.
        if(getIntent().getBooleanExtra("called_by",false)){
            dropdownLink = getIntent().getStringExtra("search_dropdown_link");
            resultLink = HomeConfig.peekInstance().getHomeResponse().getItems().get(0).getSearch_items_link();
        }else {
            dropdownLink = getIntent().getStringExtra("search_dropdown_link");
            resultLink = getIntent().getStringExtra("search_result_link");
        }

        favoritesStore = new BookmarkDatabase(this);
        final String sectionId = HomeConfig.getInstance().getSectionId();
        final String pageTitle = ScreenUtils.getDeviceId(this);

        suggestionGrid = (HorizontalGridView) findViewById(R.id.rv_search_suggestion);

         // The presenter reports to this view and this error listener, and both are set before any
         // search can start.
         searchPresenter = new SearchPresenter(this);
        searchPresenter.setView(this);
        searchPresenter.setErrorListener(this);

        searchBox = (EditText) findViewById(R.id.et_search_box);

        resultsContainer = (LinearLayout) findViewById(R.id.ll_search_list);
        noResultView = (LinearLayout) findViewById(R.id.ll_no_result_found);

        ImageView noResultImageView = (ImageView) findViewById(R.id.img_search_no_result);
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(noResultImageView);
        Glide.with(SearchActivity.this)
                .load(R.drawable.no_result_found)
                .into(target);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText calls from suggestion clicks, so a pending
                // search never fires for outdated text.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: results hide, the adapter is dropped and
                // no search is scheduled.
                if (searchBox.getText().toString().trim().length() == 0) {
                    resultsContainer.setVisibility(View.INVISIBLE);
                    rowAdapter = null;
                    loadingMore = false;
                    noResultView.setVisibility(View.GONE);
                    suggestionGrid.setVisibility(View.GONE);
                } else {

                    if (s.length() != 0) {
                        // A new Timer is made for each edit because a cancelled java.util.Timer
                        // cannot schedule again.
                        searchTimer = new Timer();
                        // Fires 1500 ms after the last edit; e.g. typing "ab" quickly starts one
                        // search 1.5 s after "b".
                        searchTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread, so the search is
                                // posted to the UI thread, which owns the views and fields changed
                                // below.
                                SearchActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        query = searchBox.getText().toString().trim()
                                                .replace(" ", "8912");
                                        newSearch = false;
                                        pageIndex = 0;
                                        emptyResultCount = 0;
                                        rowAdapter = null;
                                        loadingMore = false;
                                        // If the progress dialog can't be shown, the error is only
                                        // logged and the search still runs.
                                        try {
                                            resultsContainer.removeAllViews();
                                            progressDialog = DialogUtils.showProgressDialog(SearchActivity.this);
                                            progressDialog.show();
                                        } catch (IllegalArgumentException e) {
                                            Logger.log(e.getMessage());
                                        }
                                        loadSearchPage(sectionId, pageTitle, pageIndex);
                                    }
                                });
                            }
                        }, 1500);
                    } else {
                        resultsContainer.setVisibility(View.INVISIBLE);
                        suggestionGrid.setVisibility(View.INVISIBLE);
                    }

                    // Keeps the cursor at the end of the text after each change.
                    searchBox.setSelection(searchBox.getText().length());
                }
            }
        });

        // Enter re-searches the current text at once, without waiting for the timer.
        searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (query == null || TextUtils.isEmpty(query.trim())) {
                        // Enter is consumed but does nothing until a debounced search has set
                        // query.
                        return true;
                    }
                    // pageIndex is not reset here, so Enter uses whatever value it already has.
                    query = searchBox.getText().toString().trim().replace(" ", "8912");

                    resultsContainer.removeAllViews();
                    rowAdapter = null;
                    loadingMore = false;
                    loadSearchPage(sectionId, pageTitle, pageIndex);
                    // Hides the keyboard after the search has been sent.
                    MediaHelper.hideKeyboard(searchBox, SearchActivity.this);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks favorites again on the last results when returning to this screen, and registers
        // this activity in AppState only when results exist.
        if(lastResult != null) {
            AppState.currentActivity = this;
            markFavorites(lastResult.getItems());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending search so none starts after the activity is destroyed.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Closes the progress dialog, then handles one response. A non-empty response either builds a
     * new titled row, when no load-more is pending, or appends to rowAdapter; an empty response
     * ends any load-more and may show the no-result view.
     */
    @Override
    public void showSearchResult(final SearchResult result) {
        if (progressDialog != null)
            progressDialog.dismiss();
        if(calledByHome){
            emptyResultCount++;
        }
        if (result.getItems() != null && !result.getItems().isEmpty()) {
            lastResult = result;
            markFavorites(result.getItems());
            noResultView.setVisibility(View.GONE);
            // Each new row is inflated from row_search_section_category and titled with getPath of
            // its first item's path.
            if (!loadingMore) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflate your custom layout
                View searchResultsHolder =
                        inflater.inflate(R.layout.row_search_section_category,null);

                final HorizontalGridView  resultGrid =  (HorizontalGridView) searchResultsHolder.findViewById(R.id.rv_search_category_list);
                final TextView tv_search_category_title = (TextView) searchResultsHolder.findViewById(R.id.tv_search_category_title);
                tv_search_category_title.setText(getPath(result.getItems().get(0).getPath()));

                Logger.log("Set adapter called ");
                // Built with the total item count and the first page; its two callbacks handle
                // paging and the focus title for this row only.
                rowAdapter = new SearchResultAdapter(result.getTotalItems(), result.getItems(),
                        getPath(result.getItems().get(0).getPath()), this, resultGrid) {
                    @Override
                    public void onLastItemBound(SectionGenreItemBean lastItem ,
                                                int lastItemIndex, String path , HorizontalGridView rv) {
                        // load next page
                        rowAdapter = (SearchResultAdapter) rv.getAdapter();
                        // rowAdapter now points at this grid's adapter, so the next page goes to
                        // the row that reached its end, not the newest row. In home mode
                        // resultLink is switched to the home item matching this row's path: Live
                        // TV to item 0, Movie to item 1, VOD to item 2; any other path keeps the
                        // previous link.
                        if(getIntent().getBooleanExtra("called_by",false)){

                            if(path.contains("Live TV")){
                                resultLink=HomeConfig.getInstance().getHomeResponse().getItems().get(0).getSearch_items_link();
                            }else if(path.contains("Movie")){
                                resultLink=HomeConfig.getInstance().getHomeResponse().getItems().get(1).getSearch_items_link();
                            }
                            else if(path.contains("VOD")){
                                resultLink=HomeConfig.getInstance().getHomeResponse().getItems().get(2).getSearch_items_link();
                            }

                            // Requests more only while the row holds fewer items than the
                            // adapter's page value, using the current item count as the offset;
                            // e.g. 20 items with page 50 asks for offset 20. The section id is
                            // passed in both the id and title positions.
                            if(rowAdapter.getItemCount() < rowAdapter.page){
                                extraLoads++;
                                loadingMore = true;
                                searchPresenter.loadSearchSuggestions(
                                        resultLink + query + "/", HomeConfig.peekInstance().getSectionId(), HomeConfig.peekInstance().getSectionId(), rowAdapter.getItemCount());
                            }
                        }else {
                            if(rowAdapter.getItemCount() < rowAdapter.page){
                                loadingMore = true;
                                searchPresenter.loadSearchSuggestions(
                                        resultLink + query + "/", HomeConfig.peekInstance().getSectionId(), HomeConfig.peekInstance().getSectionId(), rowAdapter.getItemCount());
                            }
                        }

                    }

                    @Override
                    public void onFocusChanged(boolean hasFocus, String path, int adapterPosition) {
                        path = SearchActivity.this.getPath(path);
                        // Shows the row position while an item is focused, e.g. position 4 of 20
                        // in a Movies row gives "Movies ( 5/20 )".
                        if(hasFocus) {
                            tv_search_category_title.setText(path + " ( "+(adapterPosition+1)+"/"+result.getTotalItems()+" ) " );
                        }else{
                            tv_search_category_title.setText(path);
                        }
                    }
                };
                // The row is added below any earlier rows, so home mode can show one row per
                // responding link.
                resultGrid.setAdapter(rowAdapter);
                resultsContainer.setVisibility(View.VISIBLE);
                resultsContainer.addView(searchResultsHolder);

                // The click handler reads its own grid's adapter, so a click on an older row opens
                // that row's item and makes rowAdapter point to it again.
                ItemClickSupport.attach(resultGrid).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {
                            public void onItemClick(RecyclerView parent, int position, View v) {
                                rowAdapter = (SearchResultAdapter) resultGrid.getAdapter();
                                onSectionClicked(rowAdapter.getItems().get(position) ,position);
                            }
                        }
                );

            } else {
                // Loading more items!
                loadingMore = false;
                // Appends to whichever row last requested a page through onLastItemBound.
                rowAdapter.appendItems(result.getItems());
            }
            resultsContainer.setVisibility(View.VISIBLE);
        } else {

            // The no-result view shows only if no row has items; in home mode it also needs
            // emptyResultCount at exactly 3. E.g. three empty responses give 3 with no row, so the
            // view shows and the count resets; if the first had items, a row exists and the view
            // stays hidden.
            loadingMore = false;
            if(rowAdapter == null || rowAdapter.getItemCount() == 0){
                if(calledByHome){
                    if(emptyResultCount==3) {
                        noResultView.setVisibility(View.VISIBLE);
                        emptyResultCount=0;
                    }
                }else {
                    noResultView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void showDropDown(final DropDownResult result) {
        // Shows the suggestion grid on every response; it appends to the existing adapter only
        // when newSearch is true, and otherwise installs a new adapter.
        suggestionGrid.setVisibility(View.VISIBLE);
        if (progressDialog != null)
            progressDialog.dismiss();

        if (newSearch == true) {
            suggestionAdapter.addItems(result.getItems());
        } else {
            suggestionAdapter = new SearchSuggestionAdapter(result.getItems(), this);
            suggestionGrid.setAdapter(suggestionAdapter);
        }

        // The listener is attached again on each response and indexes into this response's items;
        // clearing the box first runs the empty-text branch before the new text schedules a
        // search.
        ItemClickSupport.attach(suggestionGrid).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                                                                           @Override
                                                                           public void onItemClick(RecyclerView parent, int position, View v) {
                                                                               searchBox.setText("");
                                                                               searchBox.setText(result.getItems().get(position).getName());
                                                                               Logger.log("On ITEM CLICK");
                                                                           }
                                                                       }
        );
    }

    @Override
    public void onDagResult(DagResult result) {
        // Plays the DAG entries for the item and screen saved by openItem.
        MediaHelper.playDagEntries(selectedItem, result, this, screenName);
    }

    /**
     * Publishes the clicked row's items through SharedContent, then applies the item's popup:
     * "blocking" shows an alert whose only button dismisses it, so the item never opens;
     * "non-blocking" opens the item only on yes; any other popup type opens it at once. getPopup()
     * must not return null.
     */
    public void onSectionClicked(final SectionGenreItemBean item,
                                 final int index) {
        SharedContent.getInstance().setSectionGenreItems(rowAdapter.getItems());
        /**
         * Check the popup for "blocking" and non-blocking types here.
         */
        if (item.getPopup().getType().equalsIgnoreCase("blocking")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);

            builder.setTitle(item.getPopup().getType())
                    .setMessage(item.getPopup().getMessage())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            return;

                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else if (item.getPopup().getType().equalsIgnoreCase("non-blocking")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);

            builder.setTitle(item.getPopup().getType())
                    .setMessage(item.getPopup().getMessage())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openItem(item, index);
                            return;
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            return;
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            openItem(item, index);
        }
    }

}
