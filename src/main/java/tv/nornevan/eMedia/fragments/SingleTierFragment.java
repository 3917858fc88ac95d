/*
 * Shows a single-level grid of items for one category. Items arrive in one of two ways.
 * restoreState can supply a saved list under "view_model_player" and set refreshing, so
 * onActivityCreated builds the grid at once. Otherwise loadData asks a CategoryLoader for
 * independentItem and the answer comes back through onResponse(int, ...). buildGrid puts the
 * response into one section (or uses allCategories when updating), picks a column type, connects
 * GridItemAdapter to a SectionClickHandler and schedules dismissListener. A category manager bound
 * once per view delivers later responses to onResponse(LanguagesAPIResponse), and isVisible and
 * needsRefresh hold back refreshes while the fragment is hidden.
 */
package tv.nornevan.eMedia.fragments;

import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tv.nornevan.R;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.base.EMediaBaseFragment;
import tv.nornevan.eMedia.base.module.launcher.CategoryLauncher;
import tv.nornevan.eMedia.base.module.rows.GridItemAdapter;
import tv.nornevan.eMedia.base.module.rows.SectionClickHandler;
import tv.nornevan.eMedia.callback.EventListener;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.RefreshListener;
import tv.nornevan.ui.util.AppUtils;

public class SingleTierFragment extends EMediaBaseFragment implements tv.nornevan.eMedia.base.category.CategoryLoader.Listener, CategoryLoader.ResultListener{
    private CategoryLoader dataLoader;
    private VerticalGridView gridView;
    private GridItemAdapter gridAdapter;

    private LanguagesAPIResponse apiResponse;
    private ChannelItem independentItem;

    /**
     * Static, so the last value chosen by any instance carries over; it reaches the adapter only
     * when the adapter is first created, because configureColumns is called only then. Values set
     * here: 7, 5 and 4.
     */
    private static int viewType = 7;

    private TextView totalItemsView = null;
    private TextView searchTextView = null;

    private SectionClickHandler gridAdapterSource;
    private ArrayList<SectionGenreItemBean> allCategories;

    /**
     * Set by dismissListener and cleared by loadData, clearData and onDestroyView; onResume
     * refreshes when it is still set.
     */
    private boolean needsRefresh = false;

    /**
     * False from onPause or onDestroyView until onResume; dismissListener refreshes at once only
     * while this is true.
     */
    public boolean isVisible = true;

    /**
     * Scheduled by buildGrid. It marks that a refresh is needed, cancels the timer, and refreshes
     * now if the fragment is visible; otherwise onResume does it later.
     */
    RefreshListener dismissListener = new RefreshListener(){
        @Override
        public void onEvent(String arg) {
            needsRefresh = true;
            AppUtils.cancelRefreshTimer();
            if(isVisible) {
                refresh(false);
            }
        }
    };

    /**
     * Event names are matched ignoring case. "on_Show_Dropdown" expects arg[0] to be a
     * SectionGenreItemBean and arg[1] a View, and "on_Seelect_above_btn" moves focus up to the
     * search text.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String eventName, Object... arg) {
            if (eventName.equalsIgnoreCase("on_Url_Added_or_Removed")) { // On any URL change or removal refresh the data
                clearData();
                loadData();
            }else if (eventName.equalsIgnoreCase("on_Show_Dropdown")) {
                showPopupMenu((SectionGenreItemBean)arg[0],(View)arg[1], loadingListener,simpleListener ,eventListener);
            }else if(eventName.equalsIgnoreCase("on_Seelect_above_btn")){
                if(searchTextView != null){
                    searchTextView.requestFocus();
                }
            }
        }
    };

    /**
     * Does nothing when independentItem is null. Otherwise it shows progress, registers this
     * fragment as the result listener, clears needsRefresh and requests the category with request
     * code 2000.
     */
    private void loadData() {
        if(independentItem != null){
            setActive(true);
            setLoadingVisible(false);

            if(dataLoader == null) {
                dataLoader = new CategoryLoader(getActivity(), false);
            }
            dataLoader.setDefaultListener(this);
            this.needsRefresh = false; // Not required, we are currently refreshing data. reset the refresh flag.
            dataLoader.loadCategory(2000, independentItem);
        }
    }

