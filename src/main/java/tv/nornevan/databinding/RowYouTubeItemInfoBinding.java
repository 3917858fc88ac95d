/*
 * Binds a YouTubeItem and its Snippet to a YouTube row: the snippet supplies the title and the
 * default thumbnail URL, and the item decides whether the favourite icon shows. Each setter stores
 * its value, sets its own bit in dirtyFlags (0x1 item, 0x2 snippet) and requests a rebind;
 * invalidateAll sets 0x4. executeBindings takes and clears the bits, then refreshes the snippet
 * views under mask 0x6 and the icon under mask 0x5. Setting one variable therefore leaves the
 * other variable's views as they are.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.model.youtube.Snippet;
import tv.nornevan.model.youtube.Thumbnails;
import tv.nornevan.model.youtube.YouTubeDefault;
import tv.nornevan.model.youtube.YouTubeItem;
import tv.nornevan.ui.util.ImageLoader;

public class RowYouTubeItemInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Slots 4 to 6 are filled by view id; the constructor leaves their tags as they are, unlike
     * slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_play_direct, 4);
        sViewsWithIds.put(R.id.playing_item_layer_view, 5);
        sViewsWithIds.put(R.id.video_playing_text_view, 6);
    }
    // views
    public final ImageView thumbnail;
    public final RelativeLayout rootLayout;
    private final ImageView favoriteIcon;
    public final View playingLayer;
    public final CustomTextView title;
    // variables
    private YouTubeItem item;
    public final ImageView directPlayIcon;
    /**
     * setSnippet only sets bit 0x2. onFieldChange handles only local field 0, as a
     * YouTubeItem, so a changed snippet has to be set again to refresh the row.
     */
    private Snippet snippet;
    public final CustomTextView subtitle;

    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 0x4, which passes both masks
     * executeBindings tests.
     */
    private long dirtyFlags = -1L;
    public RowYouTubeItemInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots; each cast below must match the view type at that slot or a
        // ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.thumbnail = (android.widget.ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.favoriteIcon = (android.widget.ImageView) bindings[2];
        this.favoriteIcon.setTag(null);
        this.playingLayer = (android.view.View) bindings[5];
        this.title = (tv.nornevan.customui.CustomTextView) bindings[3];
        this.title.setTag(null);
        this.directPlayIcon = (android.widget.ImageView) bindings[4];
        // subtitle is slot 6 from the id map and is not written by executeBindings.
        this.subtitle = (tv.nornevan.customui.CustomTextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    public static RowYouTubeItemInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowYouTubeItemInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowYouTubeItemInfoBinding)DataBindingUtil.inflate(inflater, tv.nornevan.R.layout.row_you_tube_item_info, root, attachToRoot, bindingComponent);
    }
    public static RowYouTubeItemInfoBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/row_you_tube_item_info_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RowYouTubeItemInfoBinding(bindingComponent, root);
    }
    private boolean onChangeItem(YouTubeItem item, int fieldId) {
        // Only field id 0 sets bit 0x1; any other field id returns false and changes nothing.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setSnippet(Snippet Snippet) {
        this.snippet = Snippet;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 16 matches the snippet case in setVariable.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setItem(YouTubeItem Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 10 matches the item case in setVariable; updateRegistration above makes item changes
        // reach onFieldChange.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((YouTubeItem) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock keeps a setter call made during binding for the next
        // pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // snippet.title
        java.lang.String snippetTitle = null;
        // snippet.thumbnails
        Thumbnails snippetThumbnails = null;
        // item
        YouTubeItem item = this.item;
        // snippet
        Snippet snippet = this.snippet;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // snippet.thumbnails.default.url
        java.lang.String snippetThumbnailsDefaultUrl = null;
        // snippet != null
        boolean snippetJavaLangObjectNull = false;
        // snippet.thumbnails.default
        YouTubeDefault snippetThumbnailsDefault = null;
        // item.favorite ? visible : gone
        int itemFavoriteViewVISIBLEViewINVISIBLE = 0;
        // item.favorite
        boolean itemFavorite = false;



        // Snippet values are read for bit 0x2 or 0x4. Example: setSnippet alone gives 0x2; 0x2 &
        // 0x6 is nonzero but 0x2 & 0x5 is zero, so the thumbnail and title refresh and the
        // favourite icon is not touched.
        if ((dirtyFlags & 0x6L) != 0) {
            snippetJavaLangObjectNull = (snippet) != (null);
            if (snippetJavaLangObjectNull) {


                snippetTitle = snippet.getTitle();
                snippetThumbnails = snippet.getThumbnails();
            }
            // snippetThumbnails is still null when snippet is null, so this chain of checks leaves
            // the URL null if any link is missing.
            if (snippetThumbnails != null) {
                snippetThumbnailsDefault = snippetThumbnails.get_default();
            }
            if (snippetThumbnailsDefault != null) {
                snippetThumbnailsDefaultUrl = snippetThumbnailsDefault.getUrl();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                itemFavorite = item.isFavorite();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemFavorite) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }



            // A favourite item gives VISIBLE; a non-favourite or null item gives GONE.
            itemFavoriteViewVISIBLEViewINVISIBLE = ((itemFavorite) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Receives a null URL and title when the snippet or any part of its thumbnail
                // chain is null.
                ImageLoader.loadImageFit(this.thumbnail, snippetThumbnailsDefaultUrl);
                TextViewBindingAdapter.setText(this.title, snippetTitle);
        }
        // Runs for bit 0x1 or 0x4, so setItem alone updates only this icon.
        if ((dirtyFlags & 0x5L) != 0) {

                this.favoriteIcon.setVisibility(itemFavoriteViewVISIBLEViewINVISIBLE);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false and change nothing.
        switch (variableId) {
            case 16:
                setSnippet((Snippet) variable);
                return true;
            case 10:
                setItem((YouTubeItem) variable);
                return true;
        }
        return false;
    }

    /**
     * Overwrites pending bits with 0x4, which lies in both 0x6 and 0x5, so every bound view
     * refreshes.
     */
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
