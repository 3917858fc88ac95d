/*
 * Resolves a fragment layout into its root FrameLayout, a RecyclerView and a TextView, and exposes
 * them as fields for other code to drive. It declares no variables and observes nothing.
 * executeBindings only clears the dirty flags, so a pass changes no view, and setVariable refuses
 * every id.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.nornevan.R;

public class RemovableCategoriesFragmentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    public final RecyclerView mboundView1;
    public final TextView mboundView2;
    public final FrameLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.removableCategories, 1);
        sViewsWithIds.put(R.id.noData, 2);
    }

    public RemovableCategoriesFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 1 and 2 come from the ids in sViewsWithIds and keep their tags; only the root's
        // binding tag is cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView1 = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static RemovableCategoriesFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than the expected string, null included, ends in the exception.
        if ("layout/e_media_remove_fragment_layout_0".equals(view.getTag()))
            return new RemovableCategoriesFragmentBinding(bindingComponent, view);
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because super was given zero observed fields and so no field change can
        // ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are not copied because no view depends on them. Zeroing them stops
        // hasPendingBindings from reporting work.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 only makes hasPendingBindings() report pending work until executeBindings() clears it.
            this.mDirtyFlags = 1;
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
