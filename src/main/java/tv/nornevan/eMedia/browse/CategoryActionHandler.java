/*
 * Runs the add, update, export and remove flows for a channel category, asking for a password
 * through CategoryDialogs when the category is locked and then reporting the outcome to a
 * CategoryActionListener. A ChannelModel is fetched through a CategoryLoader: request code 2500
 * loads the category itself and code 2501 loads each nested movie or VOD category, and every
 * returned item of type category is saved through DatabaseController. The pendingCount, changed
 * and pendingItems fields are shared across these asynchronous callbacks. They are reset by
 * loadCategory before each fetch, and finishLoading or notifyExportFailed runs once pendingCount
 * drops back to zero.
 */
package tv.nornevan.eMedia.browse;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import tv.nornevan.R;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.password.CategoryDialogs;
import tv.nornevan.eMedia.password.PasswordCallback;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class CategoryActionHandler<T extends ChannelItem> implements CategoryLoader.ResultListener {
    private Context context;
    private CategoryActionListener listener;
    /**
     * Number of nested 2501 requests still outstanding; loading counts as finished only when it is
     * back to zero.
     */
    private int pendingCount = 0;
    private T item;
    /**
     * overwrite and skipLockCheck are set by the caller; changed and updateTimestamp are per-load
     * state set in loadCategory and saveItem.
     */
    private boolean overwrite = false, changed = false, skipLockCheck = false, updateTimestamp = false;
    /**
     * In overwrite mode, the items DatabaseController returned for the source path; they act as
     * the filter of which loaded items may be saved again.
     */
    private ArrayList<SectionGenreItemBean> pendingItems;
    private String sourcePath;
    /**
     * Created once on first load and then reused, so its overwrite setting is the value the flag
     * had at that first call.
     */
    private CategoryLoader loader;

    public CategoryActionHandler(Context ctx) {
        context = ctx;
    }

    /**
     * Successful end of a load: drops the filter list, records the load time in seconds for the
     * source path when overwriting, and then notifies the listener.
     */
    private void finishLoading() {
        if (pendingItems != null) {
            pendingItems.clear();
            pendingItems = null;
        }
        if (updateTimestamp) DatabaseController.setLastAccessed(sourcePath, System.currentTimeMillis() / 1000);
        if (listener != null) listener.onAddSuccess();
    }

    private void notifyError(String name) {
        if (listener != null) listener.onLocked(name);
    }

    /**
     * Without overwrite every item is saved; with overwrite only items whose name, master type and
     * type match an entry in pendingItems are saved, and nothing is saved when pendingItems is
     * null.
     */
    private void saveItem(SectionGenreItemBean item, String sourcePath) {
        boolean matchFound;
        if (overwrite) {
            if (pendingItems != null) {
                for (SectionGenreItemBean existing : pendingItems) {
                    // Case-insensitive on all three fields, so a stored "News"/"live"/"category"
                    // matches a loaded "NEWS"/"LIVE"/"Category"; each matching entry triggers one
                    // save.
                    matchFound = item.getName().equalsIgnoreCase(existing.getName()) && item.getMasterType().equalsIgnoreCase(existing.getMasterType()) && item.getType().equalsIgnoreCase(existing.getType());
                    if (matchFound) DatabaseController.updateItemStatusSafe(item, sourcePath);
                }
            }
        } else DatabaseController.updateItemStatusSafe(item, sourcePath);
        // Set even when the overwrite filter saved nothing, so onRawResult treats the load as a
        // success.
        changed = true;
    }

    /**
     * Builds a live, one-tier category named after the response title, taking its link and base
     * category data from the item field (the category being loaded), not from a response item.
     */
    private SectionGenreItemBean buildCategoryBean(String type) {
        SectionGenreItemBean result = new SectionGenreItemBean();
        result.setId(type);
        result.setName(type);
        result.setMasterType("live");
        result.setType("category");
        result.setItemsLink(item.getItemsLink());
        result.setCategoryView("1-tierview");
        result.setBaseCategoryName(item.getBaseCategoryName());
        result.setCategorySourcePath(item.getBaseCategorySrcPath());
        return result;
    }

    private void notifyExportFailed() {
        if (pendingItems != null) {
            pendingItems.clear();
            pendingItems = null;
        }
        if (listener != null) listener.onExportFailed();
    }

    private void cancelLoading() {
        if (pendingItems != null) {
            pendingItems.clear();
            pendingItems = null;
        }
        if (listener != null) listener.onDismiss();
    }

    /**
     * Resets the per-load counters before any callback can arrive; a ChannelModel is fetched
     * asynchronously, while any other item is saved at once as a SectionGenreItemBean.
     */
    private void loadCategory(final T category) {
        updateTimestamp = false;
        pendingCount = 0;
        changed = false;
        this.item = category;
        if (category instanceof ChannelModel) {
            pendingItems = DatabaseController.drainItems(category.getBaseCategorySrcPath());
            // When not overwriting the stored list is discarded, so saveItem saves every loaded
            // category without filtering.
            boolean matchFound = !overwrite && pendingItems != null;
            if (matchFound) {
                pendingItems.clear();
                pendingItems = null;
            }
            // The last-accessed time is written only for overwrite loads, once finishLoading runs.
            updateTimestamp = overwrite;
            sourcePath = category.getBaseCategorySrcPath();
            startLoader(category);
        } else {
            // The cast fails for a non-ChannelModel item that is not a SectionGenreItemBean.
            saveItem((SectionGenreItemBean) category, category.getBaseCategorySrcPath());
            finishLoading();
        }
    }

    private boolean isLockedCategory(T item) {
        return DatabaseController.isDownloaded(item.getBaseCategorySrcPath());
    }

    private void startLoader(T category) {
        if (loader == null) {
            loader = new CategoryLoader(context, overwrite);
            loader.registerCallback(2500, this);
        }
        // 2500: request for the category itself
        loader.loadCategory(2500, category);
    }

    @Override
    public void onRawResult(int reqCode, Object result) {
        // 2501: request for a nested movie or VOD category
        if (reqCode == 2501) {
            if (pendingCount > 0) --pendingCount;
        }
        // The else pairs with if (changed): with no pending requests it reports success if
        // anything was saved and export failure otherwise, and it does nothing while nested
        // requests remain.
        if (pendingCount == 0) if (changed) finishLoading();
        else notifyExportFailed();
    }

    @Override
    public void onResponse(int reqCode, LanguagesAPIResponse response) {
        // A nested reply lowers the count first, so the final check below can see zero once the
        // last nested reply arrives.
        if (reqCode == 2501) if (pendingCount > 0) --pendingCount;
        ArrayList<SectionGenreItemBean> items = response.getEMediaItems();
        SectionGenreItemBean item;
        if (response.getView().equalsIgnoreCase("1-tierview")) {
            if (items != null) {
                boolean isJ5 = false;
                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    if (item.getType().equalsIgnoreCase("category")) {
                        saveItem(item, item.getBaseCategorySrcPath());
                    } else {
                        // Only the top-level reply can mark a live item that is not a category,
                        // which makes the title itself get saved as a category.
                        if (reqCode == 2500 && item.isMasterTypeLive() && !item.getType().equalsIgnoreCase("category")) isJ5 = true;
                    }
                }
                if (reqCode == 2500 && isJ5) DatabaseController.saveItem(this.buildCategoryBean(response.getTitle()));
            }
        } else if (response.getView().equalsIgnoreCase("2-tierview") && items != null) {
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item.getType() != null && item.getType().equalsIgnoreCase("category")) {
                    if (item.getMasterType() != null && (item.isMasterTypeLive() || item.getMasterType().equalsIgnoreCase("liveStream"))) saveItem(item, item.getBaseCategorySrcPath());
                } else {
                    if (item.getType() != null && (item.getType().equalsIgnoreCase("movieCategory") || item.getType().equalsIgnoreCase("vodCategory"))) {
                        // Example: a 2-tier reply with two VOD categories raises the count to 2,
                        // the top reply skips finishing, and the second nested reply brings it to
                        // 0 and finishes.
                        ++pendingCount;
                        loader.registerCallback(2501, this);
                        loader.loadCategory(2501, item);
                    }
                }
            }
        }
        // Runs whether or not anything was saved, so it reports success even when no item matched.
        if (pendingCount <= 0) finishLoading();
    }

    public void setListener(CategoryActionListener l) {
        listener = l;
    }

    public void requestCategory(final T category) {
        // A ChannelModel is prompted only when DatabaseController reports it as downloaded; its
        // lock flag is forced true for the dialog and is reset from insertSelection whatever the
        // outcome.
        if (!skipLockCheck && (category instanceof ChannelModel && isLockedCategory(category))) {
            category.setIsLocked(true);
            CategoryDialogs.promptIfLocked((Activity) context, (ChannelModel) category, context.getString(R.string.export_category_text), new PasswordCallback() {
                @Override
                public void onUnlocked() {
                    category.setIsLocked(DatabaseController.insertSelection((ChannelModel) category));
                    loadCategory(category);
                }

                @Override
                public void onWrongPassword() {
                    category.setIsLocked(DatabaseController.insertSelection((ChannelModel) category));
                    notifyError(category.getName());
                }

                @Override
                public void onCancelled() {
                    category.setIsLocked(DatabaseController.insertSelection((ChannelModel) category));
                    cancelLoading();
                }
            });
        } else if (!skipLockCheck && (category instanceof SectionGenreItemBean && canBeAdded(category))) {
            // Other items are prompted when canBeAdded (insertSelection) returns true; the prompt
            // outcome picks load, the locked error or dismissal.
            CategoryDialogs.promptIfLocked((Activity) context, category, context.getString(R.string.export_category_text), new PasswordCallback() {
                @Override
                public void onUnlocked() {
                    loadCategory(category);
                }

                @Override
                public void onWrongPassword() {
                    notifyError(category.getName());
                }

                @Override
                public void onCancelled() {
                    cancelLoading();
                }
            });
        } else loadCategory(category);
    }

    /**
     * Re-runs the full request flow only for a category already downloaded; otherwise it just
     * reports the update as done.
     */
    public void updateCategory(T category, boolean alreadyDownloaded) {
        this.item = category;
        if (alreadyDownloaded) requestCategory(item);
        else {
            ToastUtil.showToast(context.getString(R.string.e_media_category_update_success_msg, item.getName()));
            if (listener != null) listener.onUpdateSuccess();
        }
    }

    public void setOverwrite(boolean flag) {
        overwrite = flag;
    }

    public void setSkipLockCheck(boolean flag) {
        skipLockCheck = flag;
    }

    /**
     * Returns whatever insertSelection reports; the lock checks and the popup's lock label treat
     * true as locked.
     */
    public boolean canBeAdded(ChannelItem item) {
        return DatabaseController.insertSelection(item);
    }

    public void removeCategory(final T category) {
        if (category instanceof ChannelModel) {
            if (!skipLockCheck) {
                // The lock flag shown in the dialog comes from the download check, then is reset
                // from insertSelection after any outcome.
                category.setIsLocked(isLockedCategory(category));
                CategoryDialogs.promptIfLocked((Activity) context, (ChannelModel) category, context.getString(R.string.e_media_remove), new PasswordCallback() {
                    @Override
                    public void onUnlocked() {
                        category.setIsLocked(DatabaseController.insertSelection((ChannelModel) category));
                        DatabaseController.drainItems(category.getBaseCategorySrcPath());
                        if (listener != null) listener.onRemoveSuccess();
                    }

                    @Override
                    public void onWrongPassword() {
                        category.setIsLocked(DatabaseController.insertSelection((ChannelModel) category));
                        notifyError(category.getName());
                    }

                    @Override
                    public void onCancelled() {
                        category.setIsLocked(DatabaseController.insertSelection((ChannelModel) category));
                        cancelLoading();
                    }
                });
            } else {
                // ChannelModel removal clears items by source path, while a single bean is passed
                // to countItems with its path.
                DatabaseController.drainItems(category.getBaseCategorySrcPath());
                if (listener != null) listener.onRemoveSuccess();
            }
        } else {
            if (!skipLockCheck) {
                CategoryDialogs.promptIfLocked((Activity) context, category, context.getString(R.string.e_media_remove), new PasswordCallback() {
                    @Override
                    public void onUnlocked() {
                        DatabaseController.countItems((SectionGenreItemBean) category, category.getBaseCategorySrcPath());
                        if (listener != null) listener.onRemoveSuccess();
                    }

                    @Override
                    public void onWrongPassword() {
                        notifyError(category.getName());
                    }

                    @Override
                    public void onCancelled() {
                        cancelLoading();
                    }
                });
            } else {
                DatabaseController.countItems((SectionGenreItemBean) category, category.getBaseCategorySrcPath());
                if (listener != null) listener.onRemoveSuccess();
            }
        }
    }

    /**
     * Asks for confirmation first; Yes enters the lock-checked request flow and No ends with
     * onDismiss through cancelLoading.
     */
    public void exportCategory(T category) {
        this.item = category;
        ToastUtil.showConfirmDialog(context, context.getString(R.string.e_media_category_export_popup_msg, item.getName()), context.getString(R.string.popup_btn_yes), context.getString(R.string.popup_btn_no), new Runnable() {
            @Override
            public void run() {
                requestCategory(item);
            }
        }, new Runnable() {
            @Override
            public void run() {
                cancelLoading();
            }
        });
    }

    /**
     * Every flow ends in exactly one of these calls, and the popup uses them to hide progress and
     * show a toast.
     */
    public interface CategoryActionListener {
        void onAddSuccess();

        void onLocked(String name);

        void onUpdateSuccess();

        void onExportFailed();

        void onRemoveSuccess();

        void onDismiss();
    }
}
