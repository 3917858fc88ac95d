/*
 * Binds a SectionGenreItemBean to a VOD song row: a fitted thumbnail, the proper name in subtitle,
 * and a favourite icon shown only for favourites. setItem and invalidateAll set bits in dirtyFlags
 * and request a rebind. executeBindings takes and clears them and refreshes all three views when
 * bit 0x1 (item) or 0x2 (full refresh) is set. The direct-play icon and the CDN text and layer are
 * found by id and exposed, but nothing here writes to them.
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

public class RowVodSongItemInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Adds slots 4 to 6 by view id; the constructor does not clear the tags of these views, unlike
     * slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_direct_play, 4);
        sViewsWithIds.put(R.id.video_playing_cdn_text_view, 5);
        sViewsWithIds.put(R.id.playing_item_cdn_layer_view, 6);
    }
    // views
    public final ImageView directPlayIcon;
    public final ImageView thumbnail;
    public final RelativeLayout rootLayout;
    private final ImageView favoriteIcon;
    public final View cdnLayer;
    // variables
    private SectionGenreItemBean item;
    public final CustomTextView cdnText;
    public final CustomTextView subtitle;

    /**
     * Pending bits: 0x1 item, 0x2 full refresh; invalidateAll in the constructor replaces the
     * starting -1 with 0x2.
     */
    private long dirtyFlags = -1L;
    public RowVodSongItemInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots, 0 to 3 from tagged views and 4 to 6 from the id map; each cast must match
        // the view type at its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.directPlayIcon = (android.widget.ImageView) bindings[4];
        this.thumbnail = (android.widget.ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.favoriteIcon = (android.widget.ImageView) bindings[2];
        this.favoriteIcon.setTag(null);
        this.cdnLayer = (android.view.View) bindings[6];
        this.cdnText = (tv.nornevan.customui.CustomTextView) bindings[5];
        this.subtitle = (tv.nornevan.customui.CustomTextView) bindings[3];
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public static RowVodSongItemInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowVodSongItemInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowVodSongItemInfoBinding)DataBindingUtil.inflate(inflater, tv.nornevan.R.layout.row_vod_song_item_info, root, attachToRoot, bindingComponent);
    }
    public static RowVodSongItemInfoBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null tag also fails, as equals on the literal is false for null, and the message shows
        // the tag found.
        if (!"layout/row_vod_song_item_info_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RowVodSongItemInfoBinding(bindingComponent, root);
    }
    private boolean onChangeItem(SectionGenreItemBean item, int fieldId) {
        // Only field id 0 sets bit 0x1; any other field id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the item as local field 0 and sets bit 0x1 before calling requestRebind().
     */
    public void setItem(SectionGenreItemBean Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 11 is the id setVariable routes to this setter.
        notifyPropertyChanged(11);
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
        // Copying and clearing under the lock keeps a bit set during this pass for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        SectionGenreItemBean item = this.item;
        // item.properName
        java.lang.String itemName = null;
        // item.itemImage
        java.lang.String itemThumbImageUrl = null;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item.favorite ? visible : gone
        int itemFactoriteViewVISIBLEViewINVISIBLE = 0;
        // item.favorite
        boolean itemFactorite = false;


        itemJavaLangObjectNull = (item) != (null);
        // Item values are read only when bit 0x1 or 0x2 is set and the item is non-null; otherwise
        // they stay null and false.
        if ((dirtyFlags & 0x3L) != 0 && itemJavaLangObjectNull) {


            itemThumbImageUrl = item.getItemImage();
            itemFactorite = item.isFavorite();


            itemName = item.getProperName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                if(itemFactorite) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }



            // Favourite true gives VISIBLE; false or a null item gives GONE. Example: setItem with
            // a non-favourite item sets 0x1, 0x1 & 0x3 is nonzero, so the icon goes GONE and the
            // thumbnail and subtitle reload.
            itemFactoriteViewVISIBLEViewINVISIBLE = ((itemFactorite) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // loadImageFit receives null when the item is null or has no image.
                ImageLoader.loadImageFit(this.thumbnail, itemThumbImageUrl);
                this.favoriteIcon.setVisibility(itemFactoriteViewVISIBLEViewINVISIBLE);
                TextViewBindingAdapter.setText(this.subtitle, itemName);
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
            case 11:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    /**
     * Overwrites pending bits with 0x2, which the 0x3 masks in executeBindings still catch.
     */
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
