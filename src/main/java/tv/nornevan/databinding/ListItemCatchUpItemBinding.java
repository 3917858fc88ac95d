/*
 * Binds a catch-up list row to a CatchUpModel and writes only the model's start time into
 * dateText. setModel sets bit 0x2 and requests a rebind. executeBindings() copies and clears the
 * bits and reads the start time when bit 0x2 or the initial bit 0x4 is set. The other views are
 * only exposed as fields; nothing in this class writes to them.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.catchup.CatchUpModel;

public class ListItemCatchUpItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots, so mapBindings finds views that carry no binding tag by
     * their id instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    public final ImageView directPlayImage;
    public final ImageView itemImage;
    public final RelativeLayout container;
    public final CustomTextView dateText;
    public final CustomTextView titleText;
    // variables
    private CatchUpModel model;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        // Each entry gives a view id and its slot in the bindings array built by the constructor.
        sViewsWithIds.put(R.id.tv_catchup_date, 2);
        sViewsWithIds.put(R.id.img_category_item_image, 3);
        sViewsWithIds.put(R.id.image_direct_play, 4);
    }

    public ListItemCatchUpItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 container and 1 dateText come from binding tags; 2, 3 and 4 are filled
        // through the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slots 2, 3 and 4 are found by id, so they have no binding tag to clear and skip
        // setTag(null).
        this.directPlayImage = (ImageView) bindings[4];
        this.itemImage = (ImageView) bindings[3];
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.dateText = (CustomTextView) bindings[1];
        this.dateText.setTag(null);
        this.titleText = (CustomTextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ListItemCatchUpItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/list_item_catch_up_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemCatchUpItemBinding(bindingComponent, view);
    }

    public void setModel(CatchUpModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        // 18 is the id setVariable routes to setModel.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and zeroed under one lock, so a setModel call during the pass is
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable : Model
        CatchUpModel model = this.model;
        // variable : Model.StartTime
        java.lang.String modelDisplayStartTime = null;

        // 0x6 = 0x2 (model) | 0x4 (initial); no code in this class sets bit 0x1. A null model
        // leaves the date null.
        if ((dirtyFlags & 0x6L) != 0) {
                if(model != null) {
                    // read Model.StartTime
                    modelDisplayStartTime = model.getStartTime();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, modelDisplayStartTime);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 18:
                setModel((CatchUpModel) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the initial -1 with 0x4 so the first pass always writes dateText.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 1 (0x2L): Model
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
