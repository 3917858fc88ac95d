/*
 * Binds a grid cell of container, image, name and lock icon to a CategoryHolder's ChannelModel and
 * routes clicks to a CategoryLauncher. executeBindings() takes and clears the dirty bits under a
 * lock and reads the holder's category, registering it as observed local field 0. It then writes
 * the image, name and lock drawable, and on the initial pass it first attaches the two click
 * callbacks and the font. Change notices from the observed ChannelModel set bit 0x1 through
 * onFieldChange and onChangeItem.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.eMedia.base.module.launcher.CategoryHolder;
import tv.nornevan.eMedia.base.module.launcher.CategoryLauncher;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;

public class ListItemEMediaGridBinding extends ViewDataBinding
        implements OnClickListener.Listener {

    /**
     * No included layouts and no id table, so all four views are found by binding tag.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RelativeLayout container;
    public final ImageView itemImage;
    public final ImageView lockIcon;
    /**
     * Kept private, unlike the other views, so only this class writes the name text.
     */
    private final TextView nameText;
    // variables
    private CategoryHolder mItem;
    private CategoryLauncher mListener;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    // runtime
    private long mDirtyFlags = -1L;

    public ListItemEMediaGridBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the ChannelModel in executeBindings().
        super(bindingComponent, root, 1);
        // Slots: 0 container, 1 itemImage, 2 nameText, 3 lockIcon.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.itemImage = (ImageView) bindings[1];
        this.itemImage.setTag(null);
        this.lockIcon = (ImageView) bindings[3];
        this.lockIcon.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static ListItemEMediaGridBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view that lacks this layout's tag.
        if (!"layout/list_item_e_media_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemEMediaGridBinding(bindingComponent, view);
    }

    /**
     * Only field id 0 marks bit 0x1 and asks for a rebind; any other id returns false.
     */
    private boolean onChangeItem(ChannelModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // mItem and mListener are read at click time. Without a listener the click is dropped, and
        // a null item is passed through as it is.
        switch(sourceId) {
            case 1: {
                // item click listener
                CategoryHolder item = mItem;

                boolean hasListener = mListener != null;
                if (hasListener) {
                    CategoryLauncher listener = mListener;
                    listener.onCategorySelected(callbackArg_0, item);
                }
                break;
            }
            case 2: {
                // lock icon click listener
                CategoryHolder item = mItem;

                boolean hasListener = mListener != null;
                if (hasListener) {
                    CategoryLauncher listener = mListener;
                    listener.onCategoryDetails(callbackArg_0, item);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the category registered in executeBindings(); every other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ChannelModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset share one lock, so bits set during this pass survive for the
        // next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable : Listener
        CategoryLauncher listener = mListener;
        // variable : Item
        CategoryHolder item = mItem;
        // variable : Item.Category.Name
        String itemCategoryName = null;
        // variable : Item.Category.ItemImage
        String itemCategoryItemImage = null;
        // variable : !Item.Category.isLocked()
        boolean inverseItemCategoryIsLocked = false;
        // variable : Item.Category.isLocked()
        boolean itemCategoryIsLocked = false;
        // variable : Item.Category
        ChannelModel itemCategory = null;
        // variable : lock icon drawable
        Drawable lockIconDrawable = null;

        // 0xd = 0x1 (category) | 0x4 (item) | 0x8 (initial). A change notice from the category
        // alone (0x1) still re-reads all three values. Registering slot 0 again moves observation
        // to the current category.
        if ((dirtyFlags & 0xdL) != 0) {
                // variable : Item != null ? Item.Category : null
                itemCategory = (item) != (null) ? item.getCategory() : null;
                // observe Item.Category
                updateRegistration(0, itemCategory);

            if((dirtyFlags & 0xdL) != 0) {
                // When the item or its category is null, the name and image stay null and locked
                // stays false, which selects the unlocked drawable.
                if(itemCategory != null) {
                    // read Item.Category.Name
                    itemCategoryName = itemCategory.getName();
                    // read Item.Category.ItemImage
                    itemCategoryItemImage = itemCategory.getItemImage();
                    // read Item.Category.isLocked()
                     itemCategoryIsLocked = itemCategory.isLocked();
                }
                // read !Item.Category.isLocked()
               inverseItemCategoryIsLocked = !itemCategoryIsLocked;
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(inverseItemCategoryIsLocked) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                    // read !Item.Category.isLocked() ? e_media_unlocked : e_media_locked
                 lockIconDrawable = inverseItemCategoryIsLocked ? getDrawableFromResource(lockIcon, R.drawable.e_media_unlocked) : getDrawableFromResource(lockIcon, R.drawable.e_media_locked);
        }
        // Runs only on the initial pass and before the value writes below, so the font is already
        // on nameText when its first text is set.
        if ((dirtyFlags & 0x8L) != 0) {
                this.container.setOnClickListener(mCallback1);
                this.lockIcon.setOnClickListener(mCallback2);
                ImageLoader.setFont(nameText, "OS-SemiB");
        }
        // Writes only when the category values were recomputed under the same mask.
        if ((dirtyFlags & 0xdL) != 0) {
            tv.nornevan.crypto.ImageLoader.loadImage(this.itemImage, itemCategoryItemImage);
            ImageViewBindingAdapter.setImageDrawable(this.lockIcon, lockIconDrawable);
            TextViewBindingAdapter.setText(this.nameText, itemCategoryName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial 0x8, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces -1 with 0x8, which satisfies both masks used in executeBindings().
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): Item.Category
        flag 1 (0x2L): Listener
        flag 2 (0x4L): Item
        flag 3 (0x8L): initial binding
        flag 4 (0x10L): Item.Category locked
        flag 5 (0x20L): Item.Category unlocked
    flag mapping end*/
}
