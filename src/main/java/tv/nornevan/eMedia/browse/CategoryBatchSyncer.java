package tv.nornevan.eMedia.browse;

import android.content.Context;

import java.util.ArrayList;

import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

/**
 * Walks the given items, collects matching stored categories, then requests them one at a time
 * through one shared CategoryActionHandler. Every listener callback except onLocked moves on to
 * the next category. finish runs once index passes the end of the list.
 */
public class CategoryBatchSyncer implements CategoryActionHandler.CategoryActionListener {
    private ArrayList<SectionGenreItemBean> items;
    private ArrayList<ChannelModel> selectedCategories;
    private CompletionCallback completionCallback;
    private CategoryActionHandler<ChannelModel> actionHandler;
    private Context context;
    private int index = 0;
    private boolean forceInclude = false;

    public CategoryBatchSyncer(Context ctx) {
        context = ctx;
    }

    private void addCategory(SectionGenreItemBean item) {
        // On the first call the list is created and the duplicate check is skipped, since an empty
        // list cannot hold the item. A category is kept only if the database returns it and its
        // cache has expired or forceInclude is set.
        if (selectedCategories == null) {
            selectedCategories = new ArrayList<>();
        } else if (containsCategory(item)) {
            return;
        }
        ChannelModel cat = DatabaseController.getCategory(item.getBaseCategorySrcPath());
        if (cat != null && (cat.isCacheExpired() || forceInclude)) selectedCategories.add(cat);
    }

    /**
     * A match needs both base name and source path to be equal, ignoring case.
     */
    private boolean containsCategory(ChannelItem item) {
        boolean found = false;
        if (selectedCategories != null) {
            for (int i = 0; i < selectedCategories.size(); i++) {
                ChannelModel selectedCat = selectedCategories.get(i);
                if (selectedCat.getBaseCategoryName().equalsIgnoreCase(item.getBaseCategoryName()) && selectedCat.getBaseCategorySrcPath().equalsIgnoreCase(item.getBaseCategorySrcPath())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    private boolean shouldProcess(SectionGenreItemBean item) {
        // With forceInclude every item is tried. Otherwise only items whose source path hasItem
        // reports are tried.
        return forceInclude ? true : DatabaseController.hasItem(item.getBaseCategorySrcPath());
    }

    private void processItems() {
        ChannelItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (!containsCategory(item) && shouldProcess(items.get(i))) {
                addCategory(items.get(i));
            }
        }
        // If nothing was selected, for example because every cache is still fresh, completion is
        // reported at once and no handler is created.
        if (selectedCategories == null || selectedCategories.isEmpty()) finish();
        else processNext();
    }

    private void processNext() {
        if (selectedCategories == null || selectedCategories.isEmpty()) {
            finish();
            return;
        }
        // index was already advanced past the request that just completed, so index - 1 names that
        // category.
        int timestampIndex = index - 1;
        if (timestampIndex > 0 && timestampIndex < selectedCategories.size()) {
            DatabaseController.setLastAccessed(selectedCategories.get(index - 1).getBaseCategorySrcPath(), System.currentTimeMillis() / 1000);
        }
        if (index >= selectedCategories.size()) finish();
        else {
            if (actionHandler == null) {
                actionHandler = new CategoryActionHandler<>(context);
                actionHandler.setListener(this);
                // Lock checks are off, so requestCategory goes straight to loading and no password
                // dialog is shown during a batch.
                actionHandler.setSkipLockCheck(true);
            }
            // Overwrite is set again before every request because finish turns it off on the
            // shared handler.
            actionHandler.setOverwrite(true);
            actionHandler.requestCategory(selectedCategories.get(index++));
        }
    }

    private void finish() {
        if (completionCallback != null) {
            completionCallback.onComplete();
            if (actionHandler != null) actionHandler.setOverwrite(false);
        }
    }

    @Override
    public void onAddSuccess() {
        processNext();
    }

    @Override
    public void onLocked(String name) {

    }

    @Override
    public void onUpdateSuccess() {
        processNext();
    }

    @Override
    public void onExportFailed() {
        processNext();
    }

    @Override
    public void onRemoveSuccess() {
        processNext();
    }

    @Override
    public void onDismiss() {
        processNext();
    }

    public void setItems(ArrayList<SectionGenreItemBean> items) {
        // Only index is reset here. selectedCategories is kept between runs.
        this.index = 0;
        this.items = items;
    }

    public void setCompletionCallback(CompletionCallback callback) {
        completionCallback = callback;
    }

    public void setForceInclude(boolean value) {
        forceInclude = value;
    }

    public void start() {
        this.index = 0;
        if (this.items == null) {
            finish();
            return;
        }
        processItems();
    }

    public interface CompletionCallback {
        void onComplete();
    }
}
