/*
 * Loads and binds one horizontal row of media items per category, and reuses each grid's adapter
 * as rows are bound again. bindGrid attaches a grid to a row position. It then rebinds a cached
 * response, shows an empty row for a locked or failed category, or starts an asynchronous load
 * whose callback caches and binds the response. Responses and per-row load states live in two
 * SparseArrays keyed by row position. setCategories resets them and must run before bindGrid. A
 * RowListener hears when each row succeeds or fails.
 */
package tv.nornevan.eMedia.base.module;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.eMedia.base.module.rows.GridItemAdapter;
import tv.nornevan.eMedia.base.module.rows.SectionClickHandler;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.callback.DialogNavigator;
import tv.nornevan.eMedia.callback.EventListener;
import tv.nornevan.eMedia.callback.LoadingListener;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class CategoryRowManager {

    private ArrayList<SectionGenreItemBean> categories = null;
    private SparseArray<LanguagesAPIResponse> responses = null;
    private SparseArray<LoadState> states = null;
    private HorizontalGridView gridView = null;
    private CategoryLoader dataLoader = null;
    private LoadingListener progressListener = null;
    private DialogNavigator navListener = null;
    private EventListener keyListener = null;
    private RowListener rowListener = null;
    private boolean showIndicator = false;
    private Context context = null;
    private String sourcePath = null;
    private boolean paused = false;

    public CategoryRowManager(final Context context, final String sourcePath) {
        this.context = context;
        this.sourcePath = sourcePath;
    }

    /**
     * Builds the loader callback for one adapter. Each request gets its own callback, which
     * unregisters itself when a result or a failure arrives.
     */
    private CategoryLoader.ResultListener createCallback(final GridItemAdapter adapter) {
        CategoryLoader.ResultListener callback = new CategoryLoader.ResultListener() {
            @Override
            public void onRawResult(final int callbackId, final Object response) {
                dataLoader.removeCallback(callbackId);
                // Recovers the row from the request id, reversing the +100 offset applied in
                // bindGrid: id 103 gives row 3.
                int anchorRow = callbackId - 100;
                // The adapter may have been rebound to another row while the request was pending,
                // so it is emptied only if it still shows the failed row.
                if (adapter.getAnchorRow() == anchorRow) {
                    adapter.setItems((ArrayList<SectionGenreItemBean>) null);
                    adapter.setEmptyRow(true);
                }
                states.put(anchorRow, LoadState.FAILURE);
                if (rowListener != null) {
                    rowListener.onRowFailed(anchorRow);
                }
            }

            @Override
            public void onResponse(final int callbackId, final LanguagesAPIResponse content) {
                // A null response takes the same path as a failure.
                if (content == null) {
                    onRawResult(callbackId, null);
                } else {
                    dataLoader.removeCallback(callbackId);
                    // The row comes from the adapter's current anchor, and the response is used
                    // only if that index is inside the category list.
                    int anchorRow = adapter.getAnchorRow();
                    if (categories != null && anchorRow < categories.size()) {
                        String categoryId = categories.get(anchorRow).getId();
                        // Stamps every item with its row's category id before caching, so cached
                        // and later saved items carry it.
                        for (int k = 0; k < content.getEMediaItems().size(); k++) {
                            content.getEMediaItems().get(k).setCategoryId(categoryId);
                        }
                        responses.put(anchorRow, content);
                        adapter.setPlaceholder(false);
                        bindRow(anchorRow, adapter, content);
                        states.put(anchorRow, LoadState.SUCCESS);
                        notifyRowReady(anchorRow);
                    }
                }
            }
        };
        return callback;
    }

    private void notifyRowReady(final int positionId) {
        if (rowListener != null) {
            rowListener.onRowReady(positionId);
        }
    }

    /**
     * Binds a cached or fresh response into the adapter. The click handler is created once per
     * adapter and is afterwards refreshed through setup for the row being shown. Title, items and
     * handler data change only when the adapter still anchors this position. The empty flag is
     * always derived from the adapter's resulting item count.
     */
    private void bindRow(final int position, final GridItemAdapter adapter,
                         final LanguagesAPIResponse response) {
        adapter.setPlaceholder(false);
        if (adapter.getItemListener() == null) {
            SectionClickHandler itemController = new SectionClickHandler(
                    context, categories, response.getEMediaItems(),
                    response.getYouTubeItemList(), response.getDailyMotionItemList(), sourcePath);
            itemController.setSearchView(showIndicator);
            itemController.setProgressDialog(progressListener);
            adapter.setItemListener(itemController);
        }
        if (adapter.getAnchorRow() == position) {
            adapter.setTitle(categories.get(position).getName());
            adapter.setItems(response.getEMediaItems());
            // Only the first row asks for focus once it is filled.
            if (position == 0) {
                adapter.setFocusPending(true);
            }
            adapter.getItemListener().setup(context, categories, response.getEMediaItems(),
					response.getYouTubeItemList(), response.getDailyMotionItemList(), sourcePath);
        }
        adapter.setEmptyRow(adapter.getItemCount() == 0);
    }

    /**
     * Drops every loader callback and both listeners; cached responses and load states are kept.
     */
    public void release() {
        if (dataLoader != null) {
            dataLoader.clearCallbacks();
        }
        progressListener = null;
        rowListener = null;
    }

    /**
     * setCategories must have run first, because categories and states are read here without null
     * checks.
     */
    public void bindGrid(final HorizontalGridView gridView, final TextView titleView,
                         final int position) {
        this.gridView = gridView;
        final GridItemAdapter adapter;
        // A new adapter is made only on a grid's first bind, and the row height is chosen then
        // from that category: live 270, movie 350, any other 310. A reused grid keeps that height.
        if (this.gridView.getAdapter() == null) {
            adapter = new GridItemAdapter(this.gridView.getContext(), null, null, null, this.gridView);
            adapter.configureColumns(keyListener, 0);
            adapter.setTitleView(titleView);
            if (categories.get(position).isMasterTypeLive()) {
                this.gridView.setRowHeight(270);
            } else if (categories.get(position).isMasterTypeMovie()) {
                this.gridView.setRowHeight(350);
            } else {
                this.gridView.setRowHeight(310);
            }
            this.gridView.setAdapter(adapter);
        } else {
            adapter = (GridItemAdapter) this.gridView.getAdapter();
            adapter.setTitleView(titleView);
            // A reused adapter is cleared so that items from its previous row do not show while
            // the new row loads.
            adapter.setItems((ArrayList<SectionGenreItemBean>) null);
        }
        adapter.setPlaceholder(true);
        adapter.setAnchorRow(position);
        // SparseArray.get returns null for a position never stored, so a row never requested
        // reaches the last branch through its null response.
        if (states.get(position) == LoadState.SUCCESS) {
            bindRow(position, adapter, responses.get(position));
        } else if (categories.get(position).isLocked() || states.get(position) == LoadState.FAILURE) {
            adapter.setPlaceholder(false);
            adapter.setItems((ArrayList<SectionGenreItemBean>) null);
            adapter.setEmptyRow(true);
        } else if (states.get(position) == LoadState.NONE
                || responses.get(position) == null) {
            states.put(position, LoadState.LOADING);
            if (dataLoader == null) {
                dataLoader = new CategoryLoader(context, false);
            }
            // Loader request ids are the row position offset by 100
            int callbackId = position + 100;
            SectionGenreItemBean category = categories.get(position);
            dataLoader.registerCallback(callbackId, createCallback(adapter));
            dataLoader.loadCategory(position + 100, category);
        }
    }

    /**
     * A null list is ignored and leaves the previous data in place. Otherwise cached responses and
     * load states are cleared. The list is cast, so it must be an ArrayList.
     */
    public void setCategories(final List<SectionGenreItemBean> categories) {
        if (categories != null) {
            this.categories = (ArrayList<SectionGenreItemBean>) categories;
            if (responses == null) {
                responses = new SparseArray<LanguagesAPIResponse>();
            } else {
                responses.clear();
            }
            if (states == null) {
                states = new SparseArray<LoadState>();
            } else {
                states.clear();
            }
        }
    }

    public void setRowListener(final RowListener listener) {
        this.rowListener = listener;
    }

    public void setListeners(final LoadingListener progressListener, final DialogNavigator navListener,
                             final EventListener keyListener) {
        this.progressListener = progressListener;
        this.navListener = navListener;
        this.keyListener = keyListener;
    }

    public void setShowIndicator(final boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    /**
     * Saves the media items of every cached response to the database; the responses stay in
     * memory.
     */
    public void releaseCachedItems() {
        if (responses != null) {
            for (int i = 0; i < responses.size(); i++) {
                LanguagesAPIResponse content = responses.get(responses.keyAt(i));
                ArrayList<SectionGenreItemBean> thumbnails = content.getEMediaItems();
                if (thumbnails != null) {
                    DatabaseController.saveItems(thumbnails);
                }
            }
        }
    }

    public void setPaused(final boolean paused) {
        this.paused = paused;
    }

    /**
     * Per-row load progress. A row that has never been requested has no entry at all rather than
     * NONE.
     */
    private enum LoadState {

        NONE,
        LOADING,
        SUCCESS,
        FAILURE

    }

    /**
     * Called with the row position after a row's response is bound or after its load fails.
     */
    public interface RowListener {

        void onRowReady(int position);

        void onRowFailed(int position);
    }

}
