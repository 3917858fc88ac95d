/*
 * Binds a SearchSuggestion's name into the title of a suggestion row held in a LinearLayout.
 * setSuggestion() or setVariable(13, ...) stores the suggestion, sets dirty bit 0x1 and requests a
 * rebind. executeBindings() snapshots and clears the flags under the lock, then writes the name,
 * or null when no suggestion is set. No object is observed: the constructor declares zero local
 * fields and onFieldChange() returns false for every call.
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
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.search.SearchSuggestion;

public class SearchDropdownSuggestionBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds =
            null;
    public final LinearLayout container;
    public final CustomTextView title;
    // variables
    private SearchSuggestion suggestion;


    /**
     * Bit 0x1 marks a new suggestion and bit 0x2 a full refresh. Both fall in the 0x3 mask that
     * executeBindings() checks.
     */
    private long mDirtyFlags = -1;
    public SearchDropdownSuggestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills two slots: 0 the container and 1 the title. Both have their tags cleared after
        // lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.title = (CustomTextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public static SearchDropdownSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchDropdownSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates R.layout.row_search_dropdown_suggestion. The cast relies on that layout
        // producing this binding class.
        return (SearchDropdownSuggestionBinding) DataBindingUtil.inflate(inflater, R.layout.row_search_dropdown_suggestion, root, attachToRoot, bindingComponent);
    }
    public static SearchDropdownSuggestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this exact layout string. A missing or different tag throws
        // RuntimeException and no binding is created.
        if (!"layout/row_search_dropdown_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchDropdownSuggestionBinding(bindingComponent, view);
    }

    /**
     * Unlike the item bindings, this setter makes no updateRegistration(0, ...) call. Only this method and
     * invalidateAll() ever set dirty bits, so the title changes only through them.
     */
    public void setSuggestion(SearchSuggestion suggestion) {
        this.suggestion = suggestion;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        // 13 is the id that setVariable() routes to this setter.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered as an observed field, so any callback gets false and sets no dirty
        // bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchSuggestion suggestion = this.suggestion;
        String suggestionName = null;

        // A null suggestion leaves suggestionName null, and the title is then set to null in the
        // same pass.
        if ((dirtyFlags & 0x3L) != 0) {

                if (suggestion != null) {
                    // read suggestion.name
                    suggestionName = suggestion.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.title, suggestionName);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setSuggestion() or invalidateAll() until the next executeBindings()
            // resets the flags to 0.
            return (mDirtyFlags != 0);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only id 13 is accepted, with an unchecked cast. Any other id returns false.
            case 13:
                setSuggestion((SearchSuggestion) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags with 0x2, which is enough for the next pass to rewrite the
            // title whatever was pending.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
