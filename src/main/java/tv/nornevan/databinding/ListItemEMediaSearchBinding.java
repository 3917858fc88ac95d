/*
 * Binds a search row to a CategoryItem: it shows the name of the item's section and sends
 * container clicks to a CategoryDownloader. Two objects are observed: the item as local field 1,
 * registered by setItem, and its section as local field 0, registered in executeBindings(). A
 * change notice from either sets a dirty bit that makes the name be read again. executeBindings()
 * takes and clears the bits under a lock, writes the section name under mask 0xb, and on the
 * initial pass sets the font and attaches the click callback.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.eMedia.base.module.download.CategoryDownloader;
import tv.nornevan.eMedia.base.module.download.CategoryItem;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class ListItemEMediaSearchBinding extends ViewDataBinding
        implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView nameText;
    public final LinearLayout container;
    // variables
    private CategoryItem mItem;
    private CategoryDownloader mListener;
    // listeners
    private final View.OnClickListener mCallback3;
    // runtime
    private long mDirtyFlags = -1L;

    public ListItemEMediaSearchBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the section and 1 for the item.
        super(bindingComponent, root, 2);
        // Two tagged slots: 0 container, 1 nameText.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static ListItemEMediaSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/list_item_e_media_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemEMediaSearchBinding(bindingComponent, view);
    }

    /**
     * A change notice from the item marks bit 0x2, the same bit setItem uses, so the section is
     * read again.
     */
    private boolean onChangeItem(CategoryItem Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * A change notice from the section marks bit 0x1, which re-reads only what that section holds.
     */
    private boolean onChangeGenre(SectionGenreItemBean Genre, int fieldId) {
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
        // mItem and mListener are read when the click arrives. With no listener, nothing happens.
        CategoryItem item = mItem;

        boolean hasListener = mListener != null;
        if (hasListener) {
            CategoryDownloader listener = mListener;
            listener.downloadCategory(callbackArg_0, item);
        }
    }

    public void setListener(CategoryDownloader Listener) {
        // Bit 0x4 lies outside both mask 0xb and mask 0x8, so a new listener changes no view and
        // only affects the next click.
        mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * The item goes in as local field 1, which the override below routes to onChangeItem; the
     * section read in executeBindings() goes in as local field 0.
     */
    public void setItem(CategoryItem Item) {
        // Registering before storing moves observation from any previous item to this one.
        updateRegistration(1, Item);
        mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        // 18 is the id that setVariable sends to setItem.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the section and slot 1 is the item; an unknown slot returns false.
            case 0 :
                return onChangeGenre((SectionGenreItemBean) object, fieldId);
            case 1 :
                return onChangeItem((CategoryItem) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the bits together keeps a change made during the pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable : Listener
        CategoryDownloader listener = mListener;
        // variable : Item
        CategoryItem item = mItem;
        // variable : Item.Section.Name
        String itemSectionName = null;
        // variable : Item.Section
        SectionGenreItemBean itemSection = null;

        // 0xb = 0x1 (section) | 0x2 (item) | 0x8 (initial). A section change (0x1) gives 0x1 & 0xb
        // = 1, so the name is re-read. A listener change (0x4) gives 0, so the name is skipped.
        // Registering slot 0 again follows the item's current section.
        if ((dirtyFlags & 0xbL) != 0) {
                // variable : Item != null ? Item.Section : null
                itemSection = (item) != (null) ? item.getSection() : null;
                // observe Item.Section
                updateRegistration(0, itemSection);

            if((dirtyFlags & 0xbL) != 0) {
                // A null item or section leaves the name null, and that null is still written to
                // nameText.
                if(itemSection != null) {
                    // read Item.Section.Name
                    itemSectionName = itemSection.getName();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.nameText, itemSectionName);
        }
        // Runs only on the initial pass; the font and the callback do not depend on any variable.
        if ((dirtyFlags & 0x8L) != 0) {
                ImageLoader.setFont(nameText, "OS-SemiB");
            this.container.setOnClickListener(mCallback3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 8 and 18 reach the two setters; any other id returns false.
        switch (variableId) {
            case 8:
                setListener((CategoryDownloader) variable);
                return true;
            case 18:
                setItem((CategoryItem) variable);
                return true;
        }
        return false;
    }

    /**
     * Overwrites the initial -1 with exactly 0x8, so hasPendingBindings() stays true until the first pass clears
     * it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): Item.Section
        flag 1 (0x2L): Item
        flag 2 (0x4L): Listener
        flag 3 (0x8L): initial binding
    flag mapping end*/
}
