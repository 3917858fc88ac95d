/*
 * Fills an EPG row with a program's title and a "start to end" time range. setProgram sets bit 0x1
 * and requests a rebind. executeBindings() copies and clears the bits and, under mask 0x3, reads
 * the title, start time and end time, then writes both texts. The program is not observed, so its
 * later changes need another setProgram or invalidateAll().
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.epg.ChannelEPGModel;

public class ListItemChannelEpgItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RelativeLayout container;
    public final TextView timeText;
    public final CustomTextView titleText;
    // variables
    private ChannelEPGModel.ProgramListingBean.ProgramBean program;
    // runtime
    private long mDirtyFlags = -1L;

    public ListItemChannelEpgItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three tagged slots: 0 container, 1 titleText, 2 timeText.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.titleText = (CustomTextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ListItemChannelEpgItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag.
        if (!"layout/list_item_channel_epg_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemChannelEpgItemBinding(bindingComponent, view);
    }

    public void setProgram(ChannelEPGModel.ProgramListingBean.ProgramBean Program) {
        this.program = Program;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // 18 is the id setVariable routes to setProgram.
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
            // Copying and zeroing the bits in one lock keeps a concurrent setProgram's bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable : Program
        ChannelEPGModel.ProgramListingBean.ProgramBean program = this.program;
        // variable : Program.Time + " to " + Program.End_time
        java.lang.String timeToEndTime = null;
        // variable : Program.Time + " to "
        java.lang.String timeTo = null;
        // variable : Program.Title
        java.lang.String programTitle = null;
        // variable : Program.Time
        java.lang.String programTime = null;
        // variable : Program.End_time
        java.lang.String programEndTime = null;

        // 0x3 = 0x1 (program) | 0x2 (initial). The time is built by string concatenation, so
        // "20:00" and "21:00" give "20:00 to 21:00". With a null program, Java concatenation turns
        // each null into "null", giving "null to null", while the title stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                // variable : Program != null ? Program.Title : null
                programTitle = (program) != (null) ? program.getTitle() : null;
                // variable : Program != null ? Program.End_time : null
                programEndTime = (program) != (null) ? program.getEnd_time() : null;
                // variable : Program != null ? Program.Time : null
                programTime = (program) != (null) ? program.getTime() : null;

                // read Program.Time + " to "
                timeTo = programTime + " to ";

                // read Program.Time + " to " + Program.End_time
                timeToEndTime = timeTo + programEndTime;
        }
        // Both texts are written under the same mask as the values above, so they always come from
        // the same program.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, timeToEndTime);
            TextViewBindingAdapter.setText(this.titleText, programTitle);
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
                setProgram((ChannelEPGModel.ProgramListingBean.ProgramBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the initial -1 with 0x2, so the first pass writes both texts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): Program
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
