/*
 * Static helpers around an optional app password kept in the eMedia_preferences store under the
 * key password. promptIfLocked and showPasswordDialog open a PasswordDialog only when a non-empty
 * password exists (and, for promptIfLocked, the channel is locked); otherwise they call onUnlocked
 * at once and return null, so callers get the same callback either way. toggleLock locks a channel
 * without asking but needs the password to unlock it, and saves each change through
 * DatabaseController.
 */
package tv.nornevan.eMedia.password;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import tv.nornevan.R;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.loader.PreferencesHelper;

public class CategoryDialogs {
    /**
     * Passes null as the fallback value, so hasPassword has to handle a null result.
     */
    public static String getPassword(Context context) {
        return PreferencesHelper.getString2(context, "password", null, "eMedia_preferences");
    }

    /**
     * When a dialog is shown, the callback fires later from the dialog; otherwise onUnlocked runs
     * before this method returns. With no dialog and a null callback, nothing happens.
     */
    public static PasswordDialog promptIfLocked(
            Activity context,
            ChannelModel channel,
            String submitText,
            PasswordCallback passwordCallback
    ) {
        PasswordDialog dialog = null;
        if (hasPassword(context) && channel.isLocked()) {
            dialog = new PasswordDialog(context);
            dialog.setListener(passwordCallback);
            dialog.setSubmitText(submitText);
            dialog.show();
        } else if (passwordCallback != null) {
            passwordCallback.onUnlocked();
        }
        return dialog;
    }

    /**
     * Same flow as the ChannelModel overload, for ChannelItem channels.
     */
    public static PasswordDialog promptIfLocked(
            Activity context,
            ChannelItem channel,
            String submitText,
            PasswordCallback passwordCallback
    ) {
        PasswordDialog dialog = null;
        if (hasPassword(context) && channel.isLocked()) {
            dialog = new PasswordDialog(context);
            dialog.setListener(passwordCallback);
            dialog.setSubmitText(submitText);
            dialog.show();
        } else if (passwordCallback != null) {
            passwordCallback.onUnlocked();
        }
        return dialog;
    }

    /**
     * No lock check: any stored password must be entered, and with no password the callback is
     * unlocked at once.
     */
    public static PasswordDialog showPasswordDialog(
            Context context,
            String submitText,
            PasswordCallback passwordCallback
    ) {
        PasswordDialog dialog = null;
        if (hasPassword(context)) {
            dialog = new PasswordDialog(context);
            dialog.setListener(passwordCallback);
            dialog.setSubmitText(submitText);
            dialog.show();
        } else if (passwordCallback != null) {
            passwordCallback.onUnlocked();
        }
        return dialog;
    }

    /**
     * Three cases: without a password it only shows a toast; a locked channel is unlocked after a
     * correct password; an unlocked channel is locked at once without asking.
     */
    public static void toggleLock(ChannelItem channel, Context context) {
        if (!hasPassword(context)) {
            ToastUtil.showToast(context.getString(R.string.password_not_available));
        } else if (channel.isLocked()) {
            promptUnlock(channel, context);
        } else {
            channel.setIsLocked(true);
            DatabaseController.updateSelection(channel);
        }
    }

    /**
     * The lock change is saved only in onUnlocked; a wrong password leaves the dialog open with a
     * retry toast, and cancelling keeps the channel locked.
     */
    private static void promptUnlock(final ChannelItem channel, final Context context) {
        showPasswordDialog(context, context.getString(R.string.eMediaPasswordUnlockBtnText), new PasswordCallback() {
            @Override
            public void onUnlocked() {
                channel.setIsLocked(false);
                DatabaseController.updateSelection(channel);
            }

            @Override
            public void onWrongPassword() {
                ToastUtil.showToast(context.getString(R.string.password_retry_message));
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * Plain dialog with the channel name and description and an OK button that just closes it.
     */
    public static void showCategoryInfo(ChannelModel channel, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(channel.getName())
                .setMessage(channel.getDescription())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A null password and an empty one both count as no password.
     */
    public static boolean hasPassword(Context context) {
        String password = getPassword(context);
        return password != null && !password.isEmpty();
    }

    /**
     * The password is removed only after the database clear reports success; otherwise it stays
     * and a toast says it was not removed.
     */
    public static void clearPassword(Context context) {
        boolean deletedDb = DatabaseController.clearDatabase();

        if (deletedDb) {
            PreferencesHelper.putString2(context, "password", null, "eMedia_preferences");
        } else {
            ToastUtil.showToast(context.getString(R.string.eMediaSettingsPasswordNotRemoved));
        }
    }
}
