/*
 * Saves a ChannelModel category to the local database, then exports or updates it through a
 * CategoryActionHandler, and reports the end of each path to a single Callback.
 * saveCategoryWithPassword is the entry point. It tags the category with its source path and
 * checks for an existing entry. A new entry is added directly, and an existing one goes through
 * the lock prompt before being updated. The handler answers through the CategoryActionListener
 * methods; all except onLocked end with finishAction. The category field holds the one in progress
 * and each save overwrites it, so saves must not overlap.
 */
package tv.nornevan.eMedia.base.category;

import android.app.Activity;
import android.content.Context;

import tv.nornevan.R;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.password.CategoryDialogs;
import tv.nornevan.eMedia.password.PasswordCallback;
import tv.nornevan.eMedia.browse.CategoryActionHandler;

public class CategoryEditPresenter implements CategoryActionHandler.CategoryActionListener {
    private Context context;
    private CategoryActionHandler<ChannelModel> categoryManager;
    private ChannelModel category;
    private CategoryEditPresenter.Callback listener;

    public CategoryEditPresenter(Context context) {
        this.context = context;
        categoryManager = new CategoryActionHandler<>(context);
        categoryManager.setListener(this);
        // Handler-side lock checks are off; for existing entries the lock prompt is run in
        // saveCategoryWithPassword.
        categoryManager.setSkipLockCheck(true);
    }

    /**
     * The database save comes first, and export starts only if it succeeds. A failed save shows a
     * toast and ends through onDismiss.
     */
    private void addCategory(final String categorySourcePath, final String password) {
        if (DatabaseController.saveCategory(category, categorySourcePath, password)) {
            categoryManager.exportCategory(category);
        } else {
            ToastUtil.showToast(context.getString(R.string.e_media_category_add_failed_msg, category.getName()));
            onDismiss();
        }
    }

    private void updateCategory(final String categorySourcePath, final String password) {
        // Availability is read before updateCategory writes, so the handler receives the state
        // from before this update.
        boolean available = DatabaseController.existsItem(category.getBaseCategorySrcPath());
        if (DatabaseController.updateCategory(category, categorySourcePath, password)) {
            categoryManager.updateCategory(category, available);
        } else {
            ToastUtil.showToast(context.getString(R.string.e_media_category_update_failed_msg, category.getName()));
            onDismiss();
        }
    }

    private void finishAction() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public void setListener(CategoryEditPresenter.Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void onFinished();
    }

    /**
     * Same as the password variant, with a null password.
     */
    public void saveCategory(ChannelModel category, final String categorySourcePath) {
        saveCategoryWithPassword(category, categorySourcePath, null);
    }

    public void saveCategoryWithPassword(ChannelModel category, final String categorySourcePath, final String password) {
        this.category = category;
        this.category.setCategorySourcePath(categorySourcePath);

        boolean update = DatabaseController.hasEntry(categorySourcePath);
        // Tells the handler whether this save replaces an existing entry.
        categoryManager.setOverwrite(update);

        if (!update) {
            addCategory(categorySourcePath, password);
        } else {
            // An existing category is only overwritten after the password check
            this.category.setIsLocked(DatabaseController.isDownloaded(this.category.getBaseCategorySrcPath()));
            // context must be an Activity here. A wrong password only shows a toast and does not
            // call finishAction. Cancelling ends the action.
            CategoryDialogs.promptIfLocked((Activity) context, category, context.getString(R.string.update_category_text), new PasswordCallback() {
                @Override
                public void onUnlocked() {
                    updateCategory(categorySourcePath, password);
                }

                @Override
                public void onWrongPassword() {
                    ToastUtil.showToast(context.getString(R.string.password_retry_message));
                }

                @Override
                public void onCancelled() {
                    finishAction();
                }
            });
        }
    }

    @Override
    public void onAddSuccess() {
        ToastUtil.showToast(context.getString(R.string.e_media_category_exported_success_msg, category.getName()));
        finishAction();
    }

    @Override
    public void onUpdateSuccess() {
        ToastUtil.showToast(context.getString(R.string.e_media_category_update_success_msg, category.getName()));
        DatabaseController.isCached(category.getItemsLink(), category.getBaseCategoryName(), category.getBaseCategorySrcPath());
        finishAction();
    }

    @Override
    public void onLocked(String categorySourcePath) {

    }

    @Override
    public void onExportFailed() {
        ToastUtil.showToast(context.getString(R.string.e_media_category_export_failed_msg, category.getName()));
        DatabaseController.isCached(category.getItemsLink(), category.getBaseCategoryName(), category.getBaseCategorySrcPath());
        finishAction();
    }

    @Override
    public void onRemoveSuccess() {
        finishAction();
    }

    @Override
    public void onDismiss() {
        finishAction();
    }
}
