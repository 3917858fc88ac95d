/*
 * Inflates or binds a one-view row whose root is the CustomTextView titleText, and accepts a
 * program bean through setProgram or setVariable with BR.program. setProgram only stores the bean,
 * without marking anything dirty or requesting a rebind. executeBindings writes nothing to the
 * view; it only takes and clears the flags set by invalidateAll, which hasPendingBindings reports
 * on.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.nornevan.BR;
import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.epg.ProgramResultWrapper;

public class EpgTitleRowBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final CustomTextView titleText;
    /**
     * Starts at -1; the constructor's invalidateAll sets it to 2, and only invalidateAll and
     * executeBindings change it after that.
     */
    private long dirtyFlags = -1;
    private ProgramResultWrapper.ItemBean.ProgramBean program;

    public EpgTitleRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A single slot, because the root view itself is the text view in slot 0.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.titleText = (CustomTextView) bindings[0];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static EpgTitleRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EpgTitleRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (EpgTitleRowBinding) DataBindingUtil.inflate(inflater, R.layout.row_epg_title_row, root, attachToRoot, bindingComponent);
    }

    public static EpgTitleRowBinding bind(View view, DataBindingComponent component) {
        // A null or different tag fails the equals check and throws the RuntimeException.
        if ("layout/row_epg_title_row_0".equals(view.getTag())) {
            return new EpgTitleRowBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setProgram(ProgramResultWrapper.ItemBean.ProgramBean program) {
        // Only stores the reference; nothing is scheduled, and the view is not touched.
        this.program = program;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Take-and-clear under the lock; afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.program is accepted; any other id returns false.
        switch (variableId) {
            case BR.program:
                setProgram((ProgramResultWrapper.ItemBean.ProgramBean) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind marker; it makes hasPendingBindings true and schedules a pass.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