    /**
     * Rebuilds the grid from apiResponse. Adapter and click handler are reused when they already
     * exist, and each build ends by hiding progress and scheduling another refresh.
     */
    private void buildGrid(){
        ArrayList<SectionGenreItemBean> sectionItems;
        if(updating) {
            sectionItems = allCategories;
            // Search/update mode shows every category as a section and uses column type 5.
            viewType = 5;
        }else {
            SectionGenreItemBean sourceItem = new SectionGenreItemBean();
            sourceItem.setName(apiResponse.getTitle());
            sourceItem.setId(apiResponse.getTitle());
            // Depends on CategoryLauncher.currentHolder holding a category, which supplies the
            // links and source path for the single section.
            ChannelModel categoryModel = CategoryLauncher.currentHolder.getCategory();
            sourceItem.setItemsLink(categoryModel.getItemsLink());

            sourceItem.setBaseCategoryName(categoryModel.getBaseCategoryName());
            sourceItem.setCategorySourcePath(categoryModel.getBaseCategorySrcPath());
            sectionItems = new ArrayList<SectionGenreItemBean>();

            // The first item decides the column type: type 4 if it is a category or a master VOD
            // item, otherwise 7. An empty list gives 7.
            if((apiResponse.getEMediaItems().size() > 0) && 
                    (((SectionGenreItemBean)apiResponse.getEMediaItems().get(0)).isCategory() || ((SectionGenreItemBean)apiResponse.getEMediaItems().get(0)).isMasterTypeVod())){
                viewType = 4;
            }else{
                viewType = 7;
            }
            sectionItems.add(sourceItem);

        }
        if (gridAdapterSource == null) {
            gridAdapterSource = new SectionClickHandler(getActivity(), sectionItems,apiResponse.getEMediaItems(), apiResponse.getYouTubeItemList(), apiResponse.getDailyMotionItemList(), pageName);
        } else {
            gridAdapterSource.setup(getActivity(), sectionItems, apiResponse.getEMediaItems(), apiResponse.getYouTubeItemList(), apiResponse.getDailyMotionItemList(), pageName);
        }
        gridAdapterSource.setSearchView(updating);
        gridAdapterSource.setProgressDialog(this.loadingListener);
        
        if (gridAdapter == null) {
            gridAdapter = new GridItemAdapter(getActivity(), apiResponse.getEMediaItems(), this.gridView, null, null);
            gridAdapter.configureColumns(eventListener,viewType);
            gridAdapter.setTitleView(totalItemsView);
        } else {
            gridAdapter.setItems(apiResponse.getEMediaItems());
        }
        // Focus on the grid is requested again after every build, so the user lands on the new
        // items.
        gridAdapter.setFocusPending(true);
        gridAdapter.setItemListener(gridAdapterSource);
        gridView.setAdapter(gridAdapter);
        
        setActive(false);
        scheduleRefresh(dismissListener);
    }
    
    /**
     * Empties the current item list in place and redraws the adapter.
     */
    private void clearData() {
        apiResponse.getEMediaItems().clear();
        gridAdapter.notifyDataSetChanged();
        needsRefresh = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshing is set by restoreState when a saved list was passed, so the grid is built
        // from it without a load.
        if (refreshing) {
            buildGrid();
        } else {
            loadData();
        }
    }

    
    @Override
    public void onRequestStart(){}

    
    @Override
    public void onRawResult(int requestCode, Object jsonObject) {
        // Both result callbacks detach the listener, so one request is handled once. A raw,
        // unparsed result leaves the grid as it is, turns the loading view on and hides progress.
        dataLoader.setDefaultListener((CategoryLoader.ResultListener)null);
        setLoadingVisible(true);
        setActive(false);
    }
    
