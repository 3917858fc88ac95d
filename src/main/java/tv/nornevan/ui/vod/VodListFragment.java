/*
 * Shows a video-on-demand screen as a vertical stack of horizontally scrolling category rows, with
 * one dropdown for a language section and one for a genre inside it. onCreateView builds the views
 * and calls setupLanguageSelector, which asks the GenrePresenter for the chosen section; the
 * fragment is registered as the presenter's view and error listener, so replies arrive through
 * showGenreResponse, showGenreList, showGenrePopup and onSuccess. showGenreResponse leads to
 * showLanguages, and showGenreList turns each returned page into a row through addCategoryRow.
 * Tapping a tile goes through setupItemClick and playItem, which open a detail screen or a player
 * depending on the item's type. A refresh path, loadVodData, syncs locally cached categories,
 * clears the screen with resetState and fetches again from the "url_Key" argument; flags such as
 * pendingLoad, isLoadingMore and isEMediaPending only hold their meaning if the callbacks arrive
 * in that order.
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
import android.text.TextUtils;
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
import java.util.HashMap;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.ui.adapter.SpinnerAdapter;
import tv.nornevan.ui.adapter.VideoGridAdapter;
import tv.nornevan.ui.activity.HomeActivity;
import tv.nornevan.ui.activity.SearchActivity;
import tv.nornevan.ui.activity.VodDetailActivity;
import tv.nornevan.prefs.SessionState;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.eMedia.browse.CategoryBatchSyncer;
import tv.nornevan.eMedia.browse.SectionLoader;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.presenter2.GenrePresenter;
import tv.nornevan.view.GenreSelectionView;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.customui.LanguageListAdapter;
import tv.nornevan.ui.util.ScreenUtils;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.RefreshListener;
import tv.nornevan.crypto.IntentLauncher;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;

/**
 * Implements the presenter-facing interfaces itself, so every network reply and error is handled
 * on this fragment and touches the shared fields below.
 */
public class VodListFragment extends Fragment implements VideoUrlPresenter.VideoUrlListener, ViewCallback, SelectionCallback, GenreSelectionView {

    private TextView vodChoice, textSearch, textRefresh, languageChoice;
    private GenrePresenter presenter;
    private View rootView;
    private ProgressDialog progressDialog;
    private LinearLayout categoryContainer;
    private SpinnerAdapter countryAdapter = null;
    private LanguagesAPIResponse languageResponse;
    private LanguageListAdapter dropdownAdapter;
    /**
     * gridIndex is passed unchanged to every fetchGenreWithSections call; selectedLanguageIndex
     * indexes the section dropdown (vodChoice) and selectedLanguagePosition indexes the genre
     * dropdown (languageChoice); nextPage is the page number that the next appendItems call
     * receives.
     */
    private int gridIndex = 0, selectedLanguageIndex = 0, nextPage = 0, selectedLanguagePosition = 0;
    private ArrayList<LanguagesAPIResponse> languages;
    private String searchResultLink, searchDropdownLink;
    private long cachedSize = 0;
    /**
     * pendingLoad lets showGenreList insert the recently played row once per load; isCacheLoaded
     * records that row 0 currently holds recently played items; isEMediaPending sends the next
     * genre response through SectionLoader; isPendingRefresh and isResumed let a timer event wait
     * until the screen is visible again.
     */
    private boolean pendingLoad = true, isCacheLoaded = false, isLoadingMore = false, isEMediaPending = false, isPendingRefresh = false, isResumed = true;
    private LinearLayout noDataLayout;
    private SectionGenreItemBean selectedItem;
    private VideoGridAdapter categoryAdapter;
    private VideoGridAdapter currentGridAdapter;
    private BookmarkDatabase cacheManager;
    /**
     * Static, so its value outlives this instance. It holds the container index of the row whose
     * tile was last played, or -1, and onResume reads it before putting it back to -1.
     */
    public static int selectedIndex = -1;
    private HashMap<String, String> languageIdMap;
    private CategoryBatchSyncer eMediaLoader = null;
    private SectionLoader eMediaRequest = null;
    /**
     * cachedItems is the raw category list read from DatabaseController; uniqueItems is the same
     * list with duplicate base categories removed, and it is what totalItemSize writes back.
     */
    private ArrayList<SectionGenreItemBean> cachedItems = null, uniqueItems = null;
    /**
     * Display names of the section entries, in the same order as languageResponse's items, so a
     * dropdown position maps straight back to an item.
     */
    private ArrayList<String> itemNames = new ArrayList<>();
    /**
     * Section link read once from the "url_Key" argument in onCreateView and reused by
     * reloadFromUrl on every refresh.
     */
    private String url = "";
    /**
     * Shared by the search and refresh text views, so the case chosen depends on the view id.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.text_search:
                    // Passes both search links captured by the last successful showGenreResponse;
                    // before that response they are still null.
                    new IntentLauncher(getActivity(), SearchActivity.class).addTextExtra("search_result_link", searchResultLink).addTextExtra("search_dropdown_link", searchDropdownLink).launch();
                    break;
                case R.id.text_refresh:
                    // Cancels any pending automatic refresh before a manual one so the timer does
                    // not start a second reload while this one runs.
                    AppUtils.cancelRefreshTimer();
                    loadVodData(true);
                    break;
            }

        }
    };
    /**
     * Handed to AppUtils.startRefreshTimer in showGenreList. When the screen is paused the reload
     * is only recorded in isPendingRefresh, and onResume runs it later.
     */
    RefreshListener refreshCallback = new RefreshListener() {
        @Override
        public void onEvent(String status) {

            isPendingRefresh = true;
            // Cancelled before reloading; showGenreList may start a new timer once the fresh rows
            // are built.
            AppUtils.cancelRefreshTimer();
            if (isResumed) {
                loadVodData(false);
            }
        }
    };

