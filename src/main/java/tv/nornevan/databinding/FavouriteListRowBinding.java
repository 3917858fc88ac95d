/*
 * Binds a SectionGenreItemBean to a favourites row: the item image is loaded through
 * ImageLoader.loadMovieImageFit, the proper name goes into properNameText, and eMediaBadge is
 * visible only when isEMedia() is true. setItem, setVariable with id 2, and a fieldId 0 change on
 * the observed item each set bit 0 of dirtyFlags. setItem also requests a rebind. executeBindings
 * then takes and clears the flags under the lock and writes all three views together.
 * invalidateAll in the constructor forces a first pass, even with no item.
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

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.ImageLoader;

public class FavouriteListRowBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView itemImage;
    public final LinearLayout rootLayout;
    /**
     * Private, so the badge can be changed only through executeBindings.
     */
    private final ImageView eMediaBadge;
    // bit 0: item, bit 1: full rebind
    private long dirtyFlags = -1;
    public final CustomTextView properNameText;
    private SectionGenreItemBean item;

    public FavouriteListRowBinding(DataBindingComponent bindingComponent, View root) {
        // One observable field: slot 0 is the item registered by setItem.
        super(bindingComponent, root, 1);
        // Four slots, all found by binding tag, which is why each view's tag is cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemImage = (ImageView) bindings[1];
        this.itemImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.eMediaBadge = (ImageView) bindings[2];
        this.eMediaBadge.setTag(null);
        this.properNameText = (CustomTextView) bindings[3];
        this.properNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FavouriteListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FavouriteListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FavouriteListRowBinding) DataBindingUtil.inflate(inflater, R.layout.row_favourite_list, root, attachToRoot, bindingComponent);
    }

    public static FavouriteListRowBinding bind(View view, DataBindingComponent component) {
        // Equals on the literal also rejects a null tag, which then hits the RuntimeException.
        if ("layout/row_favourite_list_0".equals(view.getTag())) {
            return new FavouriteListRowBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Only fieldId 0 marks the item bit and returns true so a rebind follows; other field ids
     * change nothing.
     */
    private boolean onChangeItem(SectionGenreItemBean item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    public void setItem(SectionGenreItemBean item) {
        // Drops observation of the previous item and starts observing the new one, or none if it
        // is null.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Id 2 is the one setVariable maps to setItem.
        notifyPropertyChanged(2);
        super.requestRebind();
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

    @Override
    protected void executeBindings() {
        int itemIsEMEDIAVISIBLEViewGONE = 0;
        long dirtyFlags = 0;
        String itemProperName = null;
        String itemItemImage = null;
        boolean itemIsEMEDIA = false;
        synchronized (this) {
            // Taking and zeroing the flags together means a setItem during the pass sets bit 0
            // again and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SectionGenreItemBean item = this.item;
        // Mask 3 is the item bit or the full-rebind bit. For example, with a null item after
        // invalidateAll the flags are 2, and 2 & 3 = 2, so the image URL and name are written as
        // null and the badge is GONE.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                itemProperName = item.getProperName();
                itemItemImage = item.getItemImage();
                itemIsEMEDIA = item.isEMedia();
            }
            if ((dirtyFlags & 3) != 0) {
                if (itemIsEMEDIA) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE.
            if (itemIsEMEDIA) {
                itemIsEMEDIAVISIBLEViewGONE = 0;
            } else {
                itemIsEMEDIAVISIBLEViewGONE = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Image, badge and name are written together whenever either bit is set.
            ImageLoader.loadMovieImageFit(this.itemImage, itemItemImage);
            this.eMediaBadge.setVisibility(itemIsEMEDIAVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.properNameText, itemProperName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and after each setItem or
            // invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 2 is accepted; any other id returns false.
        switch (variableId) {
            case 2:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces a pending item bit, but 2 still passes the mask of 3 and
            // refreshes all views.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
