/*
 * Binds one SectionGenreItemBean to a movie row: an ImageView filled through ImageLoader, two
 * icons shown or hidden by the item's eMedia and favorite flags, and a CustomTextView title.
 * setItem() or setVariable(14, ...) stores the item, sets dirty bit 0x1 and requests a rebind.
 * onFieldChange() sets the same bit when the registered item reports field id 0. executeBindings()
 * snapshots and clears the flags under the lock, reads the item once and writes all four views in
 * the same pass. Because the constructor ends with invalidateAll(), the first pass runs even
 * before any item is set, with every value at its default.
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

public class MovieItemListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes =
            null;
    /**
     * Null because every bound view here is reached through its slot in the mapBindings array, and
     * none is looked up by id.
     */
    private static final SparseIntArray sViewsWithIds =
            null;
    public final ImageView image;
    public final LinearLayout container;
    private final ImageView eMediaIcon;
    private final ImageView favoriteIcon;
    public final CustomTextView title;
    // variables
    private SectionGenreItemBean item;


    /**
     * Bit 0x1 marks a changed item and bit 0x2 a full refresh. executeBindings() redraws when either is set
     * (mask 0x3). Guarded by this object's lock. The constructor's invalidateAll() call replaces
     * the -1.
     */
    private long mDirtyFlags = -1;
    public MovieItemListBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields; slot 0 is the item that setItem()
        // registers.
        super(bindingComponent, root, 1);
        // Fills five slots: 0 container, 1 image, 2 eMedia icon, 3 favorite icon, 4 title. The
        // casts below depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.eMediaIcon = (ImageView) bindings[2];
        this.eMediaIcon.setTag(null);
        this.favoriteIcon = (ImageView) bindings[3];
        this.favoriteIcon.setTag(null);
        this.title = (CustomTextView) bindings[4];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public static MovieItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The four-argument overload does the actual
        // inflation of R.layout.row_movie_item_list.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MovieItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MovieItemListBinding) DataBindingUtil.inflate(inflater, R.layout.row_movie_item_list, root, attachToRoot, bindingComponent);
    }
    public static MovieItemListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this exact layout string is accepted. Any other tag, null
        // included, throws RuntimeException before a binding is built.
        if (!"layout/row_movie_item_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MovieItemListBinding(bindingComponent, view);
    }
    /**
     * Only field id 0 marks the row dirty and returns true. Any other id returns false and leaves
     * mDirtyFlags unchanged, so no redraw follows.
     */
    private boolean onItemChanged(SectionGenreItemBean item, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            default:
                return false;
        }
    }

    public void setItem(SectionGenreItemBean item) {
        // Registers the new item in observed slot 0 before storing it, so later change reports
        // reach onFieldChange(). A null item is still stored, and executeBindings() then uses its
        // defaults.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        // 14 is the same variable id that setVariable() dispatches to this setter.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the item passed to updateRegistration(0, item) in setItem(). Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((SectionGenreItemBean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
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

        // Values are read only when bit 0x1 or 0x2 is set. With item null every value keeps its
        // default: both icons end GONE, and the image call and the title both get null.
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


                // eMedia true gives VISIBLE and false gives GONE.
                itemEMediaViewGONEViewVISIBLE = itemEMedia ? View.VISIBLE : View.GONE;
            // itemFavoriteBoolean is the negation of favorite. So favorite true maps to VISIBLE,
            // and favorite false or a null item maps to GONE.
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

            // This uses the same 0x3 test as the read step, so views are written only in a pass
            // that also read the item, and all four change together.
            ImageLoader.loadMovieImageNoCrossFade(this.image, itemItemImage);
            this.eMediaIcon.setVisibility(itemEMediaViewGONEViewVISIBLE);
            this.favoriteIcon.setVisibility(itemFavoriteViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.title, itemProperName);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is from a setItem(), a field change or
            // invalidateAll() until the next executeBindings() clears the flags.
            return (mDirtyFlags != 0);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 14 is accepted. A value of another type fails the cast with ClassCastException.
        // Any other id returns false and leaves the binding unchanged.
        switch (variableId) {
            case 14:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x2 alone makes executeBindings() redraw everything, so a
            // pending 0x1 need not be kept.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
