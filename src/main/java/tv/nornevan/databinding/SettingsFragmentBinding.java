/*
 * Maps a settings form of four EditTexts, two Buttons, two TextViews and four TextInputLayouts,
 * and exposes every view except the root for other code to read and drive. It has no variables or
 * observed fields. Its only binding work is setting fonts on the EditTexts and Buttons, which
 * executeBindings does when the setup bit left by invalidateAll is present.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.crypto.ImageLoader;

public class SettingsFragmentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    public final TextInputLayout mboundView12;
    public final EditText mboundView5;
    public final TextInputLayout mboundView11;
    public final EditText mboundView4;
    public final TextInputLayout mboundView10;
    public final EditText mboundView3;
    public final TextInputLayout mboundView9;
    public final EditText mboundView2;
    public final TextView mboundView8;
    private final LinearLayout mboundView0;
    public final Button mboundView6;
    public final TextView mboundView7;
    public final Button mboundView1;

    static {
        sViewsWithIds.put(R.id.passwordLimitations, 7);
        sViewsWithIds.put(R.id.eMediaSettingsTitle, 8);
        sViewsWithIds.put(R.id.eMediaSettingsPassword, 9);
        sViewsWithIds.put(R.id.eMediaSettingsOldPassword, 10);
        sViewsWithIds.put(R.id.eMediaSettingsNewPassword, 11);
        sViewsWithIds.put(R.id.eMediaSettingsConfirmPassword, 12);
    }

    public SettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: 7 to 12 come from the ids in sViewsWithIds and keep their tags, while 0
        // to 6 have their binding tags cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.mboundView12 = (TextInputLayout) bindings[12];
        this.mboundView5 = (EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView11 = (TextInputLayout) bindings[11];
        this.mboundView4 = (EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView10 = (TextInputLayout) bindings[10];
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (TextInputLayout) bindings[9];
        this.mboundView2 = (EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Called last, once every view field is set, because the pass it schedules sets fonts on
        // those fields.
        invalidateAll();
    }

    public static SettingsFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals test and ends in the exception, so only the
        // root of the expected layout is accepted.
        if ("layout/e_media_settings_fragment_layout_0".equals(view.getTag()))
            return new SettingsFragmentBinding(bindingComponent, view);
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because super was given zero observed fields and there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy then zero under the lock, so an invalidateAll that arrives during the pass keeps
        // its bit for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Bit 1 is set only by the initial -1 and by invalidateAll, so fonts are applied only after a
        // invalidateAll call.
        if ((1 & dirtyFlags) != 0) {
            // The four EditTexts share one font and the two Buttons share another; the TextViews
            // and TextInputLayouts get none here.
            ImageLoader.setFont(this.mboundView5, "OS");
            ImageLoader.setFont(this.mboundView4, "OS");
            ImageLoader.setFont(this.mboundView3, "OS");
            ImageLoader.setFont(this.mboundView2, "OS");
            ImageLoader.setFont(this.mboundView6, "OS-ExtraB");
            ImageLoader.setFont(this.mboundView1, "OS-ExtraB");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variable ids, so every id is refused.
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 1 is enough, since it is the only bit executeBindings() tests.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after each invalidateAll
            // until the following pass.
            return this.mDirtyFlags != 0;
        }
    }
}
