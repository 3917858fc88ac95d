/*
 * Shows or hides the search results container based on a SearchViewModel's results-visible state,
 * and exposes the RecyclerView and no-data TextView for other code. A change notification on local
 * field 0 sets bit 1 or bit 4 through onFieldChange, and invalidateAll sets bit 8. executeBindings
 * acts on any of these three bits by reading isResultsVisible() and applying it to the
 * RelativeLayout container.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.eMedia.base.module.search.model.SearchViewModel;

public class SearchFragmentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private SearchViewModel mViewModel;
    public final FrameLayout mboundView0;
    private final RelativeLayout mboundView1;
    public final TextView mboundView3;
    public final RecyclerView mboundView2;

    static {
        sViewsWithIds.put(R.id.searchResults, 2);
        sViewsWithIds.put(R.id.noData, 3);
    }

    public SearchFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots 2 and 3 come from the ids in sViewsWithIds and keep their tags, while slots 0 and
        // 1 have their tags cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView2 = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static SearchFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other tag ends in the exception.
        if ("layout/e_media_search_fragment_layout_0".equals(view.getTag()))
            return new SearchFragmentBinding(bindingComponent, view);
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((SearchViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(SearchViewModel viewModel, int fieldId) {
        // Field id 0 sets bit 1 and returns true to request a rebind; ids other than 0 and 9 are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 9) {
            // 9 is the id of the view model's bound visibility property
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int mboundView1Visibility = 0;
        SearchViewModel viewModel = this.mViewModel;
        // Mask 13 is bits 1, 4 and 8, so a view-model change, a visibility change or invalidateAll
        // each lead to the read. A null view model counts as not visible.
        if ((13 & dirtyFlags) != 0) {
            boolean viewModelResultsVisible = false;
            if (viewModel != null) {
                viewModelResultsVisible = viewModel.isResultsVisible();
            }
            if ((13 & dirtyFlags) != 0) {
                if (viewModelResultsVisible) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // A not-visible state hides the container with 8 (View.GONE). Example:
            // isResultsVisible() true keeps 0 (View.VISIBLE), while false or a null view model
            // gives 8.
            if (!viewModelResultsVisible) {
                mboundView1Visibility = 8;
            }
        }
        if ((13 & dirtyFlags) != 0) {
            this.mboundView1.setVisibility(mboundView1Visibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setup bit 8 lies inside mask 13, so the next pass applies the container visibility.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
