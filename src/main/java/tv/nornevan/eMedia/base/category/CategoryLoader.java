/*
 * Wraps a single item reload. The caller sets the item, registers a Listener and calls reload.
 * reload signals onRequestStart and builds a new network loader each time, with this object
 * receiving its results. A parsed response for a ChannelModel first records the item's last update
 * time in the database, then goes to the Listener. A raw result reaches the Listener as null.
 */
package tv.nornevan.eMedia.base.category;

import android.content.Context;

import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;

/**
 * Reloads one item through eMedia.loader.CategoryLoader and reports to Listener. The request code depends on
 * whether the item is a ChannelModel.
 */
public class CategoryLoader<T extends ChannelItem> implements tv.nornevan.eMedia.loader.CategoryLoader.ResultListener {
    private T item;
    private Context context;
    private final int categoryRequestCode = 45454;
    private final int sectionRequestCode = 45455;
    private String sourcePath;
    private Listener listener;

    public CategoryLoader(Context context, String sourcePath) {
        this.context = context;
        this.sourcePath = sourcePath;
    }

    /**
     * The argument is the item that gets loaded, but the request code comes from the field; reload
     * passes the field, so they always match.
     */
    private void requestData(ChannelItem item) {
        if (listener != null) {
            listener.onRequestStart();
        }

        tv.nornevan.eMedia.loader.CategoryLoader categoryManager = new tv.nornevan.eMedia.loader.CategoryLoader(context, true);
        categoryManager.setDefaultListener(this);
        categoryManager.loadCategory(requestCodeFor(this.item), item);
    }

    /**
     * A ChannelModel gives 45454; any other item, or null, gives 45455.
     */
    private int requestCodeFor(T item) {
        return item instanceof ChannelModel ? categoryRequestCode : sectionRequestCode;
    }

    public void reload() {
        requestData(item);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onRawResult(int requestCode, Object response) {
        if (listener != null) {
            listener.onResponse(null);
        }
    }

    @Override
    public void onResponse(int requestCode, LanguagesAPIResponse response) {
        if (item instanceof ChannelModel) {
            DatabaseController.setLastUpdated(item.getBaseCategorySrcPath(), item.getLastUpdateTime());
        }

        if (listener != null) {
            listener.onResponse(response);
        }

    }

    public void setItem(T item) {
        this.item = item;
    }

    /**
     * Clears every reference; a response arriving afterwards is not passed on, because the
     * listener is null.
     */
    public void release() {
        context = null;
        sourcePath = null;
        listener = null;
        item = null;
    }

    public interface Listener {
        void onRequestStart();

        void onResponse(LanguagesAPIResponse response);
    }
}
