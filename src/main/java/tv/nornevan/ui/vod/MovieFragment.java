/*
 * Shows the movie catalog as a vertical stack of horizontally scrolling genre rows, with a
 * language dropdown, search and refresh buttons. onCreateView creates a PlaylistPresenter and
 * requests languages for the "key" argument. The presenter calls back into showLanguageResponse,
 * which leads to showSections, which requests genres; showGenres then builds one row per non-empty
 * genre through addCategoryRow. The fragment's fields carry shared state between callbacks:
 * loadingMore switches showGenres between rebuilding every row and appending a page into one row,
 * and selectedItem is read later by the playback callbacks. Cached movie items are deduplicated
 * and written back, and the insert result starts a refresh timer whose callback reloads everything
 * through loadMovies.
 */
package tv.nornevan.ui.vod;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.nornevan.R;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.crypto.IntentLauncher;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.customui.LanguageListAdapter;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.browse.CategoryBatchSyncer;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.presenter2.PlaylistPresenter;
import tv.nornevan.view.CategorySelectionView;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.activity.HomeActivity;
import tv.nornevan.ui.activity.MovieDetailActivity;
import tv.nornevan.ui.activity.SearchActivity;
import tv.nornevan.ui.adapter.GenreListAdapter;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.RefreshListener;
import tv.nornevan.ui.util.ScreenUtils;

/**
 * The presenter reports back through the four implemented callback interfaces, so every presenter
 * response lands in one of the overridden methods below.
 */
public class MovieFragment extends Fragment implements VideoUrlPresenter.VideoUrlListener,ViewCallback,SelectionCallback,CategorySelectionView{
    /**
     * rowAdapter is the adapter of the row whose item last started playback; sectionAdapter is the
     * adapter most recently built or paged, and showGenres appends into it while loadingMore is
     * set.
     */
    private GenreListAdapter rowAdapter;
    private GenreListAdapter sectionAdapter;

    private PlaylistPresenter presenter;
    private LinearLayout categoryContainer;

    /**
     * Last non-null language response; the no-internet retry rebuilds the current section request
     * from it.
     */
    private LanguagesAPIResponse currentResponse;

    private LanguageListAdapter dropdownAdapter;
    /**
     * Item from the last click; onVideoUrl and onDagResult read it when their asynchronous results
     * arrive.
     */
    private SectionGenreItemBean selectedItem;
    private TextView languageSpinner, searchButton, refreshButton;
    private LinearLayout noDataLayout;

    /**
     * selectedTabIndex indexes the dropdown items and is restored from the "movie_tv" preference;
     * itemStartIndex is passed to each new row adapter and used as the append offset for paged
     * items.
     */
    private int selectedTabIndex = 0;
    private int currentPageIndex = 0;
    private int itemStartIndex = 0;

    private ProgressDialog progressDialog;
    private View rootView;

    /**
     * Genre list from the last full showGenres; paging indexes it with the adapter's
     * selectedPosition.
     */
    private ArrayList<LanguagesAPIResponse> sections;

    private String searchResultLink;
    private String searchDropdownLink;
    private BookmarkDatabase sectionCache;

    /**
     * Container index of the row that started playback, or -1; onResume passes refresh=false for
     * the rebuilt recently played row only when this is 0.
     */
    public static int focusedRowIndex = -1;
    private long cacheSize = 0;
    /**
     * firstLoad lets the recently played page be inserted once per section load; sectionsAdded
     * means a recently played row sits at container index 0; refreshPending records a timer event
     * that still needs a reload; visible is true between onResume and onPause.
     */
    private boolean firstLoad = true, loadingMore = false;
    private boolean sectionsAdded = false;
    private boolean refreshPending = false;
    private boolean visible = true;
    private String pageKey = "";

    /**
     * loadedItems holds the raw cached "movie" items; uniqueItems keeps the first item for each
     * base category name and source path pair, compared case-insensitively.
     */
    private ArrayList<SectionGenreItemBean> loadedItems = null;
    private ArrayList<SectionGenreItemBean> uniqueItems = null;

    /**
     * Created lazily by loadMovies and reused for later refreshes.
     */
    private CategoryBatchSyncer mediaLoader;

