package tv.nornevan.crypto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void confirmDialogRunsOnlyTheChosenButtonsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] runs = new int[2];
        ToastUtil.showConfirmDialog(activity, "Export?", "Yes", "No",
                new Runnable() { public void run() { runs[0]++; } },
                new Runnable() { public void run() { runs[1]++; } });

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, runs[0]);
        assertEquals(0, runs[1]);
    }
}