    // Item at the given position of the row the grid is tagged with, or null
    private SectionGenreItemBean findItem(ArrayList<LanguagesAPIResponse> generList, HorizontalGridView gridView, int position, SectionGenreItemBean sectionGenreItemBean) {
        if (generList != null)
            if (generList.get(Integer.parseInt(gridView.getTag().toString())).getIniItems() != null) {
                if (generList.get(Integer.parseInt(gridView.getTag().toString())).getIniItems().getItems() != null) {
                    if (generList.get(Integer.parseInt(gridView.getTag().toString())).getIniItems().getItems().size() > position) {
                        return generList.get(Integer.parseInt(gridView.getTag().toString())).getIniItems().getItems().get(position);
                    }
                }
            }

        return null;
    }

    /**
     * Decides where a tapped tile goes. Playlist and container types open VodDetailActivity, live
     * or container-like types resolve a stream URL first, and all others go straight to
     * MediaHelper.playByType with an id. The SharedContent lists are set or cleared on each path
     * so the next screen sees only the list that matches this item.
     */
    private void playItem(int position, final ArrayList<LanguagesAPIResponse> generList, HorizontalGridView gridView) {
        PlaybackState.itemOpened = true;
        // Stores the whole row first; later branches clear it to null when the next screen should
        // use a YouTube or Dailymotion list instead.
        SharedContent.getInstance().setSectionGenreItems(generList.get(Integer.parseInt(gridView.getTag().toString())).getIniItems().getItems());

        // Kept in a field so the row's root view can be found again here and so resetState can
        // clear the adapter.
        currentGridAdapter = (VideoGridAdapter) gridView.getAdapter();
        selectedIndex = -1;

        if (selectedItem.getType().equalsIgnoreCase(MediaType.YOUTUBE_PLAY_LIST.toString())) {
            openVodDetail(selectedItem, position, "youtube");
        } else if (selectedItem.getType().equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_LIST.toString())) {
            openVodDetail(selectedItem, position, "dailymotion");
        } else if (MediaHelper.isLiveOrContainerType(selectedItem.getType())) {
            SharedContent.getInstance().setDailyMotionItems(null);
            SharedContent.getInstance().setYouTubeItems(null);
            if (selectedItem.getType().equalsIgnoreCase("container")) {
                openVodDetail(selectedItem, position, "youtube");
            } else {
                SharedContent.getInstance().setSectionGenreItems(null);
                // Records which row the item came from so onResume can tell whether it was the
                // recently played row at index 0.
                selectedIndex = categoryContainer.indexOfChild(currentGridAdapter.getRootView());
                // Either branch ends with a VideoUrlPresenter reply, which reaches onVideoUrl (or
                // onDagResult), and those read selectedItem; that is why selectedItem must not
                // change before the reply arrives.
                if(selectedItem.isEMedia()){
                    VideoUrlPresenter obj = new VideoUrlPresenter(this, getActivity());
                    obj.playItem(selectedItem, ScreenUtils.getDeviceId(getActivity()));
                }else {
                    VideoUrlPresenter obj = new VideoUrlPresenter(this, getActivity());
                    obj.fetchVideoUrl(selectedItem.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(getActivity()));
                }
            }
        } else {
            selectedIndex = categoryContainer.indexOfChild(currentGridAdapter.getRootView());

            // The id comes from the provider-specific field when the type is a single YouTube or
            // Dailymotion video. Example: a YOUTUBE_SINGLE_VIDEO item whose YouTube id is empty
            // falls through to its play link at the check below.
            String id1 = null;
            if (selectedItem.getType().equalsIgnoreCase(MediaType.YOUTUBE_SINGLE_VIDEO.toString())) {
                SharedContent.getInstance().setDailyMotionItems(null);
                SharedContent.getInstance().setYouTubeItems(generList.get(Integer.parseInt(gridView.getTag().toString())).getYouTubeItemList());
                SharedContent.getInstance().setSectionGenreItems(null);
                id1 = selectedItem.getYoutubeVideoId();
            } else if (selectedItem.getType().equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_SINGLE.toString())) {
                SharedContent.getInstance().setYouTubeItems(null);
                SharedContent.getInstance().setDailyMotionItems(generList.get(Integer.parseInt(gridView.getTag().toString())).getDailyMotionItemList());
                SharedContent.getInstance().setSectionGenreItems(null);
                id1 = selectedItem.getDailyMotionVideoId();
            }

            if (id1 == null || id1.isEmpty()) {
                id1 = selectedItem.getPlayLink_OR_Link();
            }

