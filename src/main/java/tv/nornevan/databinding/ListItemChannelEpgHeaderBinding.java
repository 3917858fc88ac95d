/*
 * Shows the date of a ChannelEPGModel.ProgramListingBean in a header row. setEpgListing sets bit
 * 0x1 and requests a rebind. executeBindings() copies and clears the bits, then writes the
 * listing's date when bit 0x1 or the initial bit 0x2 is set. Nothing inside the listing is
 * observed.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.epg.ChannelEPGModel;

public class ListItemChannelEpgHeaderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final LinearLayout container;
    public final CustomTextView dateText;
    // variables
    private ChannelEPGModel.ProgramListingBean epgListing;
    // runtime
    private long mDirtyFlags = -1L;

    public ListItemChannelEpgHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields, so onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        // Two slots, both found by binding tag: 0 container and 1 dateText.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.dateText = (CustomTextView) bindings[1];
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ListItemChannelEpgHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view that lacks this layout's tag.
        if (!"layout/list_item_channel_epg_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemChannelEpgHeaderBinding(bindingComponent, view);
    }

    public void setEpgListing(ChannelEPGModel.ProgramListingBean EpgListing) {
        this.epgListing = EpgListing;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // 18 is the id that setVariable sends to setEpgListing.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the bits and zeroing them under the same lock keeps changes made during the
            // pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable : EpgListing
        ChannelEPGModel.ProgramListingBean epgListing = this.epgListing;
        // variable : EpgListing.Date
        java.lang.String epgListingDate = null;

        // 0x3 = 0x1 (listing) | 0x2 (initial). A null listing leaves the date null, which is still
        // written on the initial pass.
        if ((dirtyFlags & 0x3L) != 0) {
                if(epgListing != null) {
                    // read EpgListing.Date
                    epgListingDate = epgListing.getDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, epgListingDate);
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
        switch (variableId) {
            case 18:
                setEpgListing((ChannelEPGModel.ProgramListingBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites -1 with 0x2 so the first pass runs even before any listing is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): EpgListing
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
