/*
 * Binds a MediaState to a tab header: the icon is the session's active or inactive image, the
 * title color follows the same active flag, and the title text is the session type in upper case.
 * Changes from the state arrive through onFieldChange as bit 0x1 (field 0) or 0x2 (field 15), and
 * invalidateAll sets 0x4. executeBindings takes and clears these bits, then sets 0x20 or 0x40 on
 * its local copy to fetch only the session image it will show.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.eMedia.session.MediaState;
import tv.nornevan.eMedia.session.TabLabels;

public class TabHeaderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * No id map: slots 0 to 2 are all tagged views, and each has its tag cleared in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final LinearLayout root;
    private final ImageView tabIcon;
    private final TextView tabTitle;
    // variables
    private MediaState tabItem;

    /**
     * The starting -1 is overwritten with 0x4 by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;
    public TabHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.tabIcon = (android.widget.ImageView) bindings[1];
        this.tabIcon.setTag(null);
        this.tabTitle = (android.widget.TextView) bindings[2];
        this.tabTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * A null tag fails too, since equals on the literal is false for null.
     */
    public static TabHeaderBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/tab_header_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TabHeaderBinding(bindingComponent, root);
    }
    private boolean onChangeTab(MediaState tab, int fieldId) {
        // Field 0 sets 0x1 and field 15 sets 0x2, both returning true so a rebind follows; any
        // other field id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTab((MediaState) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // tab.type.toUpperCase()
        java.lang.String tabTypeToUpperCase = null;
        // tabItem.active
        boolean tabItemActive = false;
        // tabItem.active ? selected title color : unselected title color
        int tabTitleTextColor = 0;
        // tab.type
        java.lang.String tabType = null;
        // tabItem.session
        TabLabels tabItemSession = null;
        // tabItem.session.imageInactive
        java.lang.String tabItemSessionImageInactive = null;
        // tabItem.session.imageActive
        java.lang.String tabItemSessionImageActive = null;
        // tabItem
        MediaState tabItem = this.tabItem;
        // tabItem.active ? tabItem.session.imageActive : tabItem.session.imageInactive
        java.lang.String tabItemActiveTabItemSessionImageActiveTabItemSessionImageInactive = null;


        // Any of bits 0x1, 0x2 and 0x4 recomputes the active flag; a null tabItem counts as
        // inactive.
        if ((dirtyFlags & 0x7L) != 0) {


            if (tabItem != null) {
                tabItemActive = tabItem.isActive();
            }
            if((dirtyFlags & 0x7L) != 0) {
                // The extra bits go on the local copy only, after this.dirtyFlags was already
                // cleared, so they never show as pending.
                if(tabItemActive) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // getColorFromResource reads the color through tabTitle; a null tabItem picks the
            // unselected color.
            tabTitleTextColor = tabItemActive ? getColorFromResource(tabTitle, R.color.color_tab_title_selected) : getColorFromResource(tabTitle, R.color.color_tab_title_unselected);
            // The type text is recomputed only for 0x1 or 0x4, not for field 15's bit 0x2;
            // toUpperCase uses the default locale, and a null session or type leaves the text
            // null.
            if ((dirtyFlags & 0x5L) != 0) {
                if (tabItem != null) {
                    tabItemSession = tabItem.getSession();
                }
                if (tabItemSession != null) {
                    tabType = tabItemSession.getType();
                }
                if (tabType != null) {
                    tabTypeToUpperCase = tabType.toUpperCase();
                }
            }
        }
        // the inactive image is only needed for flag 0x20, the active one for flag 0x40
        if ((dirtyFlags & 0x60L) != 0) {
            if (tabItem != null) {
                tabItemSession = tabItem.getSession();
            }
            if ((dirtyFlags & 0x20L) != 0 && tabItemSession != null) {
                tabItemSessionImageInactive = tabItemSession.getImageInactive();
            }
            if ((dirtyFlags & 0x40L) != 0 && tabItemSession != null) {
                tabItemSessionImageActive = tabItemSession.getImageActive();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: an active tab after a field 15 change has bits 0x2 and 0x40, so imageActive
            // is loaded and the selected color set, while 0x2 & 0x5 is zero and the title text
            // stays.
            tabItemActiveTabItemSessionImageActiveTabItemSessionImageInactive = ((tabItemActive) ? (tabItemSessionImageActive) : (tabItemSessionImageInactive));
        }
        if ((dirtyFlags & 0x7L) != 0) {

                ImageLoader.loadImage(this.tabIcon, tabItemActiveTabItemSessionImageActiveTabItemSessionImageInactive);
                this.tabTitle.setTextColor(tabTitleTextColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                TextViewBindingAdapter.setText(this.tabTitle, tabTypeToUpperCase);
        }
        // The font is applied only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

                ImageLoader.setFont(this.tabTitle, "OS-ExtraB");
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
        // Returns false for every id, so no variable is set through this path.
        return false;
    }

    /**
     * Replaces pending bits with 0x4, which passes the 0x7, 0x5 and 0x4 masks.
     */
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
