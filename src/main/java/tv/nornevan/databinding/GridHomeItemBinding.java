/*
 * Binds a grid cell of four views to a CategoryHolder and a CategoryLauncher. Each setter records
 * its input as a bit in mDirtyFlags and asks for a rebind. executeBindings() later takes and
 * clears those bits under a lock, reads the holder's ChannelModel and pushes its image, name and
 * lock state into the views. The ChannelModel is observed as local field 0, so its own change
 * notices also set a dirty bit. Clicks on the container and on the lock icon both arrive at
 * _internalCallbackOnClick, which hands the current item to the listener.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.eMedia.base.module.launcher.CategoryHolder;
import tv.nornevan.eMedia.base.module.launcher.CategoryLauncher;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;

public class GridHomeItemBinding extends ViewDataBinding
        implements OnClickListener.Listener {

    /**
     * Both are null: no included layouts and no views looked up by id, so mapBindings locates all
     * four views through their binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageView itemImage;
    public final ImageView lockIcon;
    public final RelativeLayout container;
    public final TextView nameText;
    // variables
    private CategoryHolder mItem;
    private CategoryLauncher mListener;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    // runtime
    private long mDirtyFlags = -1L;

    public GridHomeItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields; only slot 0, the ChannelModel registered
        // in executeBindings(), is used.
        super(bindingComponent, root, 1);
        // Four binding slots: 0 container, 1 itemImage, 2 nameText, 3 lockIcon. Clearing each tag
        // after mapping leaves the views with no binding marker.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemImage = (ImageView) bindings[1];
        this.itemImage.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.lockIcon = (ImageView) bindings[3];
        this.lockIcon.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Sets 0x8, so the first pass attaches the click listeners and font and, because 0x8 is
        // inside mask 0xd, also fills all three views.
        invalidateAll();
    }

    public static GridHomeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static GridHomeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (GridHomeItemBinding)DataBindingUtil
                .inflate(inflater, R.layout.grid_home_item_list, root, attachToRoot, bindingComponent);
    }

    public static GridHomeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other view, for example one
        // from a different layout, makes bind throw.
        if (!"layout/grid_home_item_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GridHomeItemBinding(bindingComponent, view);
    }

    /**
     * Only field id 0, a change to the whole object, marks bit 0x1 and returns true. Any other id
     * returns false, so no rebind is requested.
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

    /**
     * Bit 0x2 is outside every mask in executeBindings() (0xd = 0x1|0x4|0x8), so a new listener changes no view;
     * it is only read when a click arrives.
     */
    public void setListener(CategoryLauncher Listener) {
        mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        // 8 is the variable id that setVariable routes back to this setter.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setItem(CategoryHolder Item) {
        // Bit 0x4 lies inside mask 0xd, so a new holder refills image, lock drawable and name. The
        // holder itself is not observed, only its category.
        mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        // 18 is the variable id that setVariable routes to setItem.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the ChannelModel that executeBindings() registers through
                // updateRegistration(0, ...).
                return onChangeItem((ChannelModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under one lock means a setter called during this pass
        // leaves its bit for the next pass instead of losing it.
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
        // variable : Item.Category.isLocked()
        boolean itemCategoryIsLocked = false;
        // variable : !Item.Category.isLocked()
        boolean inverseItemCategoryIsLocked = false;
        // variable : Item.Category
        ChannelModel itemCategory = null;
        // variable : lock icon drawable
        Drawable lockIconDrawable = null;

        // 0xd = 0x1 (category) | 0x4 (item) | 0x8 (initial). After only setItem, 0x4 & 0xd = 4, so
        // the values are recomputed. After only setListener, 0x2 & 0xd = 0, so nothing is read.
        // Re-registering slot 0 moves observation to the new category, or drops it when the
        // category is null.
        if ((dirtyFlags & 0xdL) != 0) {
                // variable : Item != null ? Item.Category : null
                itemCategory = (item) != (null) ? item.getCategory() : null;
                // observe Item.Category
                updateRegistration(0, itemCategory);

            if((dirtyFlags & 0xdL) != 0) {
                // A null item or category leaves name and image null and the locked flag false, so
                // the unlocked drawable is shown.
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
        // Uses the same mask as the computation above, so the views are written only when their
        // values were just recomputed.
        if ((dirtyFlags & 0xdL) != 0) {
            tv.nornevan.crypto.ImageLoader.loadImage(this.itemImage, itemCategoryItemImage);
            ImageViewBindingAdapter.setImageDrawable(this.lockIcon, lockIconDrawable);
            TextViewBindingAdapter.setText(this.nameText, itemCategoryName);
        }
        // Runs only on the initial pass, because the callbacks and the font depend on no variable.
        // Because the callbacks read mListener at click time, a later setListener needs no
        // reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(mCallback1);
            this.lockIcon.setOnClickListener(mCallback2);
            ImageLoader.setFont(nameText, "OS-SemiB");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including 0x2 from setListener alone, even though that bit changes
            // no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller that this layout has no such variable.
        switch (variableId) {
            case 8:
                setListener((CategoryLauncher) variable);
                return true;
            case 18:
                setItem((CategoryHolder) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR. Dropping pending bits is harmless because 0x8 alone
            // satisfies both masks, 0xd and 0x8.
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