    /**
     * The detail screen receives the fragment's own "key" and "called_by" arguments; both callers
     * store the row's item list in SharedContent before calling this.
     */
    private void openMovieDetail(int position, SectionGenreItemBean item) {
        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
        intent.putExtra("mov_postion", position);
        intent.putExtra("key", getArguments().getString("key"));
        intent.putExtra("image_uri", item.getItemImage());
        intent.putExtra("called_by", getArguments().getString("called_by"));
        startActivity(intent);
    }

    // add a row of genre to the view
    private void addCategoryRow(final ArrayList<LanguagesAPIResponse> list, int index, boolean refresh){
        // Does nothing once the fragment is detached. The title shows the uppercased page title
        // and total count. When refresh is true the adapter receives -1 instead of the row index.
        // The row is inserted at min(index, childCount): with 2 rows present and index 5 it lands
        // at position 2, so skipped empty genres do not cause an out-of-range insert.
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView = inflater.inflate(R.layout.row_movie, null);

            final TextView title = (TextView) rowView.findViewById(R.id.tv_category_title);

            final HorizontalGridView gridView = (HorizontalGridView) rowView.findViewById(R.id.rv_category_list);

            title.setText(list.get(index).getPage().getPage_title().getTitle().toUpperCase() + " ( " + list.get(index).getIniItems().getTotal_items() + " ) ");
            Logger.log("Item Count " + list.get(index).getIniItems().getTotal_items());
            // The anonymous adapter supplies paging and focus behaviour while it shares the
            // fragment's fields.
            sectionAdapter = new GenreListAdapter(rowView, gridView, getActivity(), list.get(index).getIniItems().getItems(), list.get(index).getIniItems().getTotal_items(), list.get(index).getIniItems().getItem_startidx(), list.get(index).getPage().getPage_title().getTitle().toUpperCase(), refresh ? -1 : index, itemStartIndex) {
                @Override
                public void loadNextPage(HorizontalGridView grid, int itemCount) {

                    // Taking the adapter from the grid that asked for more makes sectionAdapter
                    // point at that row rather than the last row built, so the append in
                    // showGenres reaches the right row.
                    sectionAdapter = (GenreListAdapter) grid.getAdapter();

                    // Paging runs only while the page is above 20 and below categoryId. Setting
                    // loadingMore first makes the next showGenres append into sectionAdapter
                    // instead of rebuilding every row.
                    if (sectionAdapter.page < sectionAdapter.categoryId && sectionAdapter.page > 20) {
                        loadingMore = true;
                        Logger.log("sectionGenreAPIResponseArrayList  " + sections.size());
                        // The append offset is one past the current page; for page 25 the next
                        // items are appended with offset 26.
                        int start = sectionAdapter.page + 1;
                        itemStartIndex = start;
                        try {
                            // YouTube categories page by the stored next-page token; all other
                            // categories reload their items link with the current page.
                            if(sections.get(sectionAdapter.selectedPosition).getCategoryType().equalsIgnoreCase(MediaType.YOUTUBE.toString())){
                                presenter.loadYoutubePlaylists(sections.get(sectionAdapter.selectedPosition).getNextPageToken());
                            } else {
                                Logger.log("Total time " + sectionAdapter.categoryId);
                                presenter.loadGenre(sectionAdapter.page, sections.get(sectionAdapter.selectedPosition).getIniItems().getItemsLink(), true);
                            }
                        }catch (IndexOutOfBoundsException e){
                            Logger.log(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFocusChanged(String category, int pos, int total, boolean hasFocus) {
                    // The adapter gives a zero-based position, so it is shifted for display:
                    // position 0 of 12 shows "TITLE ( 1/12 )". Losing focus restores the
                    // total-only title.
                    if(hasFocus) {
                        Logger.log("Postion " + pos);
                        pos += 1;
                        Logger.log("Postion " + pos);
                        title.setText(category + " ( " + pos + "/" + total + " ) ");
                    } else {

                        title.setText(category + " ( " + total + " ) ");
                    }
                }
            };

            // The tag holds the index into list; the click handler parses it back to find the
            // row's items.
            gridView.setTag(index);
            gridView.setAdapter(sectionAdapter);
            bindItemClick(list, gridView);

            categoryContainer.addView(rowView, Math.min(index, categoryContainer.getChildCount()));
        }
    }

    // bind item click to each category
    private void bindItemClick(final ArrayList<LanguagesAPIResponse> list, final HorizontalGridView grid) {
        // Looks up the clicked item through the grid tag, then chooses one path: a "blocking"
        // popup only informs, a "non-blocking" popup asks and then opens details, media and
        // single-video types play directly, and everything else opens the detail screen.
        ItemClickSupport.attach(grid).setOnItemClickListener( new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, final int position, View v) {

                selectedItem = list.get(Integer.parseInt(grid.getTag().toString())).getIniItems().getItems().get(position);
                // Cleared on every click so only the playback path below records a row index.
                focusedRowIndex = -1;
                if(selectedItem.getPopup().getType().equalsIgnoreCase("blocking")){
                    new AlertDialog.Builder(getActivity())
                            .setTitle(selectedItem.getPopup().getType())
                            .setMessage(selectedItem.getPopup().getMessage())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }else if(selectedItem.getPopup().getType().equalsIgnoreCase("non-blocking")){
                    new AlertDialog.Builder(getActivity())
                            .setTitle(selectedItem.getPopup().getType()).setMessage(selectedItem.getPopup().getMessage()).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedContent.getInstance().setSectionGenreItems(list.get(Integer.parseInt(grid.getTag().toString())).getIniItems().getItems());
                            openMovieDetail(position, selectedItem);
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                else if(selectedItem.isEMedia() || selectedItem.getType().equalsIgnoreCase("youtubeSingleVideo") || selectedItem.getType().equalsIgnoreCase("dailyMotionSingleVideo")
                        | selectedItem.getType().equalsIgnoreCase(MediaType.DAILY_MOTION.toString())  | selectedItem.getType().equalsIgnoreCase(MediaType.YOUTUBE.toString()) ){
                    // The shared lists are cleared before playback; of these, only live or
                    // container types get the row's items set again below.
                    SharedContent.getInstance().setYouTubeItems(null);
                    SharedContent.getInstance().setDailyMotionItems(null);
                    SharedContent.getInstance().setSectionGenreItems(null);
                    rowAdapter = (GenreListAdapter) grid.getAdapter();
                    // Recorded so onResume can tell whether the row that started playback was the
                    // first one.
                    focusedRowIndex = categoryContainer.indexOfChild(rowAdapter.getRootView());
                    // Live or container types resolve their URL through VideoUrlPresenter, and the
                    // result comes back in onVideoUrl; the other types play at once with the id or
                    // link that matches their type.
                    if(MediaHelper.isLiveOrContainerType(selectedItem.getType())) {
                        SharedContent.getInstance().setSectionGenreItems(list.get(Integer.parseInt(grid.getTag().toString())).getIniItems().getItems());
                        VideoUrlPresenter p = new VideoUrlPresenter(MovieFragment.this, getActivity());
                        p.playItem(selectedItem, ScreenUtils.getDeviceId(getActivity() ));
                    }else if(selectedItem.getType().equalsIgnoreCase("youtubeSingleVideo")){
                        MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getYoutubeVideoId(), getActivity(), "screen_movie");
                    }else if(selectedItem.getType().equalsIgnoreCase("dailyMotionSingleVideo")) {
                        MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getDailyMotionVideoId(), getActivity(), "screen_movie");
                    }else{
                        MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getPlayLink_OR_Link(), getActivity(), "screen_movie");
                    }

                }else {
                    SharedContent.getInstance().setSectionGenreItems(list.get(Integer.parseInt(grid.getTag().toString())).getIniItems().getItems());
                    openMovieDetail(position, selectedItem);
                }
            }
        } );
    }

    // set the appropriate onclick listeners based on buttons id
    View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Refresh cancels the pending timer before reloading so a timer event cannot start a
            // second reload; search passes the links taken from the last language response, which
            // are null until one arrives.
            switch (v.getId()){
                case R.id.text_refresh:
                    AppUtils.cancelRefreshTimer();
                    loadMovies(true);
                    break;
                case R.id.text_search:
                    new IntentLauncher(getActivity(), SearchActivity.class).addTextExtra("search_result_link", searchResultLink).addTextExtra("search_dropdown_link", searchDropdownLink).launch();
                    break;
            }
        }
    };

    // Listen for refresh timer
    RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onEvent(String notice) {
            // The flag is set first so that when the fragment is hidden the reload is left to
            // onResume.
            refreshPending = true;
            AppUtils.cancelRefreshTimer();
            if(visible)
                loadMovies(false);
        }
    };

    // Reload the cached media items, then refresh the page once they are processed
    private void loadMovies(boolean showError) {
        // The syncer runs over the cached items with forced inclusion, and its completion callback
        // performs the real refresh: deduplicate, reset state, reload languages. The callback
        // returns early when the fragment has been detached meanwhile.
        if(mediaLoader == null)
            mediaLoader = new CategoryBatchSyncer(getContext());

        // Items are reread from the database on each refresh so that the duplicate filter works on
        // current data.
        loadedItems = DatabaseController.loadCategoryItems("MOVIE".toLowerCase(Locale.ROOT));
        mediaLoader.setForceInclude(true);
        mediaLoader.setItems(loadedItems);
        mediaLoader.setCompletionCallback(new CategoryBatchSyncer.CompletionCallback() {
            @Override
            public void onComplete() {
                mediaLoader.setForceInclude(false);
                if (getActivity() == null)
                    return;
                filterDuplicates(loadedItems);
                resetState();
                reloadPresenter();
            }
        });
        mediaLoader.start();
    }

    // Check for duplicate items before caching
    private boolean isDuplicate(SectionGenreItemBean item){
        boolean result = false;

        if(uniqueItems.size() != 0) {
            for (int i = 0; i < uniqueItems.size(); i++) {
                SectionGenreItemBean uniqueItem = uniqueItems.get(i);
                if (uniqueItem.getBaseCategoryName().equalsIgnoreCase(item.getBaseCategoryName()) && uniqueItem.getBaseCategorySrcPath().equalsIgnoreCase(item.getBaseCategorySrcPath())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    // filter all unique items from the list
    private void filterDuplicates(ArrayList<SectionGenreItemBean> list){

        if(uniqueItems != null)
            uniqueItems.clear();
        else
            uniqueItems = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SectionGenreItemBean item = list.get(i);
            if(!isDuplicate(item))
                uniqueItems.add(item);
        }
    }

    // add a the top dropdown menu for movies
    private void showSections(final LanguagesAPIResponse sectionGenreAPIResponse) {
        // Acts only when the response has a non-empty item list; otherwise the screen is left
        // unchanged.
        if(sectionGenreAPIResponse != null && sectionGenreAPIResponse.getIniItems() != null && sectionGenreAPIResponse.getIniItems().getItems() != null && sectionGenreAPIResponse.getIniItems().getItems().size() != 0) {
            progressDialog.show();
            if (dropdownAdapter == null)
                dropdownAdapter = new LanguageListAdapter(getActivity());

            dropdownAdapter.setItems(sectionGenreAPIResponse.getIniItems().getItems());
            firstLoad = true;

            String key = PreferenceStore.getInstance(getActivity()).getString("movie_tv");

            // A saved name selects the matching tab by case-insensitive comparison; when no name
            // matches, the previous index stays.
            if(key.length() > 0){
                for (int i = 0; i < sectionGenreAPIResponse.getIniItems().getItems().size(); i++) {
                    if(sectionGenreAPIResponse.getIniItems().getItems().get(i).getName().equalsIgnoreCase(key)){
                        selectedTabIndex = i;
                        break;
                    }
                }
            }

            // Clamps an index left from a longer list: with 3 items and selectedTabIndex 5 it
            // becomes 2.
            if(selectedTabIndex >= sectionGenreAPIResponse.getIniItems().getItems().size())
                selectedTabIndex = sectionGenreAPIResponse.getIniItems().getItems().size() - 1;

            Logger.log("Selected Index" + selectedTabIndex);
            dropdownAdapter.setSelectedPosition(selectedTabIndex);
            if(categoryContainer != null)
                categoryContainer.removeAllViewsInLayout();

            // The chosen name is saved so the next load and any later fragment start on the same
            // tab.
            PreferenceStore.getInstance(getActivity()).putString("movie_tv", sectionGenreAPIResponse.getIniItems().getItems().get(selectedTabIndex).getName());
            progressDialog.show();
            // The request result arrives in showGenres; firstLoad was set above so that the
            // recently played page is inserted again for this section.
            presenter.loadGenreWithSection(currentPageIndex, sectionGenreAPIResponse.getIniItems().getItems().get(selectedTabIndex).getPlayLink_OR_Link(), true, sectionGenreAPIResponse.getIniItems().getItems().get(selectedTabIndex), sectionGenreAPIResponse.getIniItems().getItems().get(selectedTabIndex).isEMedia());
            languageSpinner.setText(MediaHelper.capitalize(sectionGenreAPIResponse.getIniItems().getItems().get(selectedTabIndex).getName()));

            languageSpinner.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The popup is built anew on each click but shares dropdownAdapter, so the
                    // highlighted position follows selectedTabIndex.
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.layout_dialog_country_list, null);
                    final PopupWindow window = MediaHelper.createPopupWindow(popupView, dropdownAdapter.getCount());
                    ListView lv = (ListView) popupView.findViewById(R.id.lv);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Repeats the initial selection sequence for the chosen index: reset
                            // firstLoad, clear rows, save the name, update the label and request
                            // the section.
                            firstLoad = true;
                            selectedTabIndex = i;
                            dropdownAdapter.setSelectedPosition(i);
                            if(categoryContainer != null)
                                categoryContainer.removeAllViewsInLayout();
                            PreferenceStore.getInstance(getActivity()).putString("movie_tv", sectionGenreAPIResponse.getIniItems().getItems().get(i).getName());
                            progressDialog.show();
                            languageSpinner.setText(MediaHelper.capitalize(sectionGenreAPIResponse.getIniItems().getItems().get(i).getName()));
                            presenter.loadGenreWithSection(currentPageIndex, sectionGenreAPIResponse.getIniItems().getItems().get(i).getPlayLink_OR_Link(), true, sectionGenreAPIResponse.getIniItems().getItems().get(i), sectionGenreAPIResponse.getIniItems().getItems().get(i).isEMedia());
                            window.dismiss();
                        }
                    });

                    lv.setAdapter(dropdownAdapter);
                    // PopupWindow focusable property must be set as true, otherwise you will
                    // not be able to dismiss the popup for clicking back button only
                    window.setFocusable(true);
                    // Width in pixels; the empty drawable is set together with outside-touch so a
                    // tap outside can close the popup.
                    window.setWidth(380);
                    window.setBackgroundDrawable(new BitmapDrawable());

                    window.setOutsideTouchable(true);

                    // Display the popup below the anchor view
                    window.showAsDropDown(languageSpinner);
                }
            });
        }
    }

    // reset the data on refresh
    private void resetState() {
        // Clears paging and row state so the next showGenres rebuilds every row rather than
        // appending, then shows the progress dialog while the reload runs.
        loadingMore = false;
        firstLoad = true;
        sectionsAdded = false;
        itemStartIndex = 0;
        currentPageIndex = 0;
        if(dropdownAdapter != null) {
            dropdownAdapter.setItems(null);
            dropdownAdapter.notifyDataSetChanged();
        }
        if(rowAdapter != null)
            rowAdapter.setItems(null);
        if(sectionAdapter != null) {
            sectionAdapter.setItems(null);
            sectionAdapter = null;
        }
        if(progressDialog != null)
            progressDialog.show();
    }

    // reload presenter to load new data
    private void reloadPresenter(){
        // Clears the pending flag before the reload so onResume does not start a second one; the
        // reload runs through showLanguageResponse, showSections and showGenres again.
        refreshPending = false;
        if(presenter != null)
            presenter.loadLanguages(pageKey);
    }

    // calculate item size for stored data
    private long calculateSize(){
        // Writes the deduplicated items and returns the insert result, or 0 when there is nothing
        // to write; showGenres uses this value to start the refresh timer.
        long result = 0;
        if(uniqueItems != null && uniqueItems.size() > 0){
            result = DatabaseController.insertItems(uniqueItems);
        }
        return result;
    }

    @Override
    public void onVideoUrl(Object videoUrl) {
        // Plays only when the response carries an item; otherwise it shows the server message, or
        // the default error text when the message is null or blank.
        VideoResultUrl url = (VideoResultUrl) videoUrl;

        if(url.getItems() != null && url.getItems().getItem() != null){
            MediaHelper.playVideo(selectedItem, getActivity(), videoUrl, "screen_movie");
        }else{
            String message = url.getMessage() != null && !url.getMessage().trim().isEmpty() ? url.getMessage() : getActivity().getResources().getString(R.string.video_error_mesg);
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void onSuccess(String connecctionError) {
        // The progress dialog is dismissed first in both cases. The value "1" opens a no-internet
        // dialog sized to half the screen, for example 960×540 on a 1920×1080 display; any other
        // value confirms receipt to the presenter.
        onStart2();
        if(connecctionError.equalsIgnoreCase("1")) {

            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_no_internet);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ScreenUtils.getScreenWidth(getActivity()) / 2;
            lp.height = ScreenUtils.getScreenHeight(getActivity()) / 2;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            Button button = (Button) dialog.findViewById(R.id.button_retry);
            button.requestFocus();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A fresh progress dialog replaces the old one, since the earlier one was
                    // dismissed above.
                    progressDialog = DialogUtils.showProgressDialog(getActivity());
                    progressDialog.show();
                    // Retry reloads the current section from currentResponse and selectedTabIndex,
                    // or the languages when no language response has arrived yet.
                    if (currentResponse == null) {
                        presenter.loadLanguages(pageKey);
                        return;
                    }
                    presenter.loadGenreWithSection(currentPageIndex, currentResponse.getIniItems().getItems().get(selectedTabIndex).getPlayLink_OR_Link(), true, currentResponse.getIniItems().getItems().get(selectedTabIndex), currentResponse.getIniItems().getItems().get(selectedTabIndex).isEMedia());
                }
            });
            dialog.setCancelable(true);
            dialog.show();

        }else {
            presenter.markReceived();
        }
    }

    @Override
    public void showGenres(ArrayList<LanguagesAPIResponse> genres) {
        // Two modes depend on loadingMore. An empty result outside paging shows the no-data view.
        // A full load replaces every row, inserts the recently played page at most once per
        // section load, marks favorites and adds a row for each genre with items. A paged load
        // appends the first entry's items to sectionAdapter.
        onStart2();
        if ((genres == null || genres.size() == 0) && !loadingMore) {
            noDataLayout.setVisibility(View.VISIBLE);
            categoryContainer.removeAllViews();
            return;
        }
        if(!this.loadingMore) {
            categoryContainer.removeAllViews();

            Logger.log("On Section called");
            // Stored before the recently played page is added, so sections and genres refer to the
            // same list and the paging indexes match the row tags.
            this.sections = genres;

            List<SectionGenreItemBean> recentPlayed = sectionCache.getRecentlyPlayed("Movie");
            if (firstLoad && recentPlayed != null && recentPlayed.size() > 0) {
                firstLoad = false;
                sectionsAdded = true;
                MediaHelper.addRecentlyPlayedPage(genres, recentPlayed);
            }

            MediaHelper.markFavorites(this.sections);

            for (int j = 0; j < genres.size(); j++) {

                // Rows keep their genre index j as tag even when earlier genres are skipped; for
                // example, when only entries 0 and 2 have items, row 2 is inserted at position 1
                // but still looks up genres.get(2).
                if(genres.get(j).getIniItems() != null && genres.get(j).getIniItems().getItems().size() > 0)
                    addCategoryRow(genres, j, false);
            }

            // The timer starts only when no refresh is running and the insert reported more than
            // zero.
            if(!AppUtils.isRefreshing) {
                cacheSize = calculateSize();

                if (cacheSize > 0  ) {

                    AppUtils.startRefreshTimer(cacheSize, refreshListener); // start the refresh timer for the cached items
                }
            }

        }else{
            // Cleared even when the page is empty, so the next full response rebuilds rows
            // normally.
            loadingMore = false;

            if (genres != null && genres.size() > 0)
                sectionAdapter.appendItems(itemStartIndex, genres.get(0).getIniItems().getItems());
        }
    }

    @Override
    public void showLanguageResponse(LanguagesAPIResponse response) {
        // A missing response or item list hides search and shows the no-data view, with no section
        // request.
        if(response == null || response.getIniItems() == null){
            if(progressDialog != null)
                progressDialog.dismiss();
            searchButton.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        currentResponse = response;
        // The spinner view is first looked up here, so showSections and showPopup depend on a
        // language response having arrived.
        languageSpinner = (TextView) rootView.findViewById(R.id.spinner_choices_languages);
        languageSpinner.setVisibility(View.VISIBLE);
        searchDropdownLink = response.getPage().getSearch_links().getDropdown_link();
        searchResultLink = response.getPage().getSearch_links().getResults_link();
        if(getActivity() != null) {
            showSections(response);
        }
    }

    @Override
    public void showPopup(PageBean.PopupBean bean) {
        // Both popup types hide the rows, show the no-data view and move focus to the language
        // spinner so the dropdown can still be reached; only the non-blocking variant also
        // receives noDataLayout from DialogUtils. A null or other type shows the rows again.
        if(bean != null && bean.getType().equalsIgnoreCase("blocking")){
            onStart2();
            languageSpinner.setFocusable(true);
            languageSpinner.requestFocus();
            categoryContainer.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            DialogUtils.showPopup(bean, getActivity(), categoryContainer);

        }else if(bean != null && bean.getType().equalsIgnoreCase("non-blocking")) {
            onStart2();
            languageSpinner.setFocusable(true);
            languageSpinner.requestFocus();
            categoryContainer.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            DialogUtils.showPopupWithToggle(bean, getActivity(), categoryContainer, noDataLayout);

        }else {
            categoryContainer.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDagResult(DagResult result) {
        // Uses selectedItem from the click that started the request.
        MediaHelper.playDagEntries(selectedItem, result, getActivity(), "screen_movie");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is wired before the views are looked up, and the language request is sent
        // immediately. The refresh button is shown only when the cache returned a list; in that
        // case the list is deduplicated and the refreshing flag cleared. sectionCache is created
        // last, and showGenres and onResume read it.
        rootView = inflater.inflate(R.layout.fragment_live, null);
        presenter = new PlaylistPresenter(this);
        presenter.setErrorListener(this);
        presenter.setView(this);
        pageKey = getArguments().getString("key");
        presenter.loadLanguages(pageKey);
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        progressDialog.show();
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_no_data);
        noDataLayout.setVisibility(View.GONE);

        categoryContainer = (LinearLayout) rootView.findViewById(R.id.ll_category_list);
        searchButton = (TextView) rootView.findViewById(R.id.text_search);
        refreshButton = (TextView) rootView.findViewById(R.id.text_refresh);
        TextView epgButton = (TextView) rootView.findViewById(R.id.text_epg);

        ImageView noImage = (ImageView) rootView.findViewById(R.id.no_image);
        noImage.setImageResource(R.mipmap.no_movie);
        epgButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(buttonListener);

        loadedItems = DatabaseController.loadCategoryItems("MOVIE".toLowerCase(Locale.ROOT));
        if (loadedItems == null) {
            refreshButton.setVisibility(View.GONE);
        } else {
            filterDuplicates(loadedItems);
            AppUtils.isRefreshing = false;
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(buttonListener);
        }
        sectionCache = new BookmarkDatabase(getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer and clears the flags so a late timer event does nothing after
        // destruction.
        AppUtils.cancelRefreshTimer();
        AppUtils.isRefreshing = false;
        refreshPending = false;
        visible = false;
        Logger.log("on Movie Destroyee called");
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        List<SectionGenreItemBean> recentPlayed = sectionCache.getRecentlyPlayed("Movie");
        MediaHelper.markFavorites(this.sections);
        if(recentPlayed != null && recentPlayed.size() > 0){
                // The recently played list is wrapped in a temporary response only so
                // markFavorites can process it.
                LanguagesAPIResponse apiResponse = new LanguagesAPIResponse();
                SectionGenreItemBean itemBean = new SectionGenreItemBean();
                itemBean.setItems(recentPlayed);
                apiResponse.setIniItems(itemBean);
                ArrayList<LanguagesAPIResponse> responses = new ArrayList<>();
                responses.add(apiResponse);
                MediaHelper.markFavorites(responses);

                if(categoryContainer != null && categoryContainer.getChildCount() > 0) {

                if(sectionsAdded)
                    categoryContainer.removeViewAt(0);

                sectionsAdded = true;
                ArrayList<LanguagesAPIResponse> newSectionlist = new ArrayList<>();
                MediaHelper.addRecentlyPlayedPage(newSectionlist, recentPlayed);
                addCategoryRow(newSectionlist, 0, focusedRowIndex == 0 ? false : true);
                focusedRowIndex = -1;
            }
        }

        if(refreshPending)
            loadMovies(false);
    }

    @Override
    public void onSelected(String message) {
        ToastUtil.showToast(message);
        HomeActivity.isFlipperNotEmpty = true;
        getActivity().finish();
    }

    @Override
    public void onStart2() {
        if(getActivity() != null && progressDialog != null){
            progressDialog.dismiss();
        }
    }


    @Override
    public Context getContext() {
        return getActivity();
    }
}
