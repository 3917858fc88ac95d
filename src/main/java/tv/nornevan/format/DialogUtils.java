/*
 * Builds the app's shared dialogs: a non-cancelable progress spinner with an animated image, an
 * exit confirmation that closes the cached database before finishing the activity, and alert
 * popups whose title and message come from a PageBean.PopupBean. Each method shows its own dialog;
 * only the progress dialog is returned, so the caller has to dismiss it.
 */
package tv.nornevan.format;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import tv.nornevan.R;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.model.categoryselection.PageBean;

public class DialogUtils {

    /**
     * Shows before setting the content view, because ProgressDialog, an AlertDialog, installs its
     * own layout when first shown and would replace a view set earlier. If the window token is
     * gone, show throws BadTokenException, which is printed, and the dialog is still set up and
     * returned.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        final ProgressDialog dialog = new ProgressDialog(context);

        try {
            dialog.show();
        }catch (WindowManager.BadTokenException e){
           e.printStackTrace();
        }
        dialog.setCancelable(false);
        // A transparent window background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.progress_dialog);

        ImageView loading = (ImageView) dialog.findViewById(R.id.pd_image);
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(loading);
        // Glide loads the preloader resource through a GlideDrawableImageViewTarget, which also
        // plays animated images.
        Glide.with(context).load(R.mipmap.nornevan_preloader).into(imageViewTarget);

        return dialog;
    }

    /**
     * Yes closes the database held by DatabaseController and then finishes the activity; No only
     * dismisses the dialog.
     */
    public static void showExitDialog(Activity activity) {

        new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage("Are you sure you want to exit ?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DatabaseController.closeDatabase();
                        activity.finish();
                    }
                })

                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .show();

    }

    /**
     * Single-button alert titled with the popup's type; the button only dismisses it.
     */
    public static void showPopup(final PageBean.PopupBean popupModel, Activity activity, final LinearLayout showLayout){
        new AlertDialog.Builder(activity)
                .setTitle(popupModel.getType())
                .setMessage(popupModel.getMessage())

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Yes shows showLayout and hides hideLayout, and the dialog still closes because a button
     * click dismisses it.
     */
    public static void showPopupWithToggle(final PageBean.PopupBean popupModel, Activity activity, final LinearLayout showLayout, final LinearLayout hideLayout){
        new AlertDialog.Builder(activity)
                .setTitle(popupModel.getType())
                .setMessage(popupModel.getMessage())

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showLayout.setVisibility(View.VISIBLE);
                        hideLayout.setVisibility(View.GONE);
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
