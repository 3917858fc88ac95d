package tv.nornevan.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.epg.ProgramResultWrapper;

/**
 * Binds one EPG program title to a single text view that is also the root.
 */
public class LayoutEpgTimeTextViewBinding extends android.a.k {

    private static final android.a.k.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final CustomTextView titleText;
    // variables
    private ProgramResultWrapper.ItemBean.ProgramBean program;
    // runtime
    private long mDirtyFlags = -1L;

    public LayoutEpgTimeTextViewBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.titleText = (CustomTextView) bindings[0];
        this.titleText.setTag(null);
        a(root);
        // Overwrites the initial -1 with 0x2; the 0x3 mask accepts it, so the title is written
        // once even before setProgram.
        markDirty();
    }

    public static LayoutEpgTimeTextViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.a.e.a());
    }

    public static LayoutEpgTimeTextViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.a.d bindingComponent) {
        return (LayoutEpgTimeTextViewBinding)android.a.e
                .a(inflater, R.layout.layout_epg_time_text_view, root, attachToRoot, bindingComponent);
    }

    public static LayoutEpgTimeTextViewBinding bind(View view, android.a.d bindingComponent) {
        if (!"layout/layout_epg_time_text_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEpgTimeTextViewBinding(bindingComponent, view);
    }

    /**
     * Sets bit 0x1 on every call, whether or not the program changed.
     */
    public void setProgram(ProgramResultWrapper.ItemBean.ProgramBean Program) {
        this.program = Program;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        super.e();
    }

    /**
     * No fields are observed here, so every change notification is reported as unchanged.
     */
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
        // variable : Program
        ProgramResultWrapper.ItemBean.ProgramBean program = this.program;
        // variable : Program.Title
        java.lang.String programTitle = null;

        // 0x3 = program 0x1 | initial 0x2. A null program writes a null title.
        if ((dirtyFlags & 0x3L) != 0) {
                if(program != null) {
                    // read Program.Title
                    programTitle = program.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.a.a.b_2.a(this.titleText, programTitle);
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
        flag 0 (0x1L): Program
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
