/*
 * Wraps a category row whose root LinearLayout holds a ParallogramImageView that is found by its
 * view id. It binds no variables and writes nothing to its views. Its only work is exposing
 * parallogramImage and reporting pending bindings, which are set by invalidateAll and cleared by
 * executeBindings.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.customui.ParallogramImageView;

public class HomeListCategoryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Puts parallogram_image_view in slot 1 of the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ParallogramImageView parallogramImage;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.parallogram_image_view, 1);
    }

    public HomeListCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Two slots: the root in 0, whose tag is cleared, and the image in 1, found by id and left
        // with its tag.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.parallogramImage = (ParallogramImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static HomeListCategoryBinding bind(View view, DataBindingComponent component) {
        // A null or different tag fails equals and ends in the RuntimeException.
        if ("layout/row_home_list_category_0".equals(view.getTag())) {
            return new HomeListCategoryBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // This only clears pending bits. After it runs, hasPendingBindings() reports false.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable belongs to this layout, so every id is rejected.
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 only marks a pending pass; executeBindings then clears it.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