    @Override
    public void onResponse(int requestCode, LanguagesAPIResponse tmpResponse) {
        dataLoader.setDefaultListener((CategoryLoader.ResultListener)null);
        setLoadingVisible(false);
        apiResponse = tmpResponse;
        buildGrid();
    }

    @Override
    public void restoreState(Bundle extras) {
        // The "searchView" flag is overwritten below when a saved list is present: updating is
        // then true only if allCategories was also saved.
        updating = extras.getBoolean("searchView");
        independentItem = extras.getParcelable("INDEPENDENT_ITEM");
        if (extras.containsKey("view_model_player")) {
            allCategories = extras.getParcelableArrayList("allCategoriesList");
            updating = allCategories != null;
            apiResponse = new LanguagesAPIResponse();
            ArrayList playerItems = extras.getParcelableArrayList("view_model_player");
            apiResponse.setEMediaItems(playerItems);
            apiResponse.setView("1-tierview");
            refreshing = true;
        }
        // The same binding is done in onCreateView; the categoryManager null check keeps only one
        // manager per view.
        if (independentItem != null && categoryManager == null) {
            bind(new tv.nornevan.eMedia.base.category.CategoryLoader<ChannelItem>(getActivity(), pageName), independentItem);
            categoryManager.setListener(this);
            AppUtils.isRefreshing = false;
        }
    }
    
    /**
     * Ignores a null response. When the current response has the same view type, for example both
     * "1-tierview", the new one replaces it; otherwise the current response is kept and the grid
     * is rebuilt.
     */
    @Override
    public void onResponse(LanguagesAPIResponse tempResponse) {
        dismissProgress();
        if(tempResponse != null){
            clearData();
            if(apiResponse != null){
                if(apiResponse.getView().equalsIgnoreCase(tempResponse.getView())){
                    apiResponse = tempResponse;
                }
            }
            buildGrid();
        }
    }
    
    @Override
    public void onRefreshDone() {
        // Caches the current items, if a response exists; onResume calls this on every resume.
        if(apiResponse != null){
            cacheItems(apiResponse.getEMediaItems());
        }
    }
    
    @Override
    public void setActive(boolean feedActive) {
        super.setActive(feedActive);
        if (feedActive) {
            gridView.setVisibility(View.GONE);
            showProgress();
        } else {
            gridView.setVisibility(View.VISIBLE);
            dismissProgress();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.single_tier_fragment_layout, container, false);
        // The no-data layout serves as the base class's loadingView and starts hidden.
        loadingView = (LinearLayout) rootView.findViewById(R.id.ll_live_no_data);
        loadingView.setVisibility(View.GONE);
        gridView = (VerticalGridView) rootView.findViewById(R.id.gridRecyclerView);
        totalItemsView = (TextView) rootView.findViewById(R.id.total_items);
        searchTextView = (TextView) rootView.findViewById(R.id.text_search);
        TextView refreshTextView = (TextView) rootView.findViewById(R.id.text_refresh);
        searchTextView.setOnClickListener(clickListener);
        refreshTextView.setOnClickListener(clickListener);
        setHasOptionsMenu(true);
        if (independentItem != null && categoryManager == null) {
            bind(new tv.nornevan.eMedia.base.category.CategoryLoader<ChannelItem>(getActivity(), pageName), independentItem);
            categoryManager.setListener(this);
            AppUtils.isRefreshing = false;
        }
        return rootView;
    }

    
    /**
     * Releases the category manager and resets the flags, so a new view binds a fresh manager and
     * a pending refresh does not carry over.
     */
    @Override
    public void onDestroyView() {
        if(categoryManager != null){
            categoryManager.release();
            categoryManager=null;
        }
        isVisible = false;
        AppUtils.isRefreshing = false;
        needsRefresh = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        // Re-caches the items, then runs a refresh that dismissListener held back while the
        // fragment was hidden.
        onRefreshDone();
        if(needsRefresh){
            refresh(false);
        }
    }
}
