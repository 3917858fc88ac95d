package tv.nornevan.eMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import tv.nornevan.HostDevice;
import tv.nornevan.HostRunner;
import tv.nornevan.StandInServerRule;
import tv.nornevan.R;
import tv.nornevan.eMedia.loader.PreferencesHelper;

/** eMedia from the home screen's tile, against the stand-in server on its default ports. */
@RunWith(HostRunner.class)
public class MainCategoryFragmentTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();


    @Test
    public void aCategoryAddedFromAUrlIsExportedLocksAndShowsInLiveTv() throws Exception {
        Activity home = HostDevice.launch();
        assertTrue(HostDevice.waitUntil(() -> home.findViewById(R.id.ll_home_tile) != null
                && ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildCount() > 0));
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(4).performClick();
        Activity emedia = HostDevice.start(shadowOf(home).getNextStartedActivity());
        emedia.findViewById(R.id.text_add_Url).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) emedia.findViewById(R.id.urlTextEdit))
                .setText("http://localhost:8085/github/standin/nornevan_eMedia_xml_news/raw/master/nornevan_eMedia_xml_news.xml");
        emedia.findViewById(R.id.urlSubmittButton).performClick();

        assertTrue(HostDevice.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog export = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Export Open News?", ((TextView) export.findViewById(android.R.id.message)).getText().toString());
        export.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(HostDevice.waitUntil(() -> emedia.findViewById(R.id.text_category_item) != null));
        assertEquals("Open News", ((TextView) emedia.findViewById(R.id.text_category_item)).getText().toString());

        // With a password set, MENU on the category locks it, and unlocking asks for the password.
        PreferencesHelper.putString2(emedia, "password", "Secret123", "eMedia_preferences");
        lockItem(emedia).performClick();
        assertEquals(R.drawable.e_media_locked, lockIcon(emedia));
        TextView unlock = lockItem(emedia);
        assertEquals("Unlock Item", unlock.getText().toString());
        unlock.performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.passwordInput)).setText("Secret123");
        password.findViewById(R.id.passwordSubmitButton).performClick();
        assertEquals(R.drawable.e_media_unlocked, lockIcon(emedia));

        // Live TV offers the exported category beside the server's languages, with its channels.
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(0).performClick();
        Activity live = HostDevice.start(shadowOf(home).getNextStartedActivity());
        assertTrue(HostDevice.waitUntil(() -> live.findViewById(R.id.text_category_item) != null));
        live.findViewById(R.id.spinner_choices_languages).performClick();
        ListView languages = shadowOf(live.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        assertEquals(3, languages.getAdapter().getCount());
        languages.performItemClick(null, 2, 2);
        assertTrue(HostDevice.waitUntil(() -> live.findViewById(R.id.text_category_item) != null
                && "Harbour Radio TV".equals(((TextView) live.findViewById(R.id.text_category_item)).getText().toString())));
    }

    private static TextView lockItem(Activity emedia) {
        View cell = emedia.findViewById(R.id.ll_category_container);
        cell.requestFocus();
        cell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        return shadowOf(emedia.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lockItem);
    }

    private static int lockIcon(Activity emedia) throws Exception {
        HostDevice.waitUntil(() -> false);
        return shadowOf(((ImageView) emedia.findViewById(R.id.locked)).getDrawable()).getCreatedFromResId();
    }
}