            MediaHelper.playByType(selectedItem, selectedItem.getType(), id1, getActivity(), "screen_vod");
        }
    }


    /**
     * Inflates one titled row and binds a VideoGridAdapter to it. The anonymous subclass updates
     * the row title on focus changes and requests the next page when the user scrolls near the
     * end. isSelectedIndex only decides whether the adapter's last argument is -1 or the section
     * index.
     */
    private void addCategoryRow(final ArrayList<LanguagesAPIResponse> genreList, final int secPosition, boolean isSelectedIndex) {

        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View categoryRow = inflater.inflate(R.layout.row_vod_category_data, null);
            final TextView category = (TextView) categoryRow.findViewById(R.id.tv_category_title);
            final HorizontalGridView gridView = (HorizontalGridView) categoryRow.findViewById(R.id.rv_category_list);

            // Title is the uppercased page title with the total count, for example "MOVIES ( 120 )
            // ".
            category.setText(genreList.get(secPosition).getPage().getPage_title().getTitle().toUpperCase() + " ( " + genreList.get(secPosition).getIniItems().getTotal_items() + " ) ");

            // The categoryAdapter field is overwritten by every row built, so after a full list it
            // refers to the last row until loadNextPage points it at the grid that asked for more.
            categoryAdapter = new VideoGridAdapter(categoryRow, gridView, getActivity(), genreList.get(secPosition).getIniItems().getItems(), genreList.get(secPosition).getIniItems().getTotal_items(), genreList.get(secPosition).getIniItems().getItem_startidx(), genreList.get(secPosition).getPage().getPage_title().getTitle().toUpperCase(), nextPage, isSelectedIndex ? -1 : secPosition) {
                @Override
                public void onFocusChanged(String path, int itemPosition, int totalItems, boolean gainFocus) {
                    if (gainFocus) {
                        Logger.log("Postion " + itemPosition);
                        // The adapter reports a zero-based index and the label is one-based: focus
                        // on index 4 of 120 items shows "( 5/120 )". Losing focus puts the plain
                        // total back.
                        itemPosition = itemPosition + 1;
                        Logger.log("Postion " + itemPosition);
                        category.setText(path + " ( " + itemPosition + "/" + totalItems + " ) ");
                    } else
                        category.setText(path + " ( " + totalItems + " ) ");
                }

                @Override
                public void loadNextPage(HorizontalGridView gridView, int itemPosition) {

                    // Takes the adapter of the grid that fired, so the append done in
                    // showGenreList lands in this row and not in the last row built.
                    categoryAdapter = (VideoGridAdapter) gridView.getAdapter();
                    // A page is only requested while the adapter's page is above 20 and below its
                    // categoryId; otherwise nothing is fetched and isLoadingMore stays as it was.
                    if (categoryAdapter.page < categoryAdapter.categoryId && categoryAdapter.page > 20) {
                        Logger.log("categoryListAdapter.mTotalItem" + categoryAdapter.categoryId);
                        Logger.log("categoryListAdapter.mTotalItem" + categoryAdapter.page);
                        Logger.log("Load more called ");
                        // Set before fetching so showGenreList treats the reply as extra items for
                        // this row and does not rebuild the screen.
                        isLoadingMore = true;
                        int nextNumber = categoryAdapter.page + 1;
                        nextPage = nextNumber;

                        try {
                            // The items link comes from languages at the adapter's focusPosition.
                            // An out-of-range index is caught and isLoadingMore is cleared,
                            // because a flag left set would make the next full reply be treated as
                            // an append.
                            presenter.fetchGenreFirstPage(categoryAdapter.page, languages.get(categoryAdapter.focusPosition).getIniItems().getItemsLink(), true);
                        } catch (IndexOutOfBoundsException io) {
                            isLoadingMore = false;
                            io.printStackTrace();
                            Logger.log(io.getMessage());
                        }
                    }
                }
            };
            // findItem, playItem and loadNextPage all read this tag back through
            // Integer.parseInt(getTag().toString()), so it must be the section index.
            gridView.setTag(secPosition);
            gridView.setAdapter(categoryAdapter);
            setupItemClick(genreList, gridView);
            // Rows are inserted at secPosition, or at the end when earlier sections were skipped,
            // so they must be added in index order. onResume uses 0 to put recently played on top.
            categoryContainer.addView(categoryRow, Math.min(secPosition, categoryContainer.getChildCount()));
        }
    }

    /**
     * The popup type on the tapped item decides what happens: "blocking" shows its message with
     * only a dismiss button and never plays, "non-blocking" plays only if the user confirms, and
     * any other type plays at once. getPopup is dereferenced without a null check, so every item
     * is expected to carry a popup object.
     */
    private void setupItemClick(final ArrayList<LanguagesAPIResponse> generList, final HorizontalGridView gridView) {
        ItemClickSupport.attach(gridView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, final int position, View v) {
                // The previous selectedItem is passed but findItem ignores it; a click on an
                // unloaded position leaves selectedItem null and nothing happens.
                selectedItem = findItem(generList, gridView, position, selectedItem);

                if (selectedItem != null) {
                    if (selectedItem.getPopup().getType().equalsIgnoreCase("blocking")) {
                        new AlertDialog.Builder(getActivity()).setTitle(selectedItem.getPopup().getType()).setMessage(selectedItem.getPopup().getMessage()).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    } else if (selectedItem.getPopup().getType().equalsIgnoreCase("non-blocking")) {
                        new AlertDialog.Builder(getActivity()).setTitle(selectedItem.getPopup().getType()).setMessage(selectedItem.getPopup().getMessage()).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                playItem(position, generList, gridView);
                            }
                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    } else {
                        playItem(position, generList, gridView);
                    }
                }
            }
        });
    }

    /**
     * Sets up the section dropdown. It starts a non-cancelable progress dialog, fetches the
     * section at selectedLanguageIndex, labels vodChoice, and installs the click handler that lets
     * the user pick another section. It is called from onCreateView and again from
     * handleLanguageResponse after a refresh.
     */
    private void setupLanguageSelector(final ArrayList<String> stringList, final TextView vodChoice) {
        pendingLoad = true;
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Every argument comes from languageResponse at selectedLanguageIndex, so the index from
        // the "key" argument must be inside that item list.
        presenter.fetchSection(languageResponse.getIniItems().getItems().get(selectedLanguageIndex).getPlayLink_OR_Link(), languageResponse.getIniItems().getItems().get(selectedLanguageIndex).getEMediaLinks(), languageResponse.getIniItems().getItems().get(selectedLanguageIndex).isEMedia());

        // The adapter is reused across calls; resetState nulls it during a refresh so a fresh one
        // is made here.
        if (countryAdapter == null) {
            countryAdapter = new SpinnerAdapter(getActivity());
        }
        countryAdapter.setLabels(stringList);
        countryAdapter.setSelectedPosition(selectedLanguageIndex);
        vodChoice.setText(MediaHelper.capitalize(stringList.get(selectedLanguageIndex)));

        vodChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.layout_dialog_country_list, null);

                // The popup is sized from the number of entries in the adapter before the list
                // view is attached.
                final PopupWindow pw = MediaHelper.createPopupWindow(layout, countryAdapter.getCount());
                ListView listViewCountry = (ListView) layout.findViewById(R.id.lv);
                listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                        // The dropdown position indexes languageResponse's items directly, which
                        // only works because stringList was built from the same items in the same
                        // order.
                        final SectionGenreItemBean item = languageResponse.getIniItems().getItems().get(position);
                        if (item.getPopup().getType().equalsIgnoreCase("blocking")) {
                            new AlertDialog.Builder(getActivity()).setTitle(item.getPopup().getType()).setMessage(item.getPopup().getMessage()).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();

                        } else if (item.getPopup().getType().equalsIgnoreCase("non-blocking")) {
                            new AlertDialog.Builder(getActivity()).setTitle(item.getPopup().getType()).setMessage(item.getPopup().getMessage()).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Confirmed choice: selectedLanguageIndex is updated before
                                    // the fetch, so the reads below that use it point at the same
                                    // item as position. This branch also returns the genre
                                    // dropdown to its first entry.
                                    countryAdapter.setSelectedPosition(position);
                                    selectedLanguageIndex = position;
                                    pendingLoad = true;
                                    selectedLanguagePosition = 0;
                                    // The chosen name is kept under "languageIdVOD" in the shared
                                    // preference store.
                                    PreferenceStore.getInstance(getActivity()).putString("languageIdVOD", stringList.get(position));
                                    vodChoice.setText(MediaHelper.capitalize(stringList.get(position)));
                                    presenter.fetchSection(languageResponse.getIniItems().getItems().get(position).getPlayLink_OR_Link(), languageResponse.getIniItems().getItems().get(selectedLanguageIndex).getEMediaLinks(), languageResponse.getIniItems().getItems().get(selectedLanguageIndex).isEMedia());
                                    pw.dismiss();
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            countryAdapter.setSelectedPosition(position);
                            selectedLanguageIndex = position;
                            pendingLoad = true;
                            PreferenceStore.getInstance(getActivity()).putString("languageIdVOD", stringList.get(position));
                            vodChoice.setText(MediaHelper.capitalize(stringList.get(position)));
                            presenter.fetchSection(languageResponse.getIniItems().getItems().get(position).getPlayLink_OR_Link(), languageResponse.getIniItems().getItems().get(selectedLanguageIndex).getEMediaLinks(), languageResponse.getIniItems().getItems().get(selectedLanguageIndex).isEMedia());
                            pw.dismiss();
                        }
                    }
                });
                listViewCountry.setAdapter(countryAdapter);

                pw.setFocusable(true);
                // Fixed popup width in pixels, the same value used for the genre dropdown in
                // showLanguages.
                pw.setWidth(380);
                // A background drawable is set together with outside-touchable so a tap outside
                // the popup closes it.
                pw.setBackgroundDrawable(new BitmapDrawable());
                pw.setOutsideTouchable(true);
                pw.showAsDropDown(vodChoice);
            }
        });
    }


    /**
     * position and the image are passed as extras; the list itself was already stored in
     * SharedContent by playItem, and from tells the detail screen which provider list to read.
     */
    private void openVodDetail(SectionGenreItemBean item, int position, String from) {
        Intent intent = new Intent(getActivity(), VodDetailActivity.class);
        intent.putExtra("mov_postion", position);
        intent.putExtra("key", "");
        intent.putExtra("image_uri", item.getItemImage());
        intent.putExtra("called_by", from);
        startActivity(intent);
    }

    /**
     * Refresh entry point, reached from the refresh button, the timer callback and onResume. It
     * re-reads the cached "vod" categories and syncs them with forceInclude on; only when the
     * syncer completes does it rebuild uniqueItems, clear the screen and fetch again. The
     * isRefreshing argument is not read here.
     */
    private void loadVodData(boolean isRefreshing) {
        if (eMediaLoader == null) {
            // Created once and reused, so later calls replace its items and completion callback
            // instead of making a new syncer.
            eMediaLoader = new CategoryBatchSyncer(getContext());
        }
        cachedItems = DatabaseController.loadCategoryItems("VOD".toLowerCase());
        eMediaLoader.setForceInclude(true);
        eMediaLoader.setItems(cachedItems);
        eMediaLoader.setCompletionCallback(new CategoryBatchSyncer.CompletionCallback() {
            @Override
            public void onComplete() {
                // forceInclude is turned off once the batch finishes, so it applies only to the
                // sync started by this call.
                eMediaLoader.setForceInclude(false);
                updateUniqueItems(cachedItems);
                // Order matters: the screen and adapters are cleared before reloadFromUrl, so the
                // reply rebuilds rows into an empty container.
                resetState();
                reloadFromUrl();
            }
        });
        eMediaLoader.start();


    }

    /**
     * Two items count as the same when both the base category name and the base source path match,
     * ignoring case. Example: ("News", "/a") and ("news", "/A") match, so only the first is kept.
     * It reads uniqueItems, so updateUniqueItems must have created the list first.
     */
    private boolean containsItem(SectionGenreItemBean item) {
        boolean found = false;
        if (uniqueItems.size() != 0) {
            for (int i = 0; i < uniqueItems.size(); i++) {
                SectionGenreItemBean existingItem = uniqueItems.get(i);
                if (existingItem.getBaseCategoryName().equalsIgnoreCase(item.getBaseCategoryName())
                        && existingItem.getBaseCategorySrcPath().equalsIgnoreCase(item.getBaseCategorySrcPath())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }


    /**
     * Rebuilds uniqueItems from items, keeping the first of each duplicate pair in input order.
     * Each item is compared against everything kept so far, so the work grows with the square of
     * the list size.
     */
    private void updateUniqueItems(ArrayList<SectionGenreItemBean> items) {
        if (uniqueItems != null) {
            uniqueItems.clear();
        } else {
            uniqueItems = new ArrayList<SectionGenreItemBean>();
        }
        for (int i = 0; i < items.size(); i++) {
            if (!containsItem(items.get(i))) {
                uniqueItems.add(items.get(i));
            }
        }
    }

    /**
     * Runs after SectionLoader finishes a refresh. It rebuilds the settings map with each item id
     * mapped to "", rebuilds itemNames, makes result the selected language, and then re-enters
     * setupLanguageSelector. The map is set to null first, so the null check below always passes
     * and the map is always rebuilt, which drops earlier genre choices stored by saveSelection.
     */
    private void handleLanguageResponse(LanguagesAPIResponse result) {
        HashMap<String, String> mymap = new HashMap<>();
        SessionState.getInstance().setSettingsMap(null);
        try {
            // itemNames is also the list the dropdown adapter labels with, so it is cleared in
            // place instead of being replaced.
            itemNames.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SessionState.getInstance().getSettingsMap() == null) {
            for (int i = 0; i < result.getIniItems().getItems().size(); i++) {
                mymap.put(result.getIniItems().getItems().get(i).getId(), "");
                itemNames.add(result.getIniItems().getItems().get(i).getName());
            }
            SessionState.getInstance().setSettingsMap(mymap);
        }

        languageIdMap = SessionState.getInstance().getSettingsMap();
        // Cleared to null before the new value is set; languageResponse is then read back from
        // SessionState so both always refer to the same response.
        SessionState.getInstance().setSelectedLanguage(null);
        SessionState.getInstance().setSelectedLanguage(result);
        languageResponse = SessionState.getInstance().getSelectedLanguage();
        setupLanguageSelector(itemNames, vodChoice);
    }

    /**
     * Puts the screen back to its first-load state before a refresh: paging and cache flags are
     * reset, every adapter is emptied and dropped so the next builders create new ones, all rows
     * are removed, and the progress dialog is shown until a reply dismisses it through onStart2.
     */
    private void resetState() {
        isLoadingMore = false;
        pendingLoad = true;
        isCacheLoaded = false;
        nextPage = 0;

        if (dropdownAdapter != null) {
            dropdownAdapter.setItems(null);
            dropdownAdapter.notifyDataSetChanged();
            dropdownAdapter = null;
        }

        if (currentGridAdapter != null) {
            currentGridAdapter.setItems(null);
        }

        if (categoryAdapter != null) {
            categoryAdapter.setItems(null);
            categoryAdapter.notifyDataSetChanged();
            categoryAdapter = null;
        }

        if (countryAdapter != null) {
            countryAdapter.setLabels(null);
            countryAdapter.notifyDataSetChanged();
            countryAdapter = null;
        }

        if (categoryContainer != null) {
            categoryContainer.removeAllViewsInLayout();
            categoryContainer.removeAllViews();
        }

        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Remembers the chosen genre id under the id of the current section, so showLanguages can
     * select it again the next time this section is shown.
     */
    private void saveSelection(String tempId) {
        languageIdMap.put(languageResponse.getIniItems().getItems().get(selectedLanguageIndex).getId(), tempId);
    }

    /**
     * Fills the genre dropdown from result, picks the entry to select and fetches its sections.
     * Example: if languageIdMap maps the current section's id to "g7" and result's ids are [g3,
     * g7], position 1 is selected; with no stored id, the previous selectedLanguagePosition is
     * kept and then clamped to the last index.
     */
    private void showLanguages(final LanguagesAPIResponse result) {
        progressDialog.show();

        if (dropdownAdapter == null)
            dropdownAdapter = new LanguageListAdapter(getActivity());

        dropdownAdapter.setItems(result.getIniItems().getItems());
        // Re-armed so the reply to this fetch may insert the recently played row again.
        pendingLoad = true;

        String value = languageIdMap.get(languageResponse.getIniItems().getItems().get(selectedLanguageIndex).getId());
        String value2 = languageIdMap.get(languageResponse.getIniItems().getItems().get(selectedLanguageIndex).getName());

        if (value != null) {
            for (int j = 0; j < result.getIniItems().getItems().size(); j++) {
                if (result.getIniItems().getItems().get(j).getId().equalsIgnoreCase(value)) {
                    selectedLanguagePosition = j;
                    break;
                }
            }
        }
        if (selectedLanguagePosition >= result.getIniItems().getItems().size()) {
            selectedLanguagePosition = result.getIniItems().getItems().size() - 1;
        }
        Logger.log("Valuee " + value + "    " + selectedLanguagePosition);
        Logger.log("Valuee " + value + "    " + value2);
        dropdownAdapter.setSelectedPosition(selectedLanguagePosition);

        // Its reply reaches showGenreList, which builds the rows for the chosen genre.
        presenter.fetchGenreWithSections(gridIndex, result.getIniItems().getItems().get(selectedLanguagePosition).getPlayLink_OR_Link(), result.getIniItems().getItems().get(selectedLanguagePosition).getEMediaLinks(), true, result.getIniItems().getItems().get(selectedLanguagePosition).isEMedia());

        languageChoice.setText(result.getIniItems().getItems().get(selectedLanguagePosition).getName());

        languageChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.layout_dialog_country_list, null);
                final ListView listViewCountry = (ListView) layout.findViewById(R.id.lv);
                final PopupWindow pw = MediaHelper.createPopupWindow(layout, dropdownAdapter.getCount());
                listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                        // Updated before the fetch, so the mixed uses of position and
                        // selectedLanguagePosition in the fetch call refer to the same entry.
                        selectedLanguagePosition = position;
                        dropdownAdapter.setSelectedPosition(position);

                        if (categoryContainer != null) {
                            // Rows are removed right away so the old genre's rows are not shown
                            // while the new ones load.
                            categoryContainer.removeAllViewsInLayout();
                        }
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        pendingLoad = true;
                        saveSelection(result.getIniItems().getItems().get(position).getId());
                        languageChoice.setText(result.getIniItems().getItems().get(position).getName());
                        presenter.fetchGenreWithSections(gridIndex, result.getIniItems().getItems().get(position).getPlayLink_OR_Link(), result.getIniItems().getItems().get(selectedLanguagePosition).getEMediaLinks(), true, result.getIniItems().getItems().get(selectedLanguagePosition).isEMedia());
                        pw.dismiss();
                    }
                });
                listViewCountry.setAdapter(dropdownAdapter);

                pw.setFocusable(true);
                pw.setWidth(380);

                pw.setBackgroundDrawable(new BitmapDrawable());
                pw.setOutsideTouchable(true);
                pw.showAsDropDown(languageChoice);
            }
        });
    }

    @Override
    public void onVideoUrl(Object items) {
        // items is assumed to be a VideoResultUrl; a reply with null items shows the error toast
        // and does not play.
        if (((VideoResultUrl) items).getItems() != null) {
            // Uses selectedItem from the last tap, which playItem set before it asked for the URL.
            MediaHelper.playVideo(selectedItem, getActivity(), items, "screen_vod");
        } else {
            ToastUtil.showToast(getActivity().getResources().getString(R.string.video_error_mesg));
        }
    }

    @Override
    public void onSuccess(String status) {
        // Any reply closes the progress dialog first.
        onStart2();
        // Status "1" opens a retry dialog sized to half the screen in each direction; any other
        // status only advances the presenter's counter.
        if (status.equalsIgnoreCase("1")) {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_no_internet);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = ScreenUtils.getScreenWidth(getActivity()) / 2;
            wmlp.height = ScreenUtils.getScreenHeight(getActivity()) / 2;
            wmlp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(wmlp);
            Button buttonRetry = (Button) dialog.findViewById(R.id.button_retry);

            buttonRetry.requestFocus();
            buttonRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A new progress dialog replaces the field, because the old one was dismissed
                    // by onStart2.
                    progressDialog = DialogUtils.showProgressDialog(getActivity());
                    progressDialog.show();
                    // Refetches only when the "url_Key" argument holds a non-empty string.
                    if (!TextUtils.isEmpty(getArguments().getString("url_Key")))
                        presenter.fetchSection(getArguments().getString("url_Key"), null, false);
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        } else {
            presenter.incrementCount();
        }
    }


    @Override
    public void showGenreList(ArrayList<LanguagesAPIResponse> allGenreInfo) {
        // With isLoadingMore set, the reply is one extra page that is appended to the row whose
        // adapter loadNextPage stored. Otherwise the screen is rebuilt: rows are cleared, the
        // recently played page is added at most once per load, favourites are marked, and one row
        // is added for each section that has items. An empty or null reply shows the empty layout
        // unless a page load was running.
        onStart2();
        if (allGenreInfo != null && allGenreInfo.size() != 0) {
            if (!isLoadingMore) {
                categoryContainer.removeAllViews();
                // Kept so that loadNextPage and onResume can reach the current sections.
                languages = allGenreInfo;
                ((BaseApplication) (BaseApplication.getAppContext())).setLanguages(languages);
                List<SectionGenreItemBean> bookmarks = cacheManager.getRecentlyPlayed("VOD");
                // pendingLoad is cleared here so a second reply in the same load does not add the
                // recently played page again; isCacheLoaded tells onResume that row 0 is that
                // page.
                if (pendingLoad && bookmarks != null && bookmarks.size() > 0) {
                    pendingLoad = false;
                    isCacheLoaded = true;
                    MediaHelper.addRecentlyPlayedPage(allGenreInfo, bookmarks);
                }
                MediaHelper.markFavorites(allGenreInfo);
                // Sections without items are skipped, and addCategoryRow clamps the insert index,
                // so the rows stay in order with no gaps.
                for (int i = 0; i < allGenreInfo.size(); i++) {
                    if (allGenreInfo.get(i).getIniItems() != null) {
                        addCategoryRow(allGenreInfo, i, false);
                    }
                }
                // AppUtils.isRefreshing is a shared flag; the timer is only started while it is
                // false and when totalItemSize returns more than zero.
                if (!AppUtils.isRefreshing) {
                    cachedSize = totalItemSize();
                    if (cachedSize > 0) {
                        AppUtils.startRefreshTimer(cachedSize, refreshCallback);
                    }
                }
            } else {
                isLoadingMore = false;
                // Only the first section of the reply is used, and the items are appended at page
                // nextPage, which loadNextPage set.
                categoryAdapter.appendItems(nextPage, allGenreInfo.get(0).getIniItems().getItems());
            }
        } else {
            if (!isLoadingMore) {
                noDataLayout.setVisibility(View.VISIBLE);
                categoryContainer.removeAllViews();
            }
            isLoadingMore = false;
        }
    }

    @Override
    public void showGenreResponse(final LanguagesAPIResponse result) {
        // With isEMediaPending set (only reloadFromUrl sets it), the response first goes through
        // SectionLoader and then into handleLanguageResponse, and the flag is cleared so the
        // response that follows takes the normal branch.
        if (result != null && result.getIniItems() != null) {
            if (isEMediaPending) {
                if (eMediaRequest == null) {
                    // Created once and reused; its listener is replaced on each pending response
                    // so it always captures the latest result.
                    eMediaRequest = new SectionLoader("VOD");
                    eMediaRequest.setContext(getActivity());
                }
                isEMediaPending = false;
                eMediaRequest.setListener(new SectionLoader.SectionCallback() {
                    @Override
                    public void onResult(Object items) {
                        handleLanguageResponse(result);
                    }
                });
                eMediaRequest.loadGenre("VOD", null, result);
            } else {
                noDataLayout.setVisibility(View.GONE);
                textSearch.setVisibility(View.VISIBLE);
                // Looked up here and not in onCreateView, so languageChoice stays null until the
                // first normal response; the failure branch checks it for null.
                languageChoice = (TextView) rootView.findViewById(R.id.spinner_choices_languages);

                languageChoice.setVisibility(View.VISIBLE);

                this.searchDropdownLink = result.getPage().getSearch_links().getDropdown_link();
                this.searchResultLink = result.getPage().getSearch_links().getResults_link();
                // The fragment may already be detached when the reply arrives; showLanguages needs
                // an activity for its adapter.
                if (getActivity() != null) {
                    this.showLanguages(result);
                }
            }
        } else {
            // A null response or one with no items empties the screen, hides search and shows the
            // empty layout; the genre dropdown is hidden only if it was ever created.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            categoryContainer.removeAllViews();
            textSearch.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            if (dropdownAdapter != null) {
                dropdownAdapter.setItems(null);
                dropdownAdapter.notifyDataSetChanged();
                if (languageChoice != null)
                    languageChoice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showGenrePopup(PageBean.PopupBean popup) {
        // Both popup types hide the rows and show the empty layout behind the dialog; the
        // non-blocking helper also gets the empty layout, while any other or missing popup makes
        // the rows visible again.
        if (popup != null && popup.getType().equalsIgnoreCase("blocking")) {
            onStart2();
            categoryContainer.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            DialogUtils.showPopup(popup, getActivity(), categoryContainer);
        } else if (popup != null && popup.getType().equalsIgnoreCase("non-blocking")) {
            onStart2();
            noDataLayout.setVisibility(View.VISIBLE);
            categoryContainer.setVisibility(View.INVISIBLE);
            DialogUtils.showPopupWithToggle(popup, getActivity(), categoryContainer, noDataLayout);
        } else {
            noDataLayout.setVisibility(View.GONE);
            categoryContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDagResult(DagResult dagResult) {
        // Uses selectedItem from the last tap, as onVideoUrl does.
        MediaHelper.playDagEntries(selectedItem, dagResult, getActivity(), "screen_vod");
    }

    /**
     * Reports the message, sets HomeActivity's static flag and closes the whole host activity, not
     * only this fragment.
     */
    @Override
    public void onSelected(String msg) {
        ToastUtil.showToast(msg);
        HomeActivity.isFlipperNotEmpty = true;
        getActivity().finish();
    }

    /**
     * The common "reply arrived" hook: it only dismisses the progress dialog, and skips that when
     * the fragment is no longer attached.
     */
    @Override
    public void onStart2() {
        if (getActivity() != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Returns the host activity, so it is null once the fragment is detached; loadVodData passes
     * this value to CategoryBatchSyncer.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Needs SessionState to hold a selected language with items and needs the "key" and "url_Key"
     * arguments; the first fetch starts at the end, from setupLanguageSelector.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's own root size settings are not applied
        // against the container.
        rootView = (View) inflater.inflate(R.layout.fragment_vod_list, null);
        vodChoice = (TextView) rootView.findViewById(R.id.spinner_choices_vod);

        presenter = new GenrePresenter(this, getActivity());
        // The same object is registered as view and as error listener, so both kinds of reply come
        // back to this fragment.
        presenter.setView((ViewCallback) this);
        presenter.setErrorListener((SelectionCallback) this);

        languageResponse = SessionState.getInstance().getSelectedLanguage();

        cacheManager = new BookmarkDatabase(getActivity());
        // Index of the starting section entry; it must be inside languageResponse's item list.
        selectedLanguageIndex = getArguments().getInt("key");
        url = getArguments().getString("url_Key");

        for (int i = 0; i < languageResponse.getIniItems().getItems().size(); i++) {
            itemNames.add(languageResponse.getIniItems().getItems().get(i).getName());
        }

        // Shared map from section id to the chosen genre id; showLanguages and saveSelection read
        // and write it.
        languageIdMap = SessionState.getInstance().getSettingsMap();

        vodChoice.setFocusable(true);
        vodChoice.setFocusableInTouchMode(true);
        // Focus starts on the section dropdown so a remote or D-pad can reach it first.
        vodChoice.requestFocus();

        progressDialog = DialogUtils.showProgressDialog(getActivity());
        progressDialog.show();
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_no_data);
        noDataLayout.setVisibility(View.GONE);
        categoryContainer = (LinearLayout) rootView.findViewById(R.id.ll_vod_list);

        textSearch = (TextView) rootView.findViewById(R.id.text_search);
        textRefresh = (TextView) rootView.findViewById(R.id.text_refresh);

        ImageView imgNoData = (ImageView) rootView.findViewById(R.id.no_image);
        imgNoData.setImageResource(R.mipmap.vod_empty);

        // The refresh button is only offered when cached categories exist; the cached list is also
        // deduplicated here, so totalItemSize has data before the first reply.
        cachedItems = DatabaseController.loadCategoryItems("VOD".toLowerCase());
        if (cachedItems == null) {
            textRefresh.setVisibility(View.GONE);
        } else {
            updateUniqueItems(cachedItems);
            // Cleared so that the first showGenreList can start the refresh timer.
            AppUtils.isRefreshing = false;
            textRefresh.setVisibility(View.VISIBLE);
            textRefresh.setOnClickListener(buttonClickListener);
        }

        textSearch.setOnClickListener(buttonClickListener);

        setupLanguageSelector(itemNames, vodChoice);

        return rootView;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared flag so a later instance can start its own timer, and stops a late
        // timer event from reloading this one.
        AppUtils.isRefreshing = false;
        isPendingRefresh = false;
        isResumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // While paused, refreshCallback only records the event and onResume runs the reload.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;

        // Runs after returning from a player or detail screen. When bookmarks exist and rows are
        // on screen, row 0 is replaced with a fresh recently played row: the old one is removed
        // only if isCacheLoaded says row 0 holds it, and otherwise the new row is inserted above
        // the existing rows.
        List<SectionGenreItemBean> bookmarks = cacheManager.getRecentlyPlayed("VOD");
        MediaHelper.markFavorites(languages);
        if (bookmarks != null && bookmarks.size() > 0) {
            // A one-section wrapper is built only so markFavorites can process the bookmarks like
            // a normal section list.
            LanguagesAPIResponse sectionResult = new LanguagesAPIResponse();
            SectionGenreItemBean genreInfo = new SectionGenreItemBean();

            genreInfo.setItems(bookmarks);
            sectionResult.setIniItems(genreInfo);
            ArrayList<LanguagesAPIResponse> listGenreInfo = new ArrayList<>();
            listGenreInfo.add(sectionResult);
            MediaHelper.markFavorites(listGenreInfo);

            // Rebuild the recently played row at the top of the list
            if (categoryContainer != null && categoryContainer.getChildCount() > 0) {
                if (isCacheLoaded) {
                    categoryContainer.removeViewAt(0);
                }
                isCacheLoaded = true;
                ArrayList<LanguagesAPIResponse> list = new ArrayList<>();
                MediaHelper.addRecentlyPlayedPage(list, bookmarks);
                // When the played item came from row 0, the adapter receives section index 0 and
                // not -1, so that row's adapter is set up differently from the other case;
                // selectedIndex is then reset.
                addCategoryRow(list, 0, selectedIndex == 0 ? false : true);
                selectedIndex = -1;
            }
        }
        // Runs a refresh that the timer asked for while the screen was paused.
        if (isPendingRefresh) {
            loadVodData(false);
        }
    }

    /**
     * Marks the next genre response for the SectionLoader path and clears the deferred-refresh
     * flag before fetching the start URL from the arguments.
     */
    private void reloadFromUrl() {
        isEMediaPending = true;
        isPendingRefresh = false;
        if (presenter != null)
            presenter.fetchSection(url, null, false);
    }


    /**
     * Hands the deduplicated categories to DatabaseController.insertItems and returns its result,
     * or 0 when there is nothing to store; showGenreList starts the refresh timer only on a
     * positive value.
     */
    private long totalItemSize() {
        if (uniqueItems != null && uniqueItems.size() > 0) {
            return DatabaseController.insertItems(uniqueItems);
        }
        return 0;
    }


}
