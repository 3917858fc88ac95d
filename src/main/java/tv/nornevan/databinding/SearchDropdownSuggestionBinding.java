package tv.nornevan.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.search.SearchSuggestion;

/**
 * Binds a SearchSuggestion's name into the single title view of row_search_dropdown_suggestion.
 */
public class SearchDropdownSuggestionBinding extends android.a.k {

    private static final b_2 sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds =
            null;
    public final LinearLayout container;
    public final CustomTextView title;
    // variables
    private SearchSuggestion suggestion;


    /**
     * Bit 0x1 marks a new suggestion and bit 0x2 a full refresh. Both fall in the 0x3 mask that
     * b() checks.
     */
    private long mDirtyFlags = -1;
    public SearchDropdownSuggestionBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.title = (CustomTextView) bindings[1];
        this.title.setTag(null);
        a(root);
        markAllDirty();
    }
    public static SearchDropdownSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.a.e.a());
    }
    public static SearchDropdownSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.a.d bindingComponent) {
        return (SearchDropdownSuggestionBinding) android.a.e.a(inflater, R.layout.row_search_dropdown_suggestion, root, attachToRoot, bindingComponent);
    }
    public static SearchDropdownSuggestionBinding bind(View view, android.a.d bindingComponent) {
        if (!"layout/row_search_dropdown_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchDropdownSuggestionBinding(bindingComponent, view);
    }

    /**
     * Unlike the item bindings, this setter makes no a(0, ...) call. Only this method and
     * markAllDirty() ever set dirty bits, so the title changes only through them.
     */
    public void setSuggestion(SearchSuggestion suggestion) {
        this.suggestion = suggestion;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(13);
        super.e();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        // Reacts to no field callbacks, whatever the id.
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set by a concurrent setSuggestion() survive
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchSuggestion suggestion = this.suggestion;
        String suggestionName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null suggestion writes a null title.
                if (suggestion != null) {
                    // read suggestion.name
                    suggestionName = suggestion.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.a.a.b_2.a(this.title, suggestionName);
        }
    }
    @Override
    public boolean c() {
        synchronized(this) {
            return (mDirtyFlags != 0);
        }
    }
    public void markAllDirty() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        e();
    }
}
