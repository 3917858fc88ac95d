/*
 * Shows short toasts and yes/no dialogs. showToast uses the application context from
 * BaseApplication, so it needs no activity. showConfirmDialog builds its AlertDialog on the
 * caller's context, which must be able to host a window, such as an activity.
 */
package tv.nornevan.crypto;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import tv.nornevan.base.BaseApplication;

/**
 * Short messages on the application context, and the yes/no confirmation that runs the caller's
 * action for the chosen button (either action may be null).
 */
public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showConfirmDialog(Context context, String message, String yes, String no,
                                         final Runnable yesAction, final Runnable noAction) {
        // The dialog is shown at once and not kept; either button dismisses it after running its
        // action.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (yesAction != null) yesAction.run();
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (noAction != null) noAction.run();
                    }
                })
                .show();
    }
}
