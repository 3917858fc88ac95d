/*
 * Binds one SectionGenreItemBean and a SectionClickHandler to a live-item row: thumbnail image,
 * title text, a favourite icon shown or hidden, and a click listener on the item layout. Each
 * setter stores its value, sets a bit in dirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose mask they hit. Bit
 * 0x1 means the item changed and 0x4 means a full refresh, which alone applies the click listener
 * and the font. Clicks go through _internalCallbackOnClick, which reads the current listener and
 * item when the click happens.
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

public class EMediaLiveItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Adds the two layout ids as binding slots 5 and 6, so mapBindings returns those views too;
     * only slots 0 to 4 have their tags cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_whole_layout_id, 5);
        sViewsWithIds.put(R.id.homepage_progressBar_loading, 6);
    }
    // views
    public final ProgressBar loadingProgress;
    public final ImageView thumbnail;
    public final RelativeLayout itemLayout;
    public final TextView title;
    public final FrameLayout frame;
    private final LinearLayout infoLayout;
    private final ImageView favoriteIcon;
    // variables
    private SectionClickHandler itemListener;
    private SectionGenreItemBean item;
    // listeners
    private final View.OnClickListener clickHandler;

    /**
     * Pending-change bits read and cleared by executeBindings: 0x1 item, 0x2 listener, 0x4 full
     * refresh. The constructor's invalidateAll overwrites the starting -1 with 0x4.
     */
    private long dirtyFlags = -1L;
    public EMediaLiveItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots; each cast below must match the view type at that slot, or a
        // ClassCastException is thrown here.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.loadingProgress = (android.widget.ProgressBar) bindings[6];
        this.thumbnail = (android.widget.ImageView) bindings[2];
        this.thumbnail.setTag(null);
        this.itemLayout = (android.widget.RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.title.setTag(null);
        this.frame = (android.widget.FrameLayout) bindings[5];
        this.infoLayout = (android.widget.LinearLayout) bindings[0];
        this.infoLayout.setTag(null);
        this.favoriteIcon = (android.widget.ImageView) bindings[4];
        this.favoriteIcon.setTag(null);
        setRootTag(root);
        // listeners
        clickHandler = new OnClickListener(this, 1);
        invalidateAll();
    }
    public static EMediaLiveItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null tag also fails, since equals on the literal returns false for null; the message
        // shows the tag that was found.
        if (!"layout/e_media_live_item_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new EMediaLiveItemBinding(bindingComponent, root);
    }
    private boolean onChangeItem(SectionGenreItemBean item, int fieldId) {
        // Only field id 0 sets the item bit and returns true; any other field id leaves dirtyFlags
        // unchanged and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // itemListener
        SectionClickHandler itemListener = this.itemListener;
        // item
        SectionGenreItemBean item = this.item;
        // itemListener != null
        boolean itemListenerJavaLangObjectNull = false;



        // A null listener makes the click do nothing; the item is passed as read above and may
        // itself be null.
        itemListenerJavaLangObjectNull = (itemListener) != (null);
        if (itemListenerJavaLangObjectNull) {


            itemListener.onItemClick(callbackArg_0, item);
        }
    }
    public void setItemListener(SectionClickHandler ItemListener) {
        this.itemListener = ItemListener;
        synchronized (this) {
            // Bit 0x2 is not tested in executeBindings(), because the click path reads the field directly.
            dirtyFlags |= 0x2L;
        }
        // The id passed here matches case 8 in setVariable.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setItem(SectionGenreItemBean Item) {
        // Registering as local field 0 routes later change notifications from this item to
        // onFieldChange and then onChangeItem.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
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
        // Copying and zeroing the bits under the lock means a setter called during binding sets a
        // fresh bit for the next pass instead of having it cleared unseen.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        SectionGenreItemBean item = this.item;
        // item.name
        java.lang.String itemName = null;
        // item.item_image
        java.lang.String itemItemImage = null;
        // item.favorite
        boolean itemFavorite = false;
        // !item.favorite ? gone : visible
        int itemFavoriteViewGONEViewVISIBLE = 0;
        // !item.favorite
        boolean itemFavorite1 = false;



        // Item data is read for bit 0x1 or 0x4. Example: after setItem alone dirtyFlags is 0x1;
        // 0x1 & 0x5 is nonzero, so title, image and icon refresh, while 0x1 & 0x4 is zero, so the
        // listener and font steps are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            if (item != null) {


                itemName = item.getName();
                itemItemImage = item.item_image;


                itemFavorite = item.isFavorite();
            }
            // With a null item the name and image stay null and favourite stays false, so the
            // title and thumbnail get null and the icon becomes GONE.
            itemFavorite1 = !itemFavorite;
            if((dirtyFlags & 0x5L) != 0) {
                if(itemFavorite1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }



            itemFavoriteViewGONEViewVISIBLE = ((itemFavorite1) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

                ImageLoader.loadImage(this.thumbnail, itemItemImage);
                TextViewBindingAdapter.setText(this.title, itemName);
                this.favoriteIcon.setVisibility(itemFavoriteViewGONEViewVISIBLE);
        }
        // Only a full refresh (bit 0x4 from invalidateAll) reattaches the click listener and sets
        // the title font.
        if ((dirtyFlags & 0x4L) != 0) {

                this.itemLayout.setOnClickListener(clickHandler);
                ImageLoader.setFont(this.title, "OS-SemiB");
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
            case 8:
                setItemListener((SectionClickHandler) variable);
                return true;
            case 18:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    /**
     * Overwrites pending bits with 0x4 instead of OR-ing; 0x4 still passes both masks
     * executeBindings tests (0x5 and 0x4).
     */
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
