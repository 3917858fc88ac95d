/*
 * Builds and shows a modal alert that can have a positive button, a negative button and a cancel
 * action. It keeps the last created dialog so that dismiss can cancel it later. A button is added
 * only when its label is non-empty, and each action runs only when it is non-null. Any exception
 * while building or showing the dialog is logged and swallowed, so callers get no failure signal.
 */
package tv.nornevan.eMedia.loader;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import tv.nornevan.ui.util.Logger;

public class AlertHelper {
    /**
     * Holds only the most recently shown dialog; a second showAlert call replaces the reference
     * without closing the first dialog.
     */
    private android.app.AlertDialog dialog;

    /**
     * Uses cancel rather than dismiss, so the cancel listener set in showAlert fires and
     * cancelAction runs.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public void showAlert(Context context, String message, String posButton, String negButton, final Runnable posAction,
                          final Runnable negAction, final Runnable cancelAction) {
        try {
            Logger.logWithTag("vvvv", "Message : " + message);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(message);
            // A null or empty label means no positive button at all, not a button that does
            // nothing.
            if (!TextUtils.isEmpty(posButton))
                builder.setPositiveButton(posButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (posAction != null) posAction.run();
                            }
                        }
                );
            if (!TextUtils.isEmpty(negButton))
                builder.setNegativeButton(negButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (negAction != null) negAction.run();
                            }
                        }
                );
            dialog = builder.create();
            // The cancel listener goes on the created dialog, so it fires for any cancellation,
            // including back press and the cancel call in dismiss.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelAction != null) cancelAction.run();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Logger.logWithTag(AlertHelper.class.getSimpleName(), "showAlertDialog(): Failed." + e);
        }
    }
}
