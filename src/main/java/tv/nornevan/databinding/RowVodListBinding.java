/*
 * Binds a SectionGenreItemBean to a VOD list row, loading its image into thumbnail and its proper
 * name into titleText. setItem and invalidateAll set bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears the bits and refreshes both views whenever bit 0x1 (item) or
 * 0x2 (full refresh) is present. A row comes from inflate, or from bind on an already inflated
 * view whose tag names this layout.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class RowVodListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * No id map: mapBindings fills only slots 0 to 2, and each of those views has its tag cleared
     * after the cast.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final ImageView thumbnail;
    public final LinearLayout container;
    // variables
    private SectionGenreItemBean item;
    public final CustomTextView titleText;

    /**
     * Pending bits: 0x1 item, 0x2 full refresh; the constructor's invalidateAll overwrites the
     * starting -1 with 0x2.
     */
    private long dirtyFlags = -1L;
    public RowVodListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.thumbnail = (android.widget.ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (tv.nornevan.customui.CustomTextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public static RowVodListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowVodListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate picks the binding class for row_vod_list, and the cast assumes
        // it is this one.
        return (RowVodListBinding)DataBindingUtil.inflate(inflater, tv.nornevan.R.layout.row_vod_list, root, attachToRoot, bindingComponent);
    }
    public static RowVodListBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null tag fails this check too, because equals on the literal is false for null.
        if (!"layout/row_vod_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RowVodListBinding(bindingComponent, root);
    }
    private boolean onChangeItem(SectionGenreItemBean item, int fieldId) {
        // Only field id 0 sets bit 0x1; other field ids return false and change nothing, so no
        // rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x1 and calls requestRebind(). Local field 0 is the one onFieldChange passes to
     * onChangeItem.
     */
    public void setItem(SectionGenreItemBean Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Id 1 is the same id setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((SectionGenreItemBean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and zeroed under the lock so a setItem during binding leaves its bit for
        // the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        SectionGenreItemBean item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item.properName
        java.lang.String itemProperName = null;
        // item.itemImage
        java.lang.String itemItemImage = null;


        itemJavaLangObjectNull = (item) != (null);
        // Getters run only on a non-null item; with a null item both views receive null. Example:
        // invalidateAll alone gives 0x2, 0x2 & 0x3 is nonzero, so both views are rebound from
        // whatever item is current.
        if ((dirtyFlags & 0x3L) != 0 && itemJavaLangObjectNull) {


            itemItemImage = item.getItemImage();
            itemProperName = item.getProperName();
        }
        if ((dirtyFlags & 0x3L) != 0) {

                ImageLoader.loadImage(this.thumbnail, itemItemImage);
                TextViewBindingAdapter.setText(this.titleText, itemProperName);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any other id returns false and sets nothing.
            case 1:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    /**
     * Overwrites pending bits with 0x2, which the only mask tested (0x3) still catches.
     */
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
