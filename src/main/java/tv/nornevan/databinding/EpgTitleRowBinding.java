package tv.nornevan.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.epg.ProgramResultWrapper;

/**
 * Binds a row holding one title text. No field is observed here.
 */
public class EpgTitleRowBinding extends android.a.k {
    private static final android.a.k.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final CustomTextView titleText;
    /**
     * Only invalidateAll sets a bit here (2), and each pass clears it.
     */
    private long dirtyFlags = -1;
    private ProgramResultWrapper.ItemBean.ProgramBean program;

    public EpgTitleRowBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // Slot 0 is the root, and the root is the title text view itself.
        this.titleText = (CustomTextView) bindings[0];
        this.titleText.setTag(null);
        a(root);
        invalidateAll();
    }

    public static EpgTitleRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.a.e.a());
    }

    public static EpgTitleRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.a.d bindingComponent) {
        return (EpgTitleRowBinding) android.a.e.a(inflater, R.layout.row_epg_title_row, root, attachToRoot, bindingComponent);
    }

    public static EpgTitleRowBinding bind(View view, android.a.d component) {
        if ("layout/row_epg_title_row_0".equals(view.getTag())) {
            return new EpgTitleRowBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * This only stores the value. No dirty bit is set.
     */
    public void setProgram(ProgramResultWrapper.ItemBean.ProgramBean program) {
        this.program = program;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void b() {
        // This pass clears the pending bits and writes to no view.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean c() {
        // True from construction until the first pass runs.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        e();
    }
}
