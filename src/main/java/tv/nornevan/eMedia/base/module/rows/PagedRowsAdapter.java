/*
 * Shows category rows page by page, revealing one more row each time the CategoryRowManager
 * reports the current row ready or failed. getItemCount limits the visible rows to currentPage + 1
 * and sets the loading flag, and the row listener posts to the main thread to advance currentPage
 * and insert the next row. Binding hands unlocked rows to the row manager, which reports back
 * through the same listener, so each bind drives the next page. Once currentPage passes the last
 * row, resetLoading clears the flag and refreshes the last row or notifies the LoadingListener.
 */
package tv.nornevan.eMedia.base.module.rows;

import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Looper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.databinding.RowBinding;
import tv.nornevan.eMedia.base.module.BaseListAdapter;
import tv.nornevan.eMedia.base.module.CategoryRowManager;
import tv.nornevan.eMedia.callback.LoadingListener;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class PagedRowsAdapter extends BaseListAdapter<SectionGenreItemBean, RecyclerView.ViewHolder> {

    private SectionClickHandler itemListener;
    private CategoryRowManager rowBinder;
    private LoadingListener progressListener;
    private boolean loading = false;
    private int currentPage = 0;

    // advances to the next row, or finishes loading once the last row is reached
    private CategoryRowManager.RowListener pageListener = new CategoryRowManager.RowListener() {
        @Override
        public void onRowReady(final int row) {
            // Both callbacks run the same step, so a failed row does not stall paging. Posting
            // keeps currentPage and the adapter notifications on the main thread. Example: with 5
            // rows and currentPage 2, position 3 is inserted; with currentPage 4, the last row,
            // currentPage becomes 5 and loading is reset.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (currentPage == getCount() - 1) {
                        currentPage++;
                        resetLoading();
                    } else if (currentPage < getCount() - 1) {
                        notifyItemInserted(++currentPage);
                    }
                }
            });
        }

        @Override
        public void onRowFailed(final int row) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (currentPage == getCount() - 1) {
                        currentPage++;
                        resetLoading();
                    } else if (currentPage < getCount() - 1) {
                        notifyItemInserted(++currentPage);
                    }
                }
            });
        }
    };
    private SectionGenreItemBean pendingItem;
    private SparseArray<Object> rowCache;

    public PagedRowsAdapter(List<SectionGenreItemBean> items, CategoryRowManager rowBinder) {
        super(items);
        this.rowBinder = rowBinder;
        this.rowBinder.setRowListener(pageListener);
        this.rowBinder.setCategories(items);
        // progressListener is still null here, so this call changes nothing; the progress callback
        // fires from setItems once a listener is set.
        updateProgressState();
        if (rowCache == null) {
            rowCache = new SparseArray<>();
        } else {
            rowCache.clear();
        }
    }

    private void updateProgressState() {
        if (progressListener != null) {
            // A null list means no data yet, so loading is turned on; any list, even an empty one,
            // turns it off.
            if (items == null) {
                loading = true;
                progressListener.onLoadingChanged(true);
            } else {
                loading = false;
                progressListener.onLoadingChanged(false);
            }
        }
    }

    private void resetLoading() {
        // Does nothing unless loading is set, and the work is posted, so it runs later on the main
        // thread rather than inside the current call.
        if (loading) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    if (getCount() > 0) {
                        // Refreshing the last row rebinds it without the loading state; with no
                        // rows the listener is told directly.
                        notifyItemChanged(getCount() - 1);
                    } else if (progressListener != null) {
                        progressListener.onLoadingChanged(false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // while rows are still being loaded only the rows up to the current page are shown
        int i = 0;
        // getItemCount also sets or clears loading, so every count query updates that flag.
        // Example: 6 rows with currentPage 2 give 3 visible rows with loading on; once currentPage
        // reaches 6, all 6 show and loading is reset. With pendingItem set, one extra slot is
        // added at the end, or a single slot when items is null.
        if (pendingItem != null) {
            if (getCount() > currentPage) {
                loading = true;
                i = currentPage + 1;
            } else {
                resetLoading();
                if (items != null) {
                    i = getCount() + 1;
                } else {
                    i = 1;
                }
            }
        } else {
            if (getCount() > currentPage) {
                loading = true;
                i = currentPage + 1;
            } else {
                resetLoading();
                i = getCount();
            }
        }
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are layout ids, except 0 for the pending slot at position 0.
        if (pendingItem != null && position == 0) {
            return 0;
        } else {
            if (loading && getItemCount() == position) {
                return R.layout.e_media_row_progress_layout;
            }
        }
        return R.layout.e_media_row_layout;
    }

    @Override
    public void setItems(List<SectionGenreItemBean> items) {
        super.setItems(items);
        rowBinder.setCategories(items);
        updateProgressState();
    }

    public void setItemListener(SectionClickHandler itemListener) {
        this.itemListener = itemListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setProgressListener(LoadingListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public long getItemId(int position) {
        SectionGenreItemBean item = items.get(position);
        // Ids must be numeric strings; any other value throws NumberFormatException.
        return Long.parseLong(item.getId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case R.layout.e_media_row_progress_layout:
                viewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.e_media_row_progress_layout, parent, false));
                break;
            default:
                RowBinding binding = (RowBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
                viewHolder = new RowViewHolder(binding, parent.getContext());
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case R.layout.e_media_row_progress_layout:
                break;
            default:
                SectionGenreItemBean currentItem = items.get(position);
                // Locked rows are never handed to the row manager, so no callback would arrive for
                // them; when a locked row is the current page it reports itself ready so paging
                // moves past it.
                if (currentItem.isLocked()) {
                    if (position == currentPage) {
                        pageListener.onRowReady(position);
                    }
                } else {
                    HorizontalGridView rowsView = ((RowViewHolder) holder).getRowsView();
                    TextView headerView = ((RowViewHolder) holder).getHeaderView();
                    rowBinder.bindGrid(rowsView, headerView, position);
                }
                // Item and listener are set on locked and unlocked rows alike.
                RowBinding binding = ((RowViewHolder) holder).getBinding();
                binding.setItem(currentItem);
                binding.setListener(itemListener);
                break;
        }
    }
}
