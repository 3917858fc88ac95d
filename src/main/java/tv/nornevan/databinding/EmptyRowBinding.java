package tv.nornevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Layout with only a root view and nothing bound. The update pass just clears the flags.
 */
public class EmptyRowBinding extends android.a.k {
    private static final android.a.k.b_2 sIncludes = null;
    /**
     * null because no view is looked up by id; only the root at index 0 is used.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public EmptyRowBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        a(root);
        markDirty();
    }

    public static EmptyRowBinding bind(View view, android.a.d bindingComponent) {
        if ("layout/empty_row_layout_0".equals(view.getTag()))
            return new EmptyRowBinding(bindingComponent, view);
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Bit 1 only makes c() true until the next pass clears it.
            this.mDirtyFlags = 1;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
