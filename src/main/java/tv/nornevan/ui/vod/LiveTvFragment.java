/*
 * Shows a Live TV browsing screen: the presenter fetches a language list, the saved or chosen
 * language's genres arrive as category pages, and each page becomes a horizontal row of items in a
 * vertical container. Control runs onCreateView → loadLanguages → showLanguageResponse →
 * setupLanguageSelector → loadGenreWithSection → showGenres → addCategoryRow. Clicking an item may
 * require login or a popup before launchSelectedItem hands it to a VideoUrlPresenter or
 * MediaHelper. A "recently played" row from the bookmark database sits at index 0. A timer, whose
 * duration comes from the cached live-channel data, triggers refreshListener; it resyncs that data
 * through CategoryBatchSyncer, clears every row and starts again from loadLanguages.
 */
package tv.nornevan.ui.vod;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import tv.nornevan.base.BaseApplication;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.crypto.IntentLauncher;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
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
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.activity.EpgActivity;
import tv.nornevan.ui.activity.HomeActivity;
import tv.nornevan.ui.activity.SearchActivity;
import tv.nornevan.ui.adapter.GenreGridAdapter;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.RefreshListener;
import tv.nornevan.ui.util.ScreenUtils;

/**
 * Acts as the presenter's view (showLanguageResponse, showGenres, showPopup), as its error and
 * progress callback (onSuccess, onStart2, onSelected) and as the VideoUrlPresenter listener
 * (onVideoUrl, onDagResult).
 */
public class LiveTvFragment extends Fragment implements AdapterView.OnItemSelectedListener, VideoUrlPresenter.VideoUrlListener, ViewCallback, SelectionCallback, CategorySelectionView {
    private View rootView;
    private ArrayList<LanguagesAPIResponse> allCategories;
    private GenreGridAdapter categoryAdapter;
    private LanguageListAdapter countryAdapter;
    private LinearLayout categoryContainer;
    /**
     * Static, so its value is shared by every instance. It holds the container position of the row
     * whose item was last clicked. onResume passes the row-0 adapter -1 instead of 0 unless this
     * is 0, and resetState sets it back to 0.
     */
    public static int selectedCategoryIndex = 0;
    private PlaylistPresenter livePresenter;
    private TextView searchButton;
    private TextView refreshButton;
    private String searchResultsLink;
    private String searchDropdownLink;
    private ProgressDialog progressDialog;
    private GenreGridAdapter rowAdapter;
    /**
     * While true, the next showGenres adds a recently-played page to the result and then clears
     * the flag. Language and spinner selections and resetState set it again.
     */
    private boolean needsReset = true;
    /**
     * True when entry 0 of allCategories and view 0 of the container are the recently-played row,
     * so onResume can remove them before inserting a fresh one.
     */
    private boolean hasCachedRow = false;
    /**
     * Set by loadNextPage before a paged request. The next showGenres then appends the result to
     * rowAdapter instead of rebuilding every row, and clears the flag.
     */
    private boolean loadingMore = false;
    private TextView languageSpinner;
    private BookmarkDatabase genreCache;
    private LinearLayout noDataLayout;
    private SectionGenreItemBean selectedItem;
    private String epgLink;
    private ArrayList<LanguagesAPIResponse> currentCategories;
    private boolean visible = true;
    /**
     * Set when the refresh timer fires. If the fragment is paused at that moment, onResume runs
     * the reload that onEvent skipped.
     */
    private boolean pendingRefresh = false;
    private LanguagesAPIResponse selectedLanguage;
    private CategoryBatchSyncer eMediaLoader;
    /**
     * The position passed to rowAdapter.appendItems when a paged genre response arrives.
     */
    private int loadOffset = 0;
    private int pageIndex = 0;
    private int selectedLanguageIndex = 0;
    private long bufferDuration = 0;
    private String categoryKey = "";
    /**
     * Cached live items from DatabaseController. While this is null the refresh button stays
     * hidden. uniqueGenres holds the same items with duplicates removed.
     */
    private ArrayList<SectionGenreItemBean> liveChannels = null;
    private ArrayList<SectionGenreItemBean> uniqueGenres = null;

