/*
 * Checks that starting EmediaActivity adds MainCategoryFragment under the tag "emedia", with its
 * vertical grid container inflated. DatabaseController is initialised with the application first,
 * before the activity is built.
 */
package tv.nornevan.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.nornevan.R;
import tv.nornevan.eMedia.MainCategoryFragment;
import tv.nornevan.eMedia.cache.DatabaseController;

@RunWith(RobolectricTestRunner.class)
public class EmediaActivityTest {

    @Test
    public void opensTheCategoryGrid() {
        DatabaseController.init(RuntimeEnvironment.getApplication());
        // setup() runs create through resume, so the fragment is added and its view exists for the
        // lookups below.
        EmediaActivity activity = Robolectric.buildActivity(EmediaActivity.class).setup().get();

        Fragment fragment = activity.getFragmentManager().findFragmentByTag("emedia");
        assertTrue(fragment instanceof MainCategoryFragment);
        assertTrue(fragment.isAdded());
        assertNotNull(fragment.getView().findViewById(R.id.vertical_grid_container));
    }
}
