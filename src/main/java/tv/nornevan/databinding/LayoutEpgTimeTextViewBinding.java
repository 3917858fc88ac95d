/*
 * Shows one program's title in a single CustomTextView. setProgram sets bit 0x1 and requests a
 * rebind. executeBindings() copies and clears the bits and writes the title when the program bit
 * or the initial bit 0x2 is set. No field is observed, so changes inside the program object appear
 * only after another setProgram or invalidateAll().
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

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.epg.ProgramResultWrapper;

public class LayoutEpgTimeTextViewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final CustomTextView titleText;
    // variables
    private ProgramResultWrapper.ItemBean.ProgramBean program;
    // runtime
    private long mDirtyFlags = -1L;

    public LayoutEpgTimeTextViewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields, which is why onFieldChange below always returns false.
        super(bindingComponent, root, 0);
        // A single binding slot: the root view itself, at index 0, is the title view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.titleText = (CustomTextView) bindings[0];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutEpgTimeTextViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutEpgTimeTextViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutEpgTimeTextViewBinding)DataBindingUtil
                .inflate(inflater, R.layout.layout_epg_time_text_view, root, attachToRoot, bindingComponent);
    }

    public static LayoutEpgTimeTextViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view that lacks this layout's tag by throwing, rather than building a
        // binding over the wrong views.
        if (!"layout/layout_epg_time_text_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEpgTimeTextViewBinding(bindingComponent, view);
    }

    public void setProgram(ProgramResultWrapper.ItemBean.ProgramBean Program) {
        this.program = Program;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // 11 is the id that setVariable maps back to setProgram.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits together keeps a concurrent setProgram's bit for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable : Program
        ProgramResultWrapper.ItemBean.ProgramBean program = this.program;
        // variable : Program.Title
        java.lang.String programTitle = null;

        // 0x3 = 0x1 (program) | 0x2 (initial). With a null program the title stays null and is
        // passed to setText as it is.
        if ((dirtyFlags & 0x3L) != 0) {
                if(program != null) {
                    // read Program.Title
                    programTitle = program.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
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
            case 11:
                setProgram((ProgramResultWrapper.ItemBean.ProgramBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the initial -1 with 0x2, so the first pass writes the title even if
            // setProgram is never called.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): Program
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
