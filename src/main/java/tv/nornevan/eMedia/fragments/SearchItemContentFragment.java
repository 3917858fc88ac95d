/*
 * Runs a text search over stored items and shows the results in a horizontal list. The host passes
 * in the search box through bindSearchInput; the keyboard's done action or the toolbar search item
 * then calls performSearch, which queries DatabaseController with the text and the parent item
 * from restoreState. The results go to the GridItemAdapter built in setupRecyclerView, while a
 * SectionClickHandler built from the single "Search" section in searchItems handles item clicks.
 * onActivityCreated must run and bindSearchInput must be called before the first search, because
 * performSearch reads the adapter, searchItems and the input box.
 */
package tv.nornevan.eMedia.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tv.nornevan.R;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.base.EMediaBaseFragment;
import tv.nornevan.eMedia.base.module.rows.GridItemAdapter;
import tv.nornevan.eMedia.base.module.rows.SectionClickHandler;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.loader.DimensionUtils;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class SearchItemContentFragment extends EMediaBaseFragment implements TextView.OnEditorActionListener {

    private GridItemAdapter resultsRecyclerAdapter;
    private RecyclerView searchContent;
    private EditText searchInput;
    private TextView resultCountView;
    private LinearLayout noDataLayout;

    /**
     * Holds exactly one section, built in onActivityCreated; performSearch writes each query into
     * it at index 0.
     */
    private ArrayList<SectionGenreItemBean> searchItems;

    private SectionClickHandler searchAdapter;

    /**
     * Set from restoreState and passed unchanged with every query to DatabaseController.getItems.
     */
    private ChannelItem parentItem = null;

    /**
     * The no-data view appears only when the search found nothing and the adapter holds no items;
     * in every other case it is hidden.
     */
    private void updateNoDataVisibility(boolean noResults) {
        if ((noResults) && (resultsRecyclerAdapter.getItemCount() == 0)) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter starts with no items and is configured with column type 0 and no placeholder;
     * performSearch later supplies its items and click handler.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        searchContent.setLayoutManager(linearLayoutManager);

        resultsRecyclerAdapter = new GridItemAdapter(getActivity(), null, null, searchContent, null);

        resultsRecyclerAdapter.configureColumns(itemListener, 0);
        resultsRecyclerAdapter.setPlaceholder(false);

        searchContent.setAdapter(resultsRecyclerAdapter);
    }

    /**
     * After each search the count label, the click handler, the adapter items and the scroll
     * position are all reset, and the keyboard is hidden.
     */
    private void performSearch() {
        String queryString = searchInput.getText().toString();
        searchItems.get(0).setSearchTerm(queryString);

        // search results for the query
        ArrayList<SectionGenreItemBean> searchData = DatabaseController.getItems(queryString, parentItem);

        // A null result is shown as "0" results.
        resultCountView.setText(getString(R.string.search_results_text, String.valueOf((searchData != null) ? searchData.size() : 0)));

        // The click handler is created once and marked as a search view; later searches rebuild it
        // in place with setup.
        if (searchAdapter == null) {
            searchAdapter = new SectionClickHandler(getActivity(), searchItems, searchData, null, null, pageName);
            searchAdapter.setSearchView(true);
        } else {
            searchAdapter.setup(getActivity(), searchItems, searchData, null, null, pageName);
        }

        resultsRecyclerAdapter.setItems(searchData);
        resultsRecyclerAdapter.setItemListener(searchAdapter);
        resultsRecyclerAdapter.setAnchorRow(0);
        resultsRecyclerAdapter.notifyDataSetChanged();
        searchContent.scrollToPosition(0);

        updateNoDataVisibility((searchData == null) || (searchData.isEmpty()));

        // Focus is requested for the results only when there is at least one, so an empty search
        // does not move focus into the empty list.
        resultsRecyclerAdapter.setFocusPending(((searchData != null) && (!searchData.isEmpty())));
        DimensionUtils.hideKeyboard(getActivity());
    }

    @Override
    public void restoreState(Bundle extras) {
        // Reads the parent item stored under "SEARCH_PARENT_ITEM"; a missing key leaves it null.
        parentItem = extras.getParcelable("SEARCH_PARENT_ITEM");
    }

    /**
     * performSearch reads this box, so this must be called before the first search.
     */
    public void bindSearchInput(View searchInput) {
        this.searchInput = (EditText) searchInput;
        this.searchInput.setOnEditorActionListener(this);
    }

    @Override
    public void onRefreshDone() {
        // Caches whatever the adapter currently holds; onResume calls this, so it runs on every
        // resume.
        cacheItems((ArrayList<SectionGenreItemBean>) resultsRecyclerAdapter.getItems());
    }

    @Override
    public void setActive(boolean feedActive) {
        super.setActive(feedActive);
        // True hides the list and shows progress; false does the reverse.
        if (feedActive) {
            searchContent.setVisibility(View.GONE);
            showProgress();
        } else {
            searchContent.setVisibility(View.VISIBLE);
            dismissProgress();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();

        // Builds the single "Search" section, with type "category" and view "1-tierview", that the
        // click handler receives as its section list.
        searchItems = new ArrayList<>();
        SectionGenreItemBean item = new SectionGenreItemBean();
        item.setName("Search");
        item.setId("Search");
        item.setType("category");
        item.setCategoryView("1-tierview");
        searchItems.add(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        updateTier3MenuItem(menu.findItem(R.id.action_spinner_language));
        updateHomeMenuItem(menu.findItem(R.id.action_add_e_media_xml));
        updateHomeMenuItem(menu.findItem(R.id.action_settings_e_media));
        updateSearchMenuItem(menu.findItem(R.id.action_search));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.e_media_item_search_fragment_layout, container, false);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_no_data);
        noDataLayout.setVisibility(View.GONE);

        searchContent = (RecyclerView) rootView.findViewById(R.id.searchContent);
        resultCountView = (TextView) rootView.findViewById(R.id.totalSearchResults);
        setHasOptionsMenu(true);
        return rootView;

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
            // Only IME_ACTION_DONE starts a search; other actions return false and are left to
            // default handling.
            case EditorInfo.IME_ACTION_DONE:
                // execute search...
                performSearch();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar search item runs the same search as the keyboard's done key.
            case R.id.action_search:
                performSearch();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshDone();
    }
}
