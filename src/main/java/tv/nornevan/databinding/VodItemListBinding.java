/*
 * Binds one SectionGenreItemBean to a VOD row in a RelativeLayout. The image string is handed to
 * ImageLoader.loadImageCircle, the eMedia and favorite icons are shown or hidden from the item's
 * flags, and the title shows the proper name. setItem() or setVariable(14, ...) stores and
 * registers the item and sets dirty bit 0x1. onFieldChange() and onItemChanged() set the same bit
 * when the registered item reports field id 0. executeBindings() reads all four item values once
 * and writes the four views together whenever bit 0x1 or 0x2 is set.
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
import android.widget.RelativeLayout;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.ImageLoader;

public class VodItemListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        // The direct-play image is found by id into slot 5. executeBindings() never touches it, so its state is
        // left to whoever holds the binding.
        sViewsWithIds.put(R.id.image_direct_play, 5);
    }
    public final ImageView directPlayImage;
    public final ImageView image;
    public final RelativeLayout container;
    private final ImageView eMediaIcon;
    private final ImageView favoriteIcon;
    public final CustomTextView title;
    // variables
    private SectionGenreItemBean item;


    /**
     * Bit 0x1 marks a changed item and bit 0x2 a full refresh. executeBindings() redraws when either is set
     * (mask 0x3). Guarded by this object's lock.
     */
    private long mDirtyFlags = -1;
    public VodItemListBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: slot 0, the item registered in setItem().
        super(bindingComponent, root, 1);
        // Six slots: 0 container, 1 image, 2 eMedia icon, 3 favorite icon, 4 title, 5 direct-play
        // image. Slot 5, taken from sViewsWithIds, is the only one whose tag is not cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.directPlayImage = (ImageView) bindings[5];
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.eMediaIcon = (ImageView) bindings[2];
        this.eMediaIcon.setTag(null);
        this.favoriteIcon = (ImageView) bindings[3];
        this.favoriteIcon.setTag(null);
        this.title = (CustomTextView) bindings[4];
        this.title.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the rebind it requests finds all views
        // in place.
        invalidateAll();
    }
    public static VodItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static VodItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates R.layout.row_vod_item_list. The cast relies on that layout producing this
        // binding class.
        return (VodItemListBinding) DataBindingUtil.inflate(inflater, R.layout.row_vod_item_list, root, attachToRoot, bindingComponent);
    }
    public static VodItemListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with exactly this layout string is accepted. Any other tag, or none,
        // throws RuntimeException.
        if (!"layout/row_vod_item_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VodItemListBinding(bindingComponent, view);
    }
    private boolean onItemChanged(SectionGenreItemBean item, int fieldId) {
        // Field id 0 sets bit 0x1 under the lock and returns true. Any other id returns false and
        // causes no redraw.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    public void setItem(SectionGenreItemBean Item) {
        // Registers the new item in observed slot 0 before storing it, so its change reports reach
        // onFieldChange(). A null item is stored as well, and executeBindings() then uses its
        // defaults.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        // 14 is the id that setVariable() routes to this setter.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the item passed to updateRegistration(0, Item) in setItem(). Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((SectionGenreItemBean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change arriving mid-update sets new bits that hasPendingBindings()
        // reports and the next pass draws.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemEMedia = false;
        boolean itemFavorite = false;
        SectionGenreItemBean item = this.item;
        String itemItemImage = null;
        String itemProperName = null;
        int itemEMediaViewGONEViewVISIBLE = 0;
        boolean itemFavoriteBoolean = false;
        int itemFavoriteViewGONEViewVISIBLE = 0;

        // With item null, every value keeps its default: eMedia and favorite false, so both icons
        // GONE, and null for the image string and the title.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.eMedia
                    itemEMedia = item.isEMedia();
                    // read item.favorite
                    itemFavorite = item.isFavorite();
                    // read item.itemImage
                    itemItemImage = item.getItemImage();
                    // read item.properName
                    itemProperName = item.getProperName();
                }


            if ((dirtyFlags & 0x3L) != 0) {
                if (itemEMedia) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }


                // eMedia true gives VISIBLE; false gives GONE.
                itemEMediaViewGONEViewVISIBLE = itemEMedia ? View.VISIBLE : View.GONE;
            // itemFavoriteBoolean is the negation of favorite. Favorite true therefore gives
            // VISIBLE, and favorite false gives GONE.
            if (!itemFavorite) {
                itemFavoriteBoolean = true;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemFavoriteBoolean) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }


                itemFavoriteViewGONEViewVISIBLE = itemFavoriteBoolean ? View.GONE : View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Called on every redraw, including with a null image string when the item is null.
            ImageLoader.loadImageCircle(this.image, itemItemImage);
            this.eMediaIcon.setVisibility(itemEMediaViewGONEViewVISIBLE);
            this.favoriteIcon.setVisibility(itemFavoriteViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.title, itemProperName);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setItem(), field change or invalidateAll() until the next
            // executeBindings() resets the flags to 0.
            return (mDirtyFlags != 0);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 14 is handled, with an unchecked cast that throws ClassCastException for another
        // type. Other ids return false.
        switch (variableId) {
            case 14:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    /**
     * Overwrites pending bits with 0x2, which is still inside the 0x3 mask, so the next executeBindings()
     * redraws every bound view.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