    /**
     * Inflates the root view, wires up the presenter and the buttons and starts loading the languages.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live, null);
        livePresenter = new PlaylistPresenter(this);
        livePresenter.setErrorListener(this);
        livePresenter.setView(this);
        // getArguments() must carry a "key" string. Without arguments this line throws.
        categoryKey = getArguments().getString("key");
        livePresenter.loadLanguages(categoryKey);
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        progressDialog.show();
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_no_data);
        noDataLayout.setVisibility(View.GONE);

        categoryContainer = (LinearLayout) rootView.findViewById(R.id.ll_category_list);

        searchButton = (TextView) rootView.findViewById(R.id.text_search);
        refreshButton = (TextView) rootView.findViewById(R.id.text_refresh);
        ((ImageView) rootView.findViewById(R.id.no_image)).setImageResource(R.mipmap.no_live);
        TextView epgButton;
        epgButton = (TextView) rootView.findViewById(R.id.text_epg);
        epgButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(clickListener);
        // Reads the cached live items first. If some exist, they are deduplicated and the
        // isRefreshing flag is cleared, so the first showGenres may schedule the refresh timer.
        liveChannels = DatabaseController.loadCategoryItems("LIVE".toLowerCase(Locale.ROOT));
        if (liveChannels == null) {
            refreshButton.setVisibility(View.GONE);
        } else {
            mergeGenres(liveChannels);
            AppUtils.isRefreshing = false;
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(clickListener);
        }
        epgButton.setOnClickListener(clickListener);
        genreCache = new BookmarkDatabase(getActivity());

        return rootView;
    }

    /**
     * A single listener for the EPG, refresh and search buttons, chosen by view id. Any other id
     * does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.text_epg:
                    // epgLink is set whenever a language is chosen. A null or empty guide link
                    // gives a toast instead of opening EpgActivity.
                    if (epgLink == null || epgLink.isEmpty()) {
                        ToastUtil.showToast("Epg not available for this Category");
                        break;
                    }
                    IntentLauncher launcher = new IntentLauncher(getActivity(), EpgActivity.class);
                    launcher.addTextExtra("epg_link", epgLink).launch();
                    break;
                case R.id.text_refresh:
                    // The pending timer is cancelled before a manual reload so that the two do not
                    // both call loadLiveData.
                    AppUtils.cancelRefreshTimer();
                    loadLiveData(true);
                    break;

                case R.id.text_search:
                    IntentLauncher intentLauncher2 = new IntentLauncher(getActivity(), SearchActivity.class);
                    intentLauncher2.addTextExtra("search_result_link", searchResultsLink).addTextExtra("search_dropdown_link", searchDropdownLink).launch();
                    break;


            }

        }


    };

    /**
     * Clearing visible here stops a refresh event that fires later from calling loadLiveData on a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.isRefreshing = false;
        pendingRefresh = false;
        visible = false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Any spinner selection makes the next genre response add the recently-played row again.
        needsReset = true;
    }

    /**
     * Builds one row from categories[index]: a title view and a HorizontalGridView backed by a
     * GenreGridAdapter. When excludeSelectionBar is true, the adapter gets -1 as its last argument
     * instead of the index. Does nothing once the fragment is detached.
     */
    private void addCategoryRow(final ArrayList<LanguagesAPIResponse> categories, final int index, boolean excludeSelectionBar) {
        if (getActivity() == null) return;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.row_category_data, null);

        final TextView logoSecondaryTitle = (TextView) row.findViewById(R.id.tv_category_title);
        final HorizontalGridView rowList = (HorizontalGridView) row.findViewById(R.id.rv_category_list);

        rowList.setTag(index);

        // The row title is the upper-cased page title followed by the total, for example "SPORTS (
        // 42 ) ".
        logoSecondaryTitle.setText(categories.get(index).getPage().getPage_title().getTitle().toUpperCase() + " ( " + categories.get(index).getIniItems().getTotal_items() + " ) ");

