/*
 * Binds a SectionGenreItemBean to a live-item row: the item image is loaded through
 * ImageLoader.loadMovieImageFit, the proper name goes into properNameText, and there are two
 * badges. eMediaBadge is shown when isEMedia() is true, and favoriteBadge is shown when
 * isFavorite() is true. setItem, setVariable with id 14, and a fieldId 0 change on the observed
 * item set bit 0 of dirtyFlags. setItem also requests a rebind. executeBindings takes and clears
 * the flags under the lock and writes all four views in one pass. invalidateAll in the constructor
 * forces that pass even before an item is set.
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

public class LiveItemListRowBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView itemImage;
    public final LinearLayout rootLayout;
    private final ImageView eMediaBadge;
    /**
     * Private like eMediaBadge, so only executeBindings changes its visibility.
     */
    private final ImageView favoriteBadge;
    // bit 0: item, bit 1: full rebind
    private long dirtyFlags = -1;
    public final CustomTextView properNameText;
    private SectionGenreItemBean item;

    public LiveItemListRowBinding(DataBindingComponent bindingComponent, View root) {
        // One observable field: slot 0 holds the item from setItem.
        super(bindingComponent, root, 1);
        // Five slots, all found by binding tag; each view's tag is cleared after lookup.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itemImage = (ImageView) bindings[1];
        this.itemImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.eMediaBadge = (ImageView) bindings[2];
        this.eMediaBadge.setTag(null);
        this.favoriteBadge = (ImageView) bindings[3];
        this.favoriteBadge.setTag(null);
        this.properNameText = (CustomTextView) bindings[4];
        this.properNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LiveItemListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LiveItemListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LiveItemListRowBinding) DataBindingUtil.inflate(inflater, R.layout.row_live_item_list, root, attachToRoot, bindingComponent);
    }

    public static LiveItemListRowBinding bind(View view, DataBindingComponent component) {
        // A null tag fails equals too and reaches the RuntimeException.
        if ("layout/row_live_item_list_0".equals(view.getTag())) {
            return new LiveItemListRowBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Only fieldId 0 marks the item bit and asks for a rebind by returning true; other field ids
     * are ignored.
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
        // Moves observation from the old item to the new one before the field is replaced.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Id 14 matches the setVariable case.
        notifyPropertyChanged(14);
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
        int itemIsFavoriteViewGONEViewVISIBLE = 0;
        boolean itemIsFavorite = false;
        long dirtyFlags = 0;
        String itemProperName = null;
        String itemItemImage = null;
        int itemIsEMEDIAVISIBLEViewGONE = 0;
        boolean itemIsEMEDIA = false;
        synchronized (this) {
            // Taking and zeroing in one locked step keeps a setItem that arrives during the pass
            // from being lost; it sets bit 0 again.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SectionGenreItemBean item = this.item;
        // Mask 3 is the item bit or the full-rebind bit. With a null item both flags stay false,
        // so the e-media badge is GONE and, after the negation below, the favourite badge is GONE
        // as well.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                itemIsEMEDIA = item.isEMedia();
                itemIsFavorite = item.isFavorite();
                itemItemImage = item.getItemImage();
                itemProperName = item.getProperName();
            }
            if ((dirtyFlags & 3) != 0) {
                if (itemIsEMEDIA) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if (itemIsEMEDIA) {
                itemIsEMEDIAVISIBLEViewGONE = 0;
            } else {
                itemIsEMEDIAVISIBLEViewGONE = 8;
            }
            // The flag is inverted here, so the branch below maps not-favourite to 8 (GONE). For
            // example, isFavorite() true becomes false, which selects 0 (VISIBLE).
            itemIsFavorite = !itemIsFavorite;
            if ((dirtyFlags & 3) != 0) {
                if (itemIsFavorite) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if (itemIsFavorite) {
                itemIsFavoriteViewGONEViewVISIBLE = 8;
            } else {
                itemIsFavoriteViewGONEViewVISIBLE = 0;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // All four views are written together whenever either bit is set.
            ImageLoader.loadMovieImageFit(this.itemImage, itemItemImage);
            this.eMediaBadge.setVisibility(itemIsEMEDIAVISIBLEViewGONE);
            this.favoriteBadge.setVisibility(itemIsFavoriteViewGONEViewVISIBLE);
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
        // Only id 14 is accepted; any other id returns false.
        switch (variableId) {
            case 14:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops a pending item bit, but 2 passes the mask of 3, so every view is
            // rewritten.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
