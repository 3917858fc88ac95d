/*
 * Binds one SectionGenreItemBean to a search-result row, but only the favorite icon's visibility
 * follows the item. The icon is VISIBLE when isFavorite() is true and GONE otherwise, including
 * when no item is set. setItem() registers the item in observed slot 0 and sets dirty bit 0x1.
 * onFieldChange() routes reports for that slot to onItemChanged(), which sets the same bit for
 * field id 0. executeBindings() snapshots and clears the flags under the lock and applies the
 * visibility whenever bit 0x1 or 0x2 is set.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class SearchResultItemInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes =
            null;
    /**
     * The image is found by id into slot 2 and the title into slot 3. executeBindings() never sets either, so
     * they keep whatever the layout or the caller puts there.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_search_item_image, 2);
        sViewsWithIds.put(R.id.tv_search_item_text, 3);
    }
    public final ImageView image;
    public final LinearLayout container;
    private final ImageView favoriteIcon;
    public final CustomTextView title;
    // variables
    private SectionGenreItemBean item;


    /**
     * Starts at -1, so hasPendingBindings() is true from construction until the constructor's
     * invalidateAll() sets 0x2. Bit 0x1 marks a changed item.
     */
    private long mDirtyFlags = -1;
    public SearchResultItemInfoBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: slot 0, the item.
        super(bindingComponent, root, 1);
        // Four slots: 0 container, 1 favorite icon, 2 image, 3 title. Only the first two have
        // their tags cleared; the other two come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[2];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.favoriteIcon = (ImageView) bindings[1];
        this.favoriteIcon.setTag(null);
        this.title = (CustomTextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    public static SearchResultItemInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchResultItemInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates R.layout.row_search_result_item_info with the given component; the cast relies
        // on that layout producing this class.
        return (SearchResultItemInfoBinding) DataBindingUtil.inflate(inflater, R.layout.row_search_result_item_info, root, attachToRoot, bindingComponent);
    }
    public static SearchResultItemInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not exactly this layout string, a null tag included, by
        // throwing RuntimeException.
        if (!"layout/row_search_result_item_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultItemInfoBinding(bindingComponent, view);
    }
    private boolean onItemChanged(SectionGenreItemBean item, int fieldId) {
        // Field id 0 sets bit 0x1 under the lock and returns true. Every other id returns false
        // with no flag change.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    public void setItem(SectionGenreItemBean item) {
        // The item is registered in slot 0 before it is stored, so change reports for it are
        // routed through onFieldChange().
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        // 14 matches the id that setVariable() hands to setItem().
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        SectionGenreItemBean item = this.item;
        boolean itemFavoriteBoolean = false;
        int itemFavoriteViewGONEViewVISIBLE = 0;
        boolean itemFavorite = false;

        // With item null, itemFavorite stays false, its negation is true, and the icon gets GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.favorite
                    itemFavorite = item.isFavorite();
                }
            // Inverts favorite, so favorite true gives VISIBLE and favorite false gives GONE.
            if (!itemFavorite) {
                itemFavoriteBoolean = true;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemFavoriteBoolean) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }


                itemFavoriteViewGONEViewVISIBLE = itemFavoriteBoolean ? View.GONE : View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the favorite icon is written. The item's eMedia, image and name are not read
            // for this row.
            this.favoriteIcon.setVisibility(itemFavoriteViewGONEViewVISIBLE);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setItem(), field change or invalidateAll() until executeBindings()
            // resets the flags.
            return (mDirtyFlags != 0);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 14 is handled, with an unchecked cast. Other ids return false.
        switch (variableId) {
            case 14:
                setItem((SectionGenreItemBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2 in place of any pending bits; 0x2 alone passes the 0x3 test, so the icon
            // is refreshed on the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