        rowAdapter = new GenreGridAdapter(row, rowList, getActivity(), categories.get(index).getIniItems().getItems(), categories.get(index).getIniItems().getTotal_items(), categories.get(index).getIniItems().getItem_startidx(), categories.get(index).getPage().getPage_title().getTitle().toUpperCase(), excludeSelectionBar ? -1 : index) {
            @Override
            public void loadNextPage(HorizontalGridView view, int selectedIndex) {
                rowAdapter = (GenreGridAdapter) view.getAdapter();
                if (rowAdapter.page < rowAdapter.categoryId && rowAdapter.page > 20) {
                    loadingMore = true;

                    int currentSize = rowAdapter.page + 1;
                    loadOffset = currentSize;
                    livePresenter.loadGenre(rowAdapter.page, currentCategories.get(rowAdapter.selectedPosition).getIniItems().getItemsLink(), true);
                }

            }

            // When an item is highlighted, the title shows its 1-based position. For example,
            // position 2 of 15 in "NEWS" shows "NEWS ( 3/15 ) ". Otherwise only the total is
            // shown.
            @Override
            public void onFocusChanged(String title, int position, int total, boolean highlighted) {
                if (highlighted)
                    logoSecondaryTitle.setText(title + " ( " + (position + 1) + "/" + total + " ) ");
                else
                    logoSecondaryTitle.setText(title + " ( " + total + " ) ");
            }
        };
        rowList.setAdapter(rowAdapter);
        setupRowClicks(categories, rowList);
        // Rows are inserted at their category index, or at the end when the container holds fewer
        // rows.
        categoryContainer.addView(row, Math.min(index, categoryContainer.getChildCount()));

    }

    /**
     * Attaches the item click handling to one row. The row's adapter is read again at click time,
     * so it always matches what the row currently shows.
     */
    private void setupRowClicks(final ArrayList<LanguagesAPIResponse> categories, final HorizontalGridView rowList) {
        ItemClickSupport.attach(rowList).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, int position, View v) {
                        // A guest whose last played time, stored as an epoch string defaulting to
                        // "0", is within the last day gets the login dialog instead of playback.
                        if(!PreferenceStore.getInstance(getContext()).getBoolean("isLogin")&&MediaHelper.isWithinLastDay(Long.parseLong(PreferenceStore.getInstance(getActivity()).getStringOrDefault("last_played_video","0")))) {
                            LoginFragment fragment=new LoginFragment();
                            fragment.show(getFragmentManager(),"dialog");

                        }
                        else {

                            categoryAdapter = (GenreGridAdapter) rowList.getAdapter();
                            Logger.log("Index of child  ");
                            Logger.log("Index of child  " + categoryContainer.indexOfChild(categoryAdapter.getRootView()));
                            // Stores the clicked row's position in the container, which is what
                            // onResume later checks against 0.
                            selectedCategoryIndex = categoryContainer.indexOfChild(categoryAdapter.getRootView());
                            selectedItem = categoryAdapter.getItem(position);
                            BaseApplication app = (BaseApplication) BaseApplication.getAppContext();
                            // The clicked row's items and all categories are published on the
                            // application object before anything is launched.
                            app.setSectionGenreItems(categoryAdapter.getItems());
                            app.setLanguages(allCategories);
                            // A "blocking" popup only shows its message with a dismiss button, and
                            // the item is not played.
                            if (selectedItem.getPopup().getType().equalsIgnoreCase("blocking")) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(selectedItem.getPopup().getType())
                                        .setMessage(selectedItem.getPopup().getMessage())
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            } else if (selectedItem.getPopup().getType().equalsIgnoreCase("non-blocking")) {
                                // A "non-blocking" popup lets the user choose: yes plays the item,
                                // no dismisses. Any other popup type plays at once.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(selectedItem.getPopup().getType())
                                        .setMessage(selectedItem.getPopup().getMessage())
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                launchSelectedItem();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            } else {
                                launchSelectedItem();

                            }
                        }
                    }


                }
        );

    }

    /**
     * Re-reads the cached live items and runs CategoryBatchSyncer over them. When the sync
     * completes, the items are deduplicated again, every row and adapter is cleared, and the
     * screen reloads from loadLanguages.
     */
    private void loadLiveData(boolean showAnimationForm) {
        if (eMediaLoader == null) {
            eMediaLoader = new CategoryBatchSyncer(getContext());
        }
        liveChannels = DatabaseController.loadCategoryItems("LIVE".toLowerCase(Locale.ROOT));
        // Force-include is on only for the duration of this sync. The completion callback turns it
        // off.
        eMediaLoader.setForceInclude(true);
        eMediaLoader.setItems(liveChannels);
        eMediaLoader.setCompletionCallback(new CategoryBatchSyncer.CompletionCallback() {
            @Override
            public void onComplete() {
                eMediaLoader.setForceInclude(false);
                mergeGenres(liveChannels);
                resetState();
                reloadData();
            }
        });
        eMediaLoader.start();
    }

    /**
     * Two genres count as equal when both the base category name and the base source path match,
     * ignoring case. With an empty list nothing is a duplicate.
     */
    private boolean isDuplicateGenre(SectionGenreItemBean genre) {
        if (uniqueGenres.size() == 0) return false;
        for (int i = 0; i < uniqueGenres.size(); i++) {
            SectionGenreItemBean compare = uniqueGenres.get(i);
            if (compare.getBaseCategoryName().equalsIgnoreCase(genre.getBaseCategoryName()) && compare.getBaseCategorySrcPath().equalsIgnoreCase(genre.getBaseCategorySrcPath()))
                return true;
        }
        return false;
    }

    /**
     * Rebuilds uniqueGenres, keeping the first of each name-and-path pair. For example,
     * [A("News","/x"), B("news","/X"), C("Film","/y")] gives [A, C]. An empty input leaves an
     * empty list.
     */
    private void mergeGenres(ArrayList<SectionGenreItemBean> items) {
        if (uniqueGenres != null) uniqueGenres.clear();
        else uniqueGenres = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!isDuplicateGenre(items.get(i)))
                uniqueGenres.add(items.get(i));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    /**
     * When the page is already built and recently-played entries exist, the recently-played row at
     * position 0 is rebuilt. A refresh that fired while paused then runs now.
     */
    @Override
    public void onResume() {
        super.onResume();
        visible = true;

        // The container must already have rows, which means showGenres has run and allCategories
        // is set.
        List<SectionGenreItemBean> mappedItems = genreCache.getRecentlyPlayed("Live TV");
        if (mappedItems != null && mappedItems.size() > 0 && categoryContainer != null && categoryContainer.getChildCount() > 0) {
            // replace the previously inserted recently played row
            allCategories = new ArrayList<>(allCategories);
            // allCategories is copied first, so the list still held elsewhere, such as the one
            // passed to the application object, is not changed by the remove and insert.
            if (hasCachedRow) {
                allCategories.remove(0);
                categoryContainer.removeViewAt(0);
            }
            hasCachedRow = true;
            ArrayList<LanguagesAPIResponse> list = new ArrayList<>();
            allCategories.add(0, MediaHelper.insertRecentlyPlayedPage(list, mappedItems));
            MediaHelper.markFavorites(allCategories);
            // Row 0 is built from list. Its adapter gets -1 unless the last clicked row was at
            // position 0.
            addCategoryRow(list, 0, selectedCategoryIndex == 0 ? false : true);
        }
        if (pendingRefresh) {
            loadLiveData(false);
        }
    }

    /**
     * Returns every paging flag, offset, adapter and row to its starting state and shows the
     * progress dialog, ready for reloadData to rebuild from the language list.
     */
    private void resetState() {
        loadingMore = false;
        needsReset = true;
        hasCachedRow = false;
        loadOffset = 0;
        selectedCategoryIndex = 0;
        if (countryAdapter != null) {
            countryAdapter.setItems(null);
            countryAdapter.notifyDataSetChanged();
        }
        if (rowAdapter != null) {
            // rowAdapter is emptied and dropped. It is set again by the next addCategoryRow or
            // loadNextPage.
            rowAdapter.setItems((List<SectionGenreItemBean>) null);
            rowAdapter = null;
        }
        if (categoryAdapter != null) categoryAdapter.setItems((List<SectionGenreItemBean>) null);
        if (categoryContainer != null) {
            categoryContainer.removeAllViewsInLayout();
            categoryContainer.removeAllViews();
        }
        if (progressDialog != null) progressDialog.show();

    }

    /**
     * Clears pendingRefresh and starts over from the language request, the same call made in
     * onCreateView.
     */
    private void reloadData() {
        pendingRefresh = false;
        if (livePresenter != null)
            livePresenter.loadLanguages(categoryKey);
    }

    /**
     * Stores the deduplicated live items through DatabaseController.insertItems and returns its
     * result. showGenres uses that value as the refresh-timer duration, so an empty or null list
     * gives 0 and no timer.
     */
    private long computeCacheSize() {
        long cacheSize = 0;
        if (uniqueGenres != null && uniqueGenres.size() > 0) {
            cacheSize = DatabaseController.insertItems(uniqueGenres);
        }
        return cacheSize;
    }

    /**
     * Picks the current language, saves its name, requests its genres and sets the spinner label
     * and epgLink. It then binds a click on the spinner that opens a dropdown to change the
     * language.
     */
    private void setupLanguageSelector() {
        // dislplay the progress anition
        progressDialog.show();
        if (countryAdapter == null) {
            countryAdapter = new LanguageListAdapter(getActivity());
        }
        countryAdapter.setItems(selectedLanguage.getIniItems().getItems());
        needsReset = true;
        String LIVE_TV_TAG = PreferenceStore.getInstance(getActivity()).getString("languageIdLive");

        // The saved name is matched ignoring case, and the last match wins. If nothing matches,
        // selectedLanguageIndex keeps its previous value, which starts at 0.
        if (LIVE_TV_TAG.length() > 0) {
            for (int i = 0; i < selectedLanguage.getIniItems().getItems().size(); i++) {
                if (selectedLanguage.getIniItems().getItems().get(i).getName().equalsIgnoreCase(LIVE_TV_TAG)) {
                    selectedLanguageIndex = i;
                }

            }
        }
        countryAdapter.setSelectedIndex(selectedLanguageIndex);
        if (categoryContainer != null)
            categoryContainer.removeAllViewsInLayout();
        // The chosen name is written back, so the next visit starts on the same language.
        PreferenceStore.getInstance(getActivity()).putString("languageIdLive", selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex).getName());
        progressDialog.show();
        livePresenter.loadGenreWithSection(pageIndex, selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex).getPlayLink_OR_Link(), true, selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex), selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex).isEMedia());
        languageSpinner.setText(MediaHelper.capitalize(selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex).getName()));
        epgLink = selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex).getElectronicProgram_guide();
        Logger.log("EPG Link " + epgLink);
        // Each click inflates a new popup. Choosing an entry repeats the save, label, EPG and
        // genre request steps for that position, then closes the popup.
        languageSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater
                        = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.layout_dialog_country_list, null);


                final PopupWindow popupWindow = MediaHelper.createPopupWindow(popupView, countryAdapter.getCount());
                ListView listView = (ListView) popupView.findViewById(R.id.lv);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                        // Rows are removed here, and showGenres rebuilds them when the new
                        // language's genres arrive.
                        needsReset = true;

                        countryAdapter.setSelectedIndex(position);
                        if (categoryContainer != null)
                            categoryContainer.removeAllViewsInLayout();
                        selectedLanguageIndex = position;
                        PreferenceStore.getInstance(getActivity()).putString("languageIdLive", selectedLanguage.getIniItems().getItems().get(position).getName());
                        progressDialog.show();
                        languageSpinner.setText(MediaHelper.capitalize(selectedLanguage.getIniItems().getItems().get(position).getName()));
                        epgLink = selectedLanguage.getIniItems().getItems().get(position).getElectronicProgram_guide();
                        Logger.log("EPG Link " + epgLink);
                        livePresenter.loadGenreWithSection(pageIndex, selectedLanguage.getIniItems().getItems().get(position).getPlayLink_OR_Link(), true, selectedLanguage.getIniItems().getItems().get(position), selectedLanguage.getIniItems().getItems().get(position).isEMedia());
                        popupWindow.dismiss();
                    }
                });


                listView.setAdapter(countryAdapter);

                popupWindow.setFocusable(true);
                popupWindow.setWidth(380);

                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(languageSpinner);


            }
        });
    }

    /**
     * eMedia items go through VideoUrlPresenter.playItem. Live or container types fetch a stream
     * URL first. Anything else is played directly by type. The URL paths answer in onVideoUrl or
     * onDagResult.
     */
    private void launchSelectedItem() {
        if (selectedItem.isEMedia()) {
            VideoUrlPresenter videoUrlPresenter = new VideoUrlPresenter(this, getActivity());
            videoUrlPresenter.playItem(selectedItem, ScreenUtils.getDeviceId(getActivity()));
        } else if (MediaHelper.isLiveOrContainerType(selectedItem.getType())) {
            VideoUrlPresenter videoUrlPresenter = new VideoUrlPresenter(this, getActivity());
            videoUrlPresenter.fetchVideoUrl(selectedItem.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(getActivity()));
        } else {
            MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getPlayLink_OR_Link(), getActivity(), "screen_live_tv");
        }
    }

    @Override
    public void onVideoUrl(Object response) {
        // A response without an item shows the server message, or the default video error text
        // when the message is null or blank.
        VideoResultUrl dag = (VideoResultUrl) response;
        if (dag.getItems() == null || dag.getItems().getItem() == null) {
            ToastUtil.showToast(dag.getMessage() == null || dag.getMessage().trim().isEmpty() ? getActivity().getResources().getString(R.string.video_error_mesg) : dag.getMessage());

        } else
            MediaHelper.playVideo(selectedItem, getActivity(), response, "screen_live_tv");
    }

    @Override
    public void onSuccess(String noInternet) {

        // The progress dialog is dismissed first in every case.
        onStart2();
        // "1" means no connection: a half-screen dialog with a Retry button re-requests the
        // current language's genres. Any other value is acknowledged to the presenter.
        if (noInternet.equalsIgnoreCase("1")) {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_no_internet);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ScreenUtils.getScreenWidth(getActivity()) / 2;
            lp.height = ScreenUtils.getScreenHeight(getActivity()) / 2;
            lp.gravity = Gravity.CENTER;

            dialog.getWindow().setAttributes(lp);
            Button retryButton = (Button) dialog.findViewById(R.id.button_retry);
            retryButton.requestFocus();
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    progressDialog = DialogUtils.showProgressDialog(getActivity());
                    progressDialog.show();

                    livePresenter.loadGenreWithSection(pageIndex, selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex).getPlayLink_OR_Link(), true, selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex), selectedLanguage.getIniItems().getItems().get(selectedLanguageIndex).isEMedia());


                }
            });
            dialog.setCancelable(true);
            dialog.show();


        } else {

            livePresenter.markReceived();
        }
    }

    @Override
    public void showGenres(ArrayList<LanguagesAPIResponse> result) {
        onStart2();
        // A null or empty result shows the no-data layout and also ends any paging in progress.
        if (result == null || result.size() == 0) {
            loadingMore = false;
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        // A fresh response replaces every row. The recently-played page is added only once per
        // reset, as needsReset controls.
        if (!loadingMore) {
            categoryContainer.removeAllViews();
            currentCategories = result;
            List<SectionGenreItemBean> mappedItems = genreCache.getRecentlyPlayed("Live TV");

            if (needsReset && mappedItems != null && mappedItems.size() > 0) {
                needsReset = false;
                hasCachedRow = true;
                MediaHelper.addRecentlyPlayedPage(result, mappedItems);
            }

            allCategories = result;
            MediaHelper.markFavorites(allCategories);
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getIniItems() != null) {
                    // If the fragment detaches while rows are being added, the method returns at
                    // once, and the refresh timer is not scheduled.
                    if (getActivity() == null) return;
                    addCategoryRow(result, i, false);
                }
            }
            // schedule a refresh only when none is pending yet
            if (!AppUtils.isRefreshing) {
                bufferDuration = computeCacheSize();
                if (bufferDuration > 0)
                    AppUtils.startRefreshTimer(bufferDuration, refreshListener);
            }
        } else {
            loadingMore = false;
            // A paged response appends the first page's items to the row that asked for them, at
            // the offset set in loadNextPage.
            rowAdapter.appendItems(loadOffset, result.get(0).getIniItems().getItems());

        }
    }

    @Override
    public void showLanguageResponse(LanguagesAPIResponse result) {
        // An empty or missing language list hides search and shows the no-data layout, and no
        // genre request follows.
        if (result == null || result.getIniItems() == null || result.getIniItems().getItems() == null || result.getIniItems().getItems().size() == 0) {
            if (progressDialog != null)
                progressDialog.dismiss();
            searchButton.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        selectedLanguage = result;

        searchButton.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        languageSpinner = (TextView) rootView.findViewById(R.id.spinner_choices_languages);
        languageSpinner.setVisibility(View.VISIBLE);
        searchDropdownLink = result.getPage().getSearch_links().getDropdown_link();
        searchResultsLink = result.getPage().getSearch_links().getResults_link();
        // The search links are stored before this check, so they are set even if the fragment has
        // detached.
        if (getActivity() == null) return;
        setupLanguageSelector();
        // The channel list URL is requested with a trailing slash appended.
        livePresenter.loadDailyMotion(result.getPage().getChannel_list() + "/");
    }

    @Override
    public void showPopup(PageBean.PopupBean popup) {
        // Both popup types hide the rows and show the no-data layout. The non-blocking helper also
        // receives both views.
        if (popup != null && popup.getType().equalsIgnoreCase("blocking")) {
            onStart2();
            languageSpinner.requestFocus();
            categoryContainer.setVisibility(View.INVISIBLE);
            categoryContainer.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            DialogUtils.showPopup(popup, getActivity(), categoryContainer);

        } else if (popup != null && popup.getType().equalsIgnoreCase("non-blocking")) {
            onStart2();
            languageSpinner.requestFocus();
            categoryContainer.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);

            categoryContainer.setVisibility(View.INVISIBLE);
            DialogUtils.showPopupWithToggle(popup, getActivity(), categoryContainer, noDataLayout);
        } else {
            // No popup, or an unknown type, shows the rows again.
            noDataLayout.setVisibility(View.GONE);
            categoryContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDagResult(DagResult result) {
        MediaHelper.playDagEntries(selectedItem, result, getActivity(), "screen_live_tv");
    }

    /**
     * An error from the presenter ends the screen: it shows the message, sets
     * HomeActivity.isFlipperNotEmpty and finishes the activity.
     */
    @Override
    public void onSelected(String error) {
        ToastUtil.showToast(error);
        HomeActivity.isFlipperNotEmpty = true;
        visible = false;
        getActivity().finish();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Called at the start of each presenter response to close the progress dialog. Does nothing
     * once detached.
     */
    @Override
    public void onStart2() {
        if (getActivity() == null) return;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fires when the timer set in showGenres expires. It marks a refresh as pending and reloads
     * only while the fragment is visible. Otherwise onResume picks the refresh up.
     */
    RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onEvent(String title) {
            pendingRefresh = true;
            AppUtils.cancelRefreshTimer();
            if (visible) {
                loadLiveData(false);
            }
        }
    };
}
