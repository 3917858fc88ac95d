/*
 * Binds a row header: a SectionGenreItemBean's name goes into a TextView, and its locked state
 * decides whether the HorizontalGridView shows. setItem stores the bean, moves the observation to
 * it and schedules a pass. executeBindings reads the bean when the item or setup bit is set and
 * applies the text and visibility, and it applies the title font only on the setup pass.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.nornevan.BR;
import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.eMedia.base.module.rows.SectionClickHandler;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class RowBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    private SectionGenreItemBean mItem;
    private SectionClickHandler mListener;
    public final HorizontalGridView mboundView2;
    private final LinearLayout mboundView0;
    public final TextView mboundView1;

    public RowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // sViewsWithIds is null, and all three slots have their binding tags cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView2 = (HorizontalGridView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static RowBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/e_media_row_layout_0".equals(view.getTag()))
            return new RowBinding(bindingComponent, view);
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((SectionGenreItemBean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(SectionGenreItemBean item, int fieldId) {
        // Only field id 0 marks the item dirty and asks for a rebind; other property ids are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a bit that setItem sets during this pass is kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean gridViewVisibilityItemIsLockedG = false;
        String itemName = null;
        SectionGenreItemBean item = this.mItem;
        int mboundView2AndroidVisibilityVisibleInvisible = 0;
        // Mask 5 covers bit 1 (item changed) and bit 4 (setup). With a null item, the locked flag
        // stays false and the name stays null.
        if ((5 & dirtyFlags) != 0) {
            if (item != null) {
                gridViewVisibilityItemIsLockedG = item.isLocked();
                itemName = item.getName();
            }
            if ((5 & dirtyFlags) != 0) {
                if (gridViewVisibilityItemIsLockedG) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // A locked item uses 4 (View.INVISIBLE), which hides the grid but keeps its space; an
            // unlocked item leaves 0 (View.VISIBLE). Example: isLocked() true gives 4, while false
            // or a null item gives 0.
            if (gridViewVisibilityItemIsLockedG) {
                mboundView2AndroidVisibilityVisibleInvisible = 4;
            }
        }
        if ((5 & dirtyFlags) != 0) {
            this.mboundView2.setVisibility(mboundView2AndroidVisibilityVisibleInvisible);
            TextViewBindingAdapter.setText(this.mboundView1, itemName);
        }
        if ((4 & dirtyFlags) != 0) {
            // Applied only on the setup pass, once per invalidateAll.
            ImageLoader.setFont(this.mboundView1, "OS-B");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 18 routes to setItem and BR.listener routes to setListener; any other id returns
        // false.
        switch (variableId) {
            case 18:
                setItem((SectionGenreItemBean) variable);
                return true;
            case BR.listener:
                setListener((SectionClickHandler) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns the setup bit alone. Because mask 5 includes bit 4, the next pass still
            // rereads the item as well as applying the font.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void setItem(SectionGenreItemBean item) {
        // Local field id 0 is the case that onFieldChange routes to onChangeItem.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that property 18 changed, then schedules the pass that
        // applies bit 1.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setListener(SectionClickHandler listener) {
        this.mListener = listener;
    }
}
