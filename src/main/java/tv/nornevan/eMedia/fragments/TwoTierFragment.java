/*
 * Shows a vertical list of category rows for a media page, either as a flat two-tier list or, on
 * the three-tier page, through a dropdown whose chosen entry decides which rows load. Results come
 * from two loaders. A CategoryLoader request tagged 2000, started in fetchIndependentItem, reaches
 * onResponse(int, ...), and a category loader bound in restoreState reaches
 * onResponse(LanguagesAPIResponse). Both end in loadContent, which either prepares the dropdown or
 * calls showRows to fill the RecyclerView. The response fields and the needsReload and isResumed
 * flags are shared across these paths and the lifecycle callbacks.
 */
package tv.nornevan.eMedia.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import tv.nornevan.R;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.eMedia.base.EMediaBaseFragment;
import tv.nornevan.eMedia.base.category.CategoryListPresenter;
import tv.nornevan.eMedia.base.module.CategoryRowManager;
import tv.nornevan.eMedia.base.module.rows.PagedRowsAdapter;
import tv.nornevan.eMedia.base.module.rows.SectionClickHandler;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.callbacks.LanguagesListener;
import tv.nornevan.eMedia.callback.EventListener;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.RefreshListener;

public class TwoTierFragment extends EMediaBaseFragment implements tv.nornevan.eMedia.base.category.CategoryLoader.Listener, CategoryLoader.ResultListener {
    /**
     * Supplies the rows. It is set by the two-tier fetch result, by responseCallback after a
     * dropdown pick, or from a saved list in restoreState.
     */
    LanguagesAPIResponse twoTierResponse;
    /**
     * Holds the dropdown entries. Each item's name becomes a label, and the item at the picked
     * position is passed to loadLanguages.
     */
    LanguagesAPIResponse threeTierResponse;
    private PagedRowsAdapter rowAdapter;
    private RecyclerView recyclerView;
    private TextView languageSpinner;
    private SectionClickHandler sectionAdapter;
    private CategoryListPresenter dropdownAdapter;
    private CategoryLoader fetcher;
    private CategoryRowManager moduleController;
    /**
     * Set by a session refresh event so onResume refreshes instead of only rescheduling. It is
     * cleared by a fetch, by clearData and by onDestroyView.
     */
    private boolean needsReload = false;
    /**
     * True from onResume until onPause or onDestroyView. While it is true, sessionListener
     * refreshes at once.
     */
    public boolean isResumed = true;
    /**
     * Passed to scheduleRefresh. On an event it cancels the shared timer and marks a reload, so a
     * paused fragment refreshes once when it resumes rather than while hidden.
     */
    RefreshListener sessionListener = new RefreshListener() {
        @Override
        public void onEvent(String message) {
            needsReload = true;
            AppUtils.cancelRefreshTimer();
            if (isResumed) {
                refresh(false);
            }
        }
    };
    /**
     * Given to dropdownAdapter.setup and receives the result for the chosen entry. A null result
     * shows the no-data panel and empties the row adapter rather than leaving old rows visible.
     */
    private LanguagesListener responseCallback = new LanguagesListener() {
        @Override
        public void onLanguagesLoaded(LanguagesAPIResponse languagesAPIResponse) {
            setActive(false);
            if (languagesAPIResponse != null) {
                twoTierResponse = languagesAPIResponse;
                showRows();
            } else {
                setNoDataVisible(true);
                if (rowAdapter != null) {
                    rowAdapter.setItems(null);
                }
            }
        }
    };

