package tv.nornevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.epg.ChannelEPGModel;

/**
 * Binds the date of one EPG program listing to a header row.
 */
public class ListItemChannelEpgHeaderBinding extends android.a.k {

    private static final android.a.k.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final LinearLayout container;
    public final CustomTextView dateText;
    // variables
    private ChannelEPGModel.ProgramListingBean epgListing;
    // runtime
    private long mDirtyFlags = -1L;

    public ListItemChannelEpgHeaderBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.dateText = (CustomTextView) bindings[1];
        this.dateText.setTag(null);
        a(root);
        // Overwrites the initial -1 with 0x2 so the first pass writes the date, which stays null
        // until setEpgListing.
        markDirty();
    }

    public static ListItemChannelEpgHeaderBinding bind(View view, android.a.d bindingComponent) {
        if (!"layout/list_item_channel_epg_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemChannelEpgHeaderBinding(bindingComponent, view);
    }

    /**
     * Bit 0x1. The listing is not observed, so changes inside it show only after calling this
     * again.
     */
    public void setEpgListing(ChannelEPGModel.ProgramListingBean EpgListing) {
        this.epgListing = EpgListing;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(18);
        super.e();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable : EpgListing
        ChannelEPGModel.ProgramListingBean epgListing = this.epgListing;
        // variable : EpgListing.Date
        java.lang.String epgListingDate = null;

        // 0x3 = listing 0x1 | initial 0x2. A null listing writes a null date.
        if ((dirtyFlags & 0x3L) != 0) {
                if(epgListing != null) {
                    // read EpgListing.Date
                    epgListingDate = epgListing.getDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.a.a.b_2.a(this.dateText, epgListingDate);
        }
    }

    @Override
    public boolean c() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        e();
    }
    /* flag mapping
        flag 0 (0x1L): EpgListing
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
