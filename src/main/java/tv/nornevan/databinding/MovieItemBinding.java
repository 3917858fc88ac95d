/*
 * Fills a list item with a SectionGenreItemBean's name, image and favourite marker, and sends
 * clicks on the item layout to a SectionClickHandler. setItem and setListener store their values,
 * set dirty bits and schedule a pass. executeBindings takes the flags and, when the item or setup
 * bit is set, reads the item and pushes its values to the views. The handler is never applied
 * during a pass; the click callback attached on setup reads mListener and mItem when the click
 * happens.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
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

/**
 * Binds a SectionGenreItemBean and a SectionClickHandler to the item layout. Dirty bits: 1 is the
 * item, 2 is the listener and 4 is the one-time setup set by invalidateAll. Bits 8 and 16 are only
 * ever set on the local copy inside executeBindings().
 */
public class MovieItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 4 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;
    public final ProgressBar progressBar;
    public final ImageView image;
    public final FrameLayout itemWholeLayout;
    private final LinearLayout mboundView0;
    private final ImageView mboundView4;
    public final RelativeLayout itemLayout;
    public final TextView mboundView3;
    private final View.OnClickListener mCallback1;
    private SectionGenreItemBean mItem;
    private SectionClickHandler mListener;

    static {
        sViewsWithIds.put(R.id.item_whole_layout_id, 5);
        sViewsWithIds.put(R.id.homepage_progressBar_loading, 6);
    }

    public MovieItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots: indices 5 and 6 come from the ids in sViewsWithIds and keep their tags,
        // while every other slot has its binding tag cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[6];
        this.image = (ImageView) bindings[2];
        this.image.setTag(null);
        this.itemWholeLayout = (FrameLayout) bindings[5];
        this.itemLayout = (RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Created after the views are resolved. It is attached to itemLayout only in a pass that
        // carries bit 4.
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static MovieItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals test and ends in the exception.
        if ("layout/e_media_movie_item_layout_0".equals(view.getTag()))
            return new MovieItemBinding(bindingComponent, view);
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
        // Only field id 0 marks the item dirty and returns true to ask for a rebind. A
        // notification for any other property id is ignored and leaves the views as they are.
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
        long dirtyFlags = -1;
        // Snapshot and clear under the lock, so a bit that a setter sets while this pass runs
        // stays in mDirtyFlags for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int androidVisibilityMboundView4 = 0;
        boolean itemIsFavorite = false;
        String itemImage = null;
        SectionGenreItemBean item = this.mItem;
        SectionClickHandler listener = this.mListener;
        String itemName = null;
        // Mask 5 is bits 1 and 4, meaning the item changed or this is the setup pass. A null item
        // leaves name and image null and favourite false.
        if ((5 & dirtyFlags) != 0) {
            if (item != null) {
                itemName = item.getName();
                itemImage = item.item_image;
                itemIsFavorite = item.isFavorite();
            }
            boolean itemIsFavoriteNot = !itemIsFavorite;
            if ((5 & dirtyFlags) != 0) {
                if (itemIsFavoriteNot) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // A non-favourite hides mboundView4 with 8 (View.GONE). Example: isFavorite() true
            // keeps 0 (View.VISIBLE), while false or a null item gives 8.
            if (itemIsFavoriteNot) {
                androidVisibilityMboundView4 = 8;
            }
        }
        if ((5 & dirtyFlags) != 0) {
            // Runs under the same mask as the read above, so a change to only the listener (bit 2)
            // updates no view.
            ImageLoader.loadImage(this.image, itemImage);
            TextViewBindingAdapter.setText(this.mboundView3, itemName);
            this.mboundView4.setVisibility(androidVisibilityMboundView4);
        }
        if ((4 & dirtyFlags) != 0) {
            this.itemLayout.setOnClickListener(this.mCallback1);
            ImageLoader.setFont(this.mboundView3, "OS-SemiB");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Ids other than 18 and 8 are not handled here and return false.
            case 18:
                setItem((SectionGenreItemBean) variable);
                return true;
            case 8:
                setListener((SectionClickHandler) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so item or listener bits already waiting are replaced. The
            // next pass still rebinds the item values, because mask 5 includes bit 4.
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
        // Local field id 0 matches the case in onFieldChange that routes to onChangeItem.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setListener(SectionClickHandler listener) {
        this.mListener = listener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceViewId, View callbackArg_0) {
        // Both fields are read at click time, so the latest setListener and setItem values apply
        // even before a pass runs. With no listener the click is ignored, and a null item is
        // passed on as is.
        SectionClickHandler listener = this.mListener;
        SectionGenreItemBean item = this.mItem;
        boolean listenerNotNull = listener != null;
        if (listenerNotNull) {
            listener.onItemClick(callbackArg_0, item);
        }
    }
}
