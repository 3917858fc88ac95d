/*
 * Binds one DailyMotionItem to a row layout: the item's 480 thumbnail goes through
 * ImageLoader.loadImageFit, its title goes into titleText, and favoriteIcon is visible only when
 * isFavorite() is true. setItem, setVariable with id 6, and a fieldId 0 change on the observed
 * item each set bit 0 of dirtyFlags. setItem also requests a rebind. Later, executeBindings takes
 * and clears the flags under the lock and writes all three views in one pass. The constructor
 * calls invalidateAll, which forces a first full pass, so the views are written even if no item is
 * ever set.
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
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.ui.util.ImageLoader;

public class DailyMotionItemInfoBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps three view ids to binding slots 4, 5 and 6 for mapBindings; executeBindings never
     * writes to those views, which are only exposed as fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView directPlayImage;
    public final ImageView thumbnailView;
    public final RelativeLayout rootLayout;
    private final ImageView favoriteIcon;
    public final View playingLayerView;
    // bit 0: item, bit 1: full rebind
    private long dirtyFlags = -1;
    private DailyMotionItem item;
    public final CustomTextView playingText;
    public final CustomTextView titleText;

    static {
        sViewsWithIds.put(R.id.image_direct_play, 4);
        sViewsWithIds.put(R.id.playing_item_dm_layer_view, 5);
        sViewsWithIds.put(R.id.video_playing_dm_text_view, 6);
    }

    public DailyMotionItemInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields; slot 0 is the item registered in setItem.
        super(bindingComponent, root, 1);
        // Seven slots: 0 to 3 are views found by their binding tag, whose tags are cleared below;
        // 4 to 6 come from sViewsWithIds and keep their tags.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.directPlayImage = (ImageView) bindings[4];
        this.thumbnailView = (ImageView) bindings[1];
        this.thumbnailView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.favoriteIcon = (ImageView) bindings[2];
        this.favoriteIcon.setTag(null);
        this.playingLayerView = (View) bindings[5];
        this.titleText = (CustomTextView) bindings[3];
        this.titleText.setTag(null);
        this.playingText = (CustomTextView) bindings[6];
        // Records this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    public static DailyMotionItemInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DailyMotionItemInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (DailyMotionItemInfoBinding) DataBindingUtil.inflate(inflater, R.layout.row_daily_motion_item_info, root, attachToRoot, bindingComponent);
    }

    public static DailyMotionItemInfoBinding bind(View view, DataBindingComponent component) {
        // Calling equals on the literal also covers a null tag, which then falls through to the
        // RuntimeException like any other mismatch.
        if ("layout/row_daily_motion_item_info_0".equals(view.getTag())) {
            return new DailyMotionItemInfoBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Only fieldId 0 marks the item bit and returns true so the base class rebinds; any other
     * field id is ignored and causes no refresh.
     */
    private boolean onChangeItem(DailyMotionItem item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    public void setItem(DailyMotionItem item) {
        // Moves observation to the new item before the field is replaced, so later changes on the
        // previous item no longer mark this row dirty.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Uses the same id 6 that setVariable accepts.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((DailyMotionItem) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        int itemIsFavVISIBLEViewGONE = 0;
        long dirtyFlags = 0;
        String itemThumbnail480Url = null;
        String itemTitle = null;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means that a setItem arriving during
            // the pass sets bit 0 again and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DailyMotionItem item = this.item;
        boolean itemIsFav = false;
        // Mask 3 covers the item bit and the full-rebind bit. For example, right after
        // construction the flags are 2, and 2 & 3 = 2, so with a null item the thumbnail URL and
        // title are written as null and the icon is hidden.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                itemThumbnail480Url = item.getThumbnail480Url();
                itemTitle = item.getTitle();
                itemIsFav = item.isFavorite();
            }
            if ((dirtyFlags & 3) != 0) {
                if (itemIsFav) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE.
            if (itemIsFav) {
                itemIsFavVISIBLEViewGONE = 0;
            } else {
                itemIsFavVISIBLEViewGONE = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            ImageLoader.loadImageFit(this.thumbnailView, itemThumbnail480Url);
            this.favoriteIcon.setVisibility(itemIsFavVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings, and again after any
            // setItem or invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6 is accepted; any other id returns false to tell the caller that this layout
        // has no such variable.
        switch (variableId) {
            case 6:
                setItem((DailyMotionItem) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR drops a pending item bit, but bit 1 alone still passes the
            // mask of 3 and refreshes every view.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
