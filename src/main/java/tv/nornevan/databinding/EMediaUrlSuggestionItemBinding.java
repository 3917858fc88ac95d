/*
 * Binds a suggestion row that shows a URL string and reports clicks anywhere on the row. setUrl
 * and setListener each store a value, set their dirty bit and request a rebind. executeBindings
 * copies the URL into suggestionText. Only on the full pass marked by invalidateAll does it apply
 * the OS-SemiB font and attach the one click callback to rootLayout. A click reads the listener
 * and URL at click time, so later setter calls take effect without re-attaching the callback.
 */
package tv.nornevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.nornevan.crypto.ImageLoader;
import tv.nornevan.eMedia.base.module.listener.SuggestionListener;

public class EMediaUrlSuggestionItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout rootLayout;
    // bit 0: listener, bit 1: url, bit 2: full rebind
    private long dirtyFlags = -1;
    private final View.OnClickListener clickCallback;
    private SuggestionListener urlListener;
    private String url;
    public final TextView suggestionText;

    public EMediaUrlSuggestionItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no field is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.suggestionText = (TextView) bindings[1];
        this.suggestionText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Created once and reused; callback number 1 routes clicks into _internalCallbackOnClick.
        this.clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static EMediaUrlSuggestionItemBinding bind(View view, DataBindingComponent component) {
        if ("layout/list_item_e_media_url_suggestions_0".equals(view.getTag())) {
            return new EMediaUrlSuggestionItemBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumber, View callbackArg_0) {
        // Both fields are read when the click happens. Without a listener the click does nothing;
        // the URL may still be null when it is passed on.
        SuggestionListener urlListener = this.urlListener;
        boolean urlListenerJavaLangObjectNull = false;
        String urlJavaLangStringNull = this.url;
        if (urlListener != null) {
            urlListenerJavaLangObjectNull = true;
        }
        if (urlListenerJavaLangObjectNull) {
            urlListener.onSuggestionClicked(callbackArg_0, urlJavaLangStringNull);
        }
    }

    public void setUrl(String url) {
        this.url = url;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Id 18 matches the setUrl case in setVariable.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setListener(SuggestionListener listener) {
        this.urlListener = listener;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Id 8 matches the setListener case in setVariable.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String urlJavaLangStringNull = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SuggestionListener urlListener2 = this.urlListener;
        String urlJavaLangStringNull2 = this.url;
        // Mask 6 covers the url bit 2 and the full-rebind bit 4. A setListener alone leaves flags
        // 1, and 1 & 6 = 0, so the text is left as it is because the listener is only read on
        // click.
        if ((dirtyFlags & 6) != 0) {
            urlJavaLangStringNull = urlJavaLangStringNull2;
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.suggestionText, urlJavaLangStringNull);
        }
        // Font and click callback are applied only on a full pass, which happens after
        // construction or after any later invalidateAll.
        if ((dirtyFlags & 4) != 0) {
            ImageLoader.setFont(this.suggestionText, "OS-SemiB");
            this.rootLayout.setOnClickListener(this.clickCallback);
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
        // Accepts id 18 for the URL and id 8 for the listener; any other id returns false.
        switch (variableId) {
            case 18:
                setUrl((String) variable);
                return true;
            case 8:
                setListener((SuggestionListener) variable);
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 replaces any pending url or listener bit, but 4 passes both masks, so
            // the text, font and click callback are all applied.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }
}
