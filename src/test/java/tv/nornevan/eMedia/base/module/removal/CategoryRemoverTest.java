/*
 * Stores a category, shows CategoryRemover's confirmation dialog for it, and confirms. It checks
 * that the stored row is deleted and that the category is reported through the listener's
 * deleteCategory. Only deleteCategory is recorded; onRemoveRequested is left empty.
 */
package tv.nornevan.eMedia.base.module.removal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.cache.DatabaseController;

@RunWith(RobolectricTestRunner.class)
public class CategoryRemoverTest {

    @Test
    public void confirmingTheRemovalDeletesTheCategory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseController.init(activity.getApplicationContext());
        String path = "/sdcard/NornevanTv/eMedia/films.xml";
        ChannelModel channel = new ChannelModel();
        channel.setName("Films");
        channel.setItemsLink("http://localhost/films.xml");
        channel.setCategorySourcePath(path);
        DatabaseController.saveCategory(channel, path, null);
        // Collects each category handed to deleteCategory, so the number and identity of the calls
        // can be checked.
        final List<ChannelModel> removed = new ArrayList<>();

        CategoryRemover remover = new CategoryRemover();
        remover.setListener(new CategoryRemover.RemoveListener() {
            public void onRemoveRequested(ChannelModel category) { }
            public void deleteCategory(ChannelModel category) { removed.add(category); }
        }, activity);
        remover.showRemoveDialog(new View(activity), channel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the dialog removes nothing by itself: the row is still stored before the answer
        // is given.
        assertNotNull(DatabaseController.getCategory(path));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the database is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(DatabaseController.getCategory(path));
        // Exactly one callback was made, with the same channel whose dialog was shown.
        assertEquals(Arrays.asList(channel), removed);
    }
}
