/*
 * Runs one search when the fragment's activity is created and shows the results as a vertical
 * list. onActivityCreated builds the searcher and a result listener, then startSearch hides the
 * content and shows progress until the listener is called. A non-null response becomes a list of
 * CategoryItem rows whose clicks go to a CategoryDownloader. A null response shows the no-data
 * text. A later permission result for request code 200 asks that same downloader to retry.
 */
package tv.nornevan.eMedia.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.eMedia.base.EMediaBaseFragment;
import tv.nornevan.eMedia.base.module.MediaListAdapter;
import tv.nornevan.eMedia.base.module.download.CategoryDownloader;
import tv.nornevan.eMedia.base.module.download.CategoryItem;
import tv.nornevan.eMedia.api.LanguageSearcher;
import tv.nornevan.eMedia.callbacks.LanguagesListener;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class SearchResultsFragment extends EMediaBaseFragment {
    /**
     * Created anew for each successful result and used as the list's click listener; it stays null
     * until the first result, so a permission result before then retries nothing.
     */
    private CategoryDownloader searchAdapter;

    private LanguageSearcher searchLoader;
    private LanguagesListener searchCallback;

    private TextView noDataText;
    private FrameLayout dataContainer;
    private RecyclerView resultsList;

    /**
     * Only toggles the no-data label; the data container is handled separately by setActive.
     */
    private void setNoDataVisible(boolean visible) {
        if (visible) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    private void startSearch() {
        setActive(true);
        // The inherited callback and searchCallback are passed together, so the search needs both
        // onActivityCreated assignments to have run first.
        searchLoader.search(this, callback, searchCallback);
    }

    private LanguagesListener createSearchCallback() {
        return new LanguagesListener() {
            @Override
            public void onLanguagesLoaded(LanguagesAPIResponse eMediaResponse) {
                // Progress is dismissed before either branch, so the container is visible again
                // whether or not data came back.
                setActive(false);
                if (eMediaResponse != null) {
                    setNoDataVisible(false);

                    LinearLayoutManager manager = new LinearLayoutManager(resultsList.getContext(), LinearLayoutManager.VERTICAL, false);
                    resultsList.setLayoutManager(manager);

                    List<SectionGenreItemBean> eMediaItems = eMediaResponse.getEMediaItems();
                    List<CategoryItem> eMediaCategoryItems = new ArrayList<>();
                    // Keeps the response order: item i of the response becomes row i of the list.
                    for (int i = 0; i < eMediaItems.size(); i++) {
                        eMediaCategoryItems.add(new CategoryItem(eMediaItems.get(i)));
                    }

                    MediaListAdapter eMediaListAdapter = new MediaListAdapter<CategoryItem>(eMediaCategoryItems, resultsList, null);
                    eMediaListAdapter.setViewType(R.layout.list_item_e_media_search);

                    // Built with this fragment so the downloader can reach back into it, and
                    // handed to the adapter below as its item listener.
                    searchAdapter = new CategoryDownloader(resultsList.getContext(), SearchResultsFragment.this);
                    eMediaListAdapter.setListener(searchAdapter);

                    resultsList.setAdapter(eMediaListAdapter);

                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(resultsList.getContext(), manager.getOrientation());
                    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(resultsList.getContext(), R.drawable.divider));
                    resultsList.addItemDecoration(dividerItemDecoration);

                    // Moves focus into the results so keyboard or remote navigation starts on the
                    // list.
                    resultsList.requestFocus();
                } else {
                    setActive(false);
                    setNoDataVisible(true);
                }
            }

        };
    }

    @Override
    public void setActive(boolean active) {
        // True hides both the container and the no-data text behind the progress indicator. False
        // shows the container but leaves the no-data text unchanged, which is why callers set it
        // afterwards.
        if (active) {
            dataContainer.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            showProgress();
        } else {
            dataContainer.setVisibility(View.VISIBLE);
            dismissProgress();
        }
    }

    /**
     * Does nothing without an itemListener. Otherwise it notifies the listener, then pops one
     * back-stack entry when one exists.
     */
    public void notifyUrlChanged() {
        if (itemListener != null) {
            itemListener.onEvent("on_Url_Added_or_Removed");
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.e_media_search_fragment_layout, container, false);
        noDataText = (TextView) v.findViewById(R.id.noData);
        dataContainer = (FrameLayout) v.findViewById(R.id.e_media_search_layout_data);
        resultsList = (RecyclerView) v.findViewById(R.id.searchResults);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader and callback must exist before startSearch, and the views found in
        // onCreateView must already be set because setActive touches them.
        searchLoader = new LanguageSearcher();
        searchCallback = createSearchCallback();
        startSearch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200: {
                // An empty grantResults, for example when the request is interrupted, takes the
                // denied branch and only shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (searchAdapter != null) {
                        searchAdapter.retryDownload();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.e_media_permission_message));
                }
                break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
