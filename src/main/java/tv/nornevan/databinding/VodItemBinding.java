/*
 * Fills a video list item from a SectionGenreItemBean: its image, its name, a lock icon shown only
 * for categories, and a favourite marker. Clicks on the item layout go to a SectionClickHandler.
 * setItem and setListener store their values, set dirty bits and schedule a pass, and a change
 * notification from the observed bean sets the item bit again. executeBindings reads the bean when
 * the item or setup bit is set and pushes every derived value to the views. The click callback
 * attached on setup reads the current listener and item only when a click happens.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.eMedia.base.module.rows.SectionClickHandler;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class VodItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    public final ProgressBar progressBar;
    public final ImageView image;
    public final FrameLayout itemWholeLayout;
    private final LinearLayout mboundView0;
    public final ImageView mboundView5;
    public final RelativeLayout itemLayout;
    public final TextView mboundView3;
    private final ImageView mboundView4;

    private final View.OnClickListener mCallback1;

    private SectionClickHandler mListener;
    private SectionGenreItemBean mItem;

    static {
        sViewsWithIds.put(R.id.item_whole_layout_id, 6);
        sViewsWithIds.put(R.id.homepage_progressBar_loading, 7);
    }

    public VodItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Eight slots: 6 and 7 come from the ids in sViewsWithIds and keep their tags, while every
        // other slot has its binding tag cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[7];
        this.image = (ImageView) bindings[2];
        this.image.setTag(null);
        this.itemWholeLayout = (FrameLayout) bindings[6];
        this.itemLayout = (RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Created after the views are resolved; attached to itemLayout only on a pass with bit 4.
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static VodItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals test and ends in the exception.
        if ("layout/e_media_vod_item_layout_0".equals(view.getTag()))
            return new VodItemBinding(bindingComponent, view);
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
        // Only field id 0 sets the item bit and returns true to ask for a rebind. Other property
        // ids leave the views as they are.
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
        // Snapshot and clear under the lock, so a bit that a setter sets mid-pass stays for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Drawable androidDrawableMboundView5JavaLangObjectNullDrawableMboundView5AndroidDrawableE_media_lockedE_media_unlocked = null;
        int androidVisibilityItemIsCategoryVisibleGone = 0;
        boolean itemIsCategory = false;
        boolean itemIsFavorite = false;
        String itemName = null;
        int androidVisibilityMboundView4 = 0;
        SectionClickHandler listener = this.mListener;
        SectionGenreItemBean item = this.mItem;
        String itemImage = null;
        // Mask 5 is bit 1 (item) or bit 4 (setup), so the listener bit 2 alone changes no view. A
        // null item leaves all three flags false and the name and image null.
        if ((5 & dirtyFlags) != 0) {
            boolean itemIsLockedNot = false;
            boolean itemIsLocked = false;
            if (item != null) {
                itemIsLocked = item.isLocked();
                itemName = item.getName();
                itemImage = item.item_image;
                itemIsCategory = item.isCategory();
                itemIsFavorite = item.isFavorite();
            }
            itemIsLockedNot = !itemIsLocked;
            if ((5 & dirtyFlags) != 0) {
                if (itemIsCategory) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if ((5 & dirtyFlags) != 0) {
                if (itemIsLockedNot) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // Category items show mboundView5 with 0 (View.VISIBLE); all other items hide it with
            // 8 (View.GONE).
            androidVisibilityItemIsCategoryVisibleGone = itemIsCategory ? 0 : 8;
            boolean itemIsFavoriteNot = !itemIsFavorite;
            if ((5 & dirtyFlags) != 0) {
                if (itemIsFavoriteNot) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            // The lock drawable is resolved on every such pass. Example: isLocked() true,
            // isCategory() false and isFavorite() true give the locked drawable, mboundView5 gone
            // so the icon is hidden, and mboundView4 visible. A null item gives the unlocked
            // drawable with both icons gone.
            androidDrawableMboundView5JavaLangObjectNullDrawableMboundView5AndroidDrawableE_media_lockedE_media_unlocked = itemIsLockedNot ? getDrawableFromResource(this.mboundView5, R.drawable.e_media_unlocked) : getDrawableFromResource(this.mboundView5, R.drawable.e_media_locked);
            // A non-favourite hides mboundView4 with 8 (View.GONE); a favourite leaves it at 0.
            androidVisibilityMboundView4 = itemIsFavoriteNot ? 8 : 0;
        }
        if ((5 & dirtyFlags) != 0) {
            ImageLoader.loadImage(this.image, itemImage);
            TextViewBindingAdapter.setText(this.mboundView3, itemName);
            // The drawable is set even for a non-category item, and the next line then hides that
            // view.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView5, androidDrawableMboundView5JavaLangObjectNullDrawableMboundView5AndroidDrawableE_media_lockedE_media_unlocked);
            this.mboundView5.setVisibility(androidVisibilityItemIsCategoryVisibleGone);
            this.mboundView4.setVisibility(androidVisibilityMboundView4);
        }
        if ((4 & dirtyFlags) != 0) {
            // Runs only when bit 4 is set, once per invalidateAll.
            this.itemLayout.setOnClickListener(this.mCallback1);
            ImageLoader.setFont(this.mboundView3, "OS-SemiB");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 8 routes to setListener and id 18 to setItem; other ids return false.
        switch (variableId) {
            case 8:
                setListener((SectionClickHandler) variable);
                return true;
            case 18:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns only the setup bit. Mask 5 includes bit 4, so the next pass rereads the item
            // as well as attaching the click callback and setting the font.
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

    public void setListener(SectionClickHandler listener) {
        this.mListener = listener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setItem(SectionGenreItemBean item) {
        // Local field id 0 is the case that onFieldChange routes to onChangeItem.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding that property 18 changed, then schedules the pass
        // that applies bit 1.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceViewId, View callbackArg_0) {
        // Read at click time, so the newest setListener and setItem values apply even if no pass
        // has run since. Without a listener the click does nothing, and a null item is passed
        // through.
        SectionClickHandler listener = this.mListener;
        SectionGenreItemBean item = this.mItem;
        boolean listenerNotNull = listener != null;
        if (listenerNotNull) {
            listener.onItemClick(callbackArg_0, item);
        }
    }
}
