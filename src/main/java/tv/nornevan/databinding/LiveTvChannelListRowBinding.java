/*
 * Binds a SectionGenreItemBean to a live TV channel row: a logo through the crypto package's
 * ImageLoader.loadImage, the proper name in channelNameText, the remote channel number in
 * channelNumberText, and two badges. eMediaBadge is shown when isEMedia() is true, and
 * favoriteBadge is shown when isFavorite() is true. setItem, setVariable with id 14, and a fieldId
 * 0 change on the observed item set bit 0 of dirtyFlags. setItem also requests a rebind.
 * executeBindings takes and clears the flags under the lock and writes the five views in one pass.
 * invalidateAll in the constructor forces the first pass even with no item.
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
import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class LiveTvChannelListRowBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView logoImage;
    public final ImageView eMediaBadge;
    /**
     * Private, so its visibility changes only in executeBindings, unlike the public eMediaBadge.
     */
    private final ImageView favoriteBadge;
    public final RelativeLayout rootLayout;
    // bit 0: item, bit 1: full rebind
    private long dirtyFlags = -1;
    public final CustomTextView channelNameText;
    private SectionGenreItemBean item;
    public final CustomTextView channelNumberText;

    public LiveTvChannelListRowBinding(DataBindingComponent bindingComponent, View root) {
        // One observable field: slot 0 is the item registered by setItem.
        super(bindingComponent, root, 1);
        // Six slots found by binding tag. The name is in slot 5 and the number in slot 4, so the
        // slot order differs from the field order.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.logoImage = (ImageView) bindings[1];
        this.logoImage.setTag(null);
        this.eMediaBadge = (ImageView) bindings[2];
        this.eMediaBadge.setTag(null);
        this.favoriteBadge = (ImageView) bindings[3];
        this.favoriteBadge.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.channelNameText = (CustomTextView) bindings[5];
        this.channelNameText.setTag(null);
        this.channelNumberText = (CustomTextView) bindings[4];
        this.channelNumberText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LiveTvChannelListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LiveTvChannelListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LiveTvChannelListRowBinding) DataBindingUtil.inflate(inflater, R.layout.row_live_tv_chanel_list, root, attachToRoot, bindingComponent);
    }

    public static LiveTvChannelListRowBinding bind(View view, DataBindingComponent component) {
        // A null or other tag fails equals and ends in the RuntimeException.
        if ("layout/row_live_tv_chanel_list_0".equals(view.getTag())) {
            return new LiveTvChannelListRowBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Only fieldId 0 sets the item bit and returns true so a rebind follows; other field ids do
     * nothing.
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
        // Moves observation to the new item, or drops it for null, before the field is replaced.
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
        String itemChannel_remote_number = null;
        String itemItemImage = null;
        int itemIsEMEDIAVISIBLEViewGONE = 0;
        boolean itemIsEMEDIA = false;
        synchronized (this) {
            // Taking and zeroing the flags together means a setItem during the pass sets bit 0
            // again and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SectionGenreItemBean item = this.item;
        // Mask 3 is the item bit or the full-rebind bit. With a null item the logo URL, name and
        // number are written as null, and both badges end up GONE.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                itemIsEMEDIA = item.isEMedia();
                itemIsFavorite = item.isFavorite();
                itemItemImage = item.getItemImage();
                itemProperName = item.getProperName();
                itemChannel_remote_number = item.getChannel_remote_number();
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
            // After this inversion, not-favourite selects 8 (GONE). For example, isFavorite() true
            // becomes false, which selects 0 (VISIBLE).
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
            // The logo uses loadImage from tv.nornevan.crypto.ImageLoader, not a fit variant.
            ImageLoader.loadImage(this.logoImage, itemItemImage);
            // Both badges and both texts are written in the same pass as the logo.
            this.eMediaBadge.setVisibility(itemIsEMEDIAVISIBLEViewGONE);
            this.favoriteBadge.setVisibility(itemIsFavoriteViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.channelNameText, itemProperName);
            TextViewBindingAdapter.setText(this.channelNumberText, itemChannel_remote_number);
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
            // Assigning 2 replaces a pending item bit, but 2 still passes the mask of 3 and
            // refreshes all five views.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