    /**
     * loadingView serves as the no-data panel here; progress display goes through setActive.
     */
    private void setNoDataVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs only when the spinner is visible, which onActivityCreated and onResume arrange only on
     * the three-tier page. It preselects entry 0 by loading it, showing its capitalised name and
     * marking it selected, so threeTierResponse must hold at least one item.
     */
    private void setupLanguageSpinner() {
        if (languageSpinner == null || languageSpinner.getVisibility() != View.VISIBLE) {
            return;
        }
        dropdownAdapter.loadLanguages(threeTierResponse.getEMediaItems().get(0), 0);
        languageSpinner.setText(MediaHelper.capitalize(threeTierResponse.getEMediaItems().get(0).getName()));
        dropdownAdapter.getAdapter().setSelectedPosition(0);
        languageSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup content is inflated again on every click, and the presenter is pointed
                // at the new ListView before showList fills it.
                LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentDialog = layoutInflater.inflate(R.layout.layout_dialog_country_list, null);
                ListView listView = (ListView) contentDialog.findViewById(R.id.lv);
                dropdownAdapter.setListView(listView);
                final PopupWindow popup = MediaHelper.createPopupWindow(contentDialog,
                        dropdownAdapter.getAdapter().getCount());
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A pick shows progress, hides the no-data panel and loads the entry at
                        // that position. Its result arrives in responseCallback, which calls
                        // setActive(false).
                        progressDialog.show();
                        languageSpinner.setText(MediaHelper.capitalize(threeTierResponse.getEMediaItems().get(position).getName()));
                        setNoDataVisible(false);
                        setActive(true);
                        dropdownAdapter.loadLanguages(threeTierResponse.getEMediaItems().get(position), position);
                        popup.dismiss();
                    }
                });
                dropdownAdapter.showList();
                // Focus plus an outside-touchable background let a tap outside close the popup.
                // The width is a fixed 380 pixels.
                popup.setFocusable(true);
                popup.setWidth(380);
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.setOutsideTouchable(true);
                popup.showAsDropDown(languageSpinner);

            }
        });
    }

    /**
     * On the three-tier page, when not restoring, this shows progress and hands all entries to the
     * presenter. Rows are drawn later, when responseCallback gets the first entry's result.
     * Otherwise, including on a restore, rows are drawn now from twoTierResponse.
     */
    private void loadContent() {
        if (!refreshing && isThreeTier()) {
            setActive(true);
            dropdownAdapter.setup(threeTierResponse.getEMediaItems(), responseCallback);
            setupLanguageSpinner();
            dropdownAdapter.updateSections(threeTierResponse.getEMediaItems());
        } else {
            showRows();
            setActive(false);
        }
    }

    /**
     * Does nothing without a category, which restoreState reads from the bundle. The fetcher is
     * created once and reused, and its listener is reattached on each call because onRawResult and
     * onResponse detach it.
     */
    private void fetchIndependentItem() {
        if (category != null) {
            setActive(true);
            setNoDataVisible(false);
            if (fetcher == null) {
                fetcher = new CategoryLoader(getActivity(), false);
            }
            fetcher.setDefaultListener(this);
            needsReload = false;
            // 2000 is the request tag checked again in onResponse
            fetcher.loadCategory(2000, category);
        }
    }

    /**
     * Without a two-tier response this only dismisses progress. The click handler and row manager
     * are created once, so later calls only update their flags and listeners. The first call
     * builds the row adapter in loading state, and later calls swap in the new items. Each draw
     * schedules the next refresh.
     */
    private void showRows() {
        if (twoTierResponse == null) {
            dismissProgress();
            return;
        }
        if (sectionAdapter == null) {
            sectionAdapter = new SectionClickHandler(getActivity(), twoTierResponse.getEMediaItems(), null, null, null, pageName);
        }
        if (moduleController == null) {
            moduleController = new CategoryRowManager(getActivity(), pageName);
        }
        moduleController.setShowIndicator(updating);
        moduleController.setPaused(refreshing);
        moduleController.setListeners(loadingListener, simpleListener, eventListener);
        // The RecyclerView outlives these calls, so the layout manager is attached only once.
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        dismissProgress();
        if (rowAdapter == null) {
            rowAdapter = new PagedRowsAdapter(twoTierResponse.getEMediaItems(), moduleController);
            rowAdapter.setProgressListener(loadingListener);
            rowAdapter.setLoading(true);
        } else {
            rowAdapter.setItems(twoTierResponse.getEMediaItems());
        }
        rowAdapter.setItemListener(sectionAdapter);
        recyclerView.setAdapter(rowAdapter);
        scheduleRefresh(sessionListener);
    }

    /**
     * "on_Url_Added_or_Removed" drops all loaded data and fetches again. "on_Show_Dropdown"
     * expects extras[0] to be a SectionGenreItemBean and extras[1] the anchor View.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String eventname, Object... extras) {
            if (eventname.equalsIgnoreCase("on_Url_Added_or_Removed")) {
                clearData();
                fetchIndependentItem();
            } else if (eventname.equalsIgnoreCase("on_Show_Dropdown")) {
                showPopupMenu((SectionGenreItemBean) extras[0], (View) extras[1], loadingListener, simpleListener, eventListener);
            }
        }
    };

    /**
     * The page type comes from pageName, compared without regard to case.
     */
    private boolean isThreeTier() {
        return pageName.equalsIgnoreCase("E_MEDIA_3_TIER");
    }

    /**
     * The response lists are emptied in place, so adapters that hold the same lists see them
     * empty. notifyDataSetChanged then redraws the rows. twoTierResponse is touched only once
     * rowAdapter exists, that is after showRows has drawn a response.
     */
    private void clearData() {
        if (moduleController != null) {
            moduleController.setCategories(null);
            moduleController.release();
        }
        if (threeTierResponse != null) {
            threeTierResponse.getEMediaItems().clear();
        }
        if (dropdownAdapter != null) {
            dropdownAdapter.clear();
        }
        if (rowAdapter != null) {
            twoTierResponse.getEMediaItems().clear();
            rowAdapter.notifyDataSetChanged();
        }
        needsReload = false;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRawResult(int tag, Object singleResult) {
        fetcher.setDefaultListener(null);
        setNoDataVisible(true);
        setActive(false);
    }

    @Override
    public void onResponse(int tag, LanguagesAPIResponse result) {
        // The result is stored by the category's view type, and other tags are ignored. For
        // example, a "3-tierview" category fills threeTierResponse, and loadContent then builds
        // the dropdown on the three-tier page.
        fetcher.setDefaultListener(null);
        setNoDataVisible(false);
        if (tag == 2000) {
            if (category.getCategoryView().equalsIgnoreCase("2-tierview")) {
                twoTierResponse = result;
            } else if (category.getCategoryView().equalsIgnoreCase("3-tierview")) {
                threeTierResponse = result;
            }
            loadContent();
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        refreshing = false;
        try {
            updating = bundle.getBoolean("searchView");
            category = bundle.getParcelable("INDEPENDENT_ITEM");
        } catch (Exception ex) {
            ex.getMessage();
            ex.printStackTrace();
        }
        if (bundle.containsKey("allCategoriesList")) {
            twoTierResponse = new LanguagesAPIResponse();
            ArrayList<SectionGenreItemBean> channelListBeanArrayList = bundle.getParcelableArrayList("allCategoriesList");
            twoTierResponse.setEMediaItems(channelListBeanArrayList);
            twoTierResponse.setView("2-tierview");
            refreshing = true;
        }
        if (category != null) {
            bind(new tv.nornevan.eMedia.base.category.CategoryLoader<ChannelItem>(getActivity(), pageName), category);
            categoryManager.setListener(this);
            AppUtils.isRefreshing = false;
        }
    }

    @Override
    public void onResponse(LanguagesAPIResponse channelCategoryResponse) {
        if (channelCategoryResponse == null) {
            dismissProgress();
            return;
        }
        clearData();
        if (isThreeTier() && threeTierResponse.getView().equalsIgnoreCase(channelCategoryResponse.getView())) {
            threeTierResponse = channelCategoryResponse;
        } else if (twoTierResponse != null && twoTierResponse.getView().equalsIgnoreCase(channelCategoryResponse.getView())) {
            twoTierResponse = channelCategoryResponse;
        }
        loadContent();
    }

    @Override
    public void onRefreshDone() {
        if (moduleController != null) {
            moduleController.releaseCachedItems();
        }
    }

    @Override
    public void setActive(boolean state) {
        super.setActive(state);
        if (state) {
            recyclerView.setVisibility(View.GONE);
            showProgress();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            dismissProgress();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (refreshing) {
            loadContent();
        } else {
            if (isThreeTier()) {
                dropdownAdapter = new CategoryListPresenter(getActivity());
                languageSpinner.setVisibility(View.VISIBLE);
            } else {
                languageSpinner.setVisibility(View.GONE);
            }
            fetchIndependentItem();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.two_tier_fragment_layout, container, false);
        TextView search = (TextView) view.findViewById(R.id.text_search);
        TextView refresh = (TextView) view.findViewById(R.id.text_refresh);
        search.setOnClickListener(clickListener);
        refresh.setOnClickListener(clickListener);
        languageSpinner = (TextView) view.findViewById(R.id.spinner_choices_languages);
        loadingView = (LinearLayout) view.findViewById(R.id.ll_live_no_data);
        loadingView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rows_Headers_verticalScroll_View);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (categoryManager != null) {
            categoryManager.release();
            categoryManager = null;
        }
        if (fetcher != null) {
            fetcher.setDefaultListener(null);
            fetcher.clearCallbacks();
            fetcher = null;
        }
        isResumed = false;
        AppUtils.isRefreshing = false;
        needsReload = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (isThreeTier()) {
            languageSpinner.setVisibility(View.VISIBLE);
        } else {
            languageSpinner.setVisibility(View.GONE);
        }
        onRefreshDone();
        if (needsReload) {
            refresh(false);
        } else {
            scheduleRefresh(sessionListener);
        }
    }
}
