/*
 * Removes a saved category after the user confirms, and asks for a password first when the
 * category was downloaded. showRemoveDialog takes its context from the clicked view, confirmRemove
 * shows the password dialog, and removeCategory deletes the database entry keyed by the base
 * source path before telling the listener.
 */
package tv.nornevan.eMedia.base.module.removal;

import android.content.Context;
import android.view.View;

import tv.nornevan.R;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.password.CategoryDialogs;
import tv.nornevan.eMedia.password.PasswordCallback;

public class CategoryRemover {

    private Context context = null;
    private RemoveListener listener = null;

    /**
     * The database entry is deleted first and the listener is told afterwards, so the listener
     * runs after the stored category is removed.
     */
    private void removeCategory(ChannelModel category) {

        DatabaseController.deleteCategory(category.getBaseCategorySrcPath());
        if (listener != null) {

            listener.deleteCategory(category);
        }
    }

    private void confirmRemove(final ChannelModel category) {

        CategoryDialogs.showPasswordDialog(context, context.getString(R.string.e_media_remove), new
            PasswordCallback() {

                @Override
                public void onUnlocked() {

                    removeCategory(category);
                }

                @Override
                public void onWrongPassword() {

                    if (listener != null) {

                        listener.onRemoveRequested(category);
                    }
                }

                @Override
                public void onCancelled() {

                }
            });
    }

    public void showRemoveDialog(View view, final ChannelModel category) {

        // Overwrites any context given to setListener, so the dialogs use the clicked view's
        // context.
        context = view.getContext();
        ToastUtil.showConfirmDialog(context, context.getString(R.string.removeCategoryMessage,
            category.getName()), view.getContext().getResources().getString(R.string.popup_btn_yes),
            view.getContext().getResources().getString(R.string.popup_btn_no), new Runnable() {

                @Override
                public void run() {

                    // Only downloaded categories need the password; any other category is removed
                    // as soon as yes is picked.
                    if (DatabaseController.isDownloaded(category.getBaseCategorySrcPath())) {

                        confirmRemove(category);
                    } else {

                        removeCategory(category);
                    }
                }
            }, null);
    }

    public void setListener(RemoveListener listener, Context context) {

        this.listener = listener;
        this.context = context;
    }

    public interface RemoveListener {

        void onRemoveRequested(ChannelModel category);

        void deleteCategory(ChannelModel category);
    }
}
