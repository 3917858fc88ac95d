/*
 * Checks the password prompt for a locked category through the callbacks it makes. A wrong entry
 * reports onWrongPassword and keeps the dialog open. The stored password then unlocks the category
 * and closes the dialog.
 */
package tv.nornevan.eMedia.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.loader.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryDialogsTest {

    @Test
    public void lockedCategoryOpensOnlyWithTheStoredPassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores the password the dialog checks entries against.
        PreferencesHelper.putString2(activity, "password", "Secret123", "eMedia_preferences");
        ChannelModel channel = new ChannelModel();
        channel.setIsLocked(true);
        final List<String> calls = new ArrayList<>();

        // The channel is locked, so a PasswordDialog comes back, and it reports each outcome
        // through the callback.
        PasswordDialog dialog = CategoryDialogs.promptIfLocked(activity, channel, "Open", new PasswordCallback() {
            public void onUnlocked() { calls.add("unlocked"); }
            public void onWrongPassword() { calls.add("wrong"); }
            public void onCancelled() { calls.add("cancelled"); }
        });
        EditText input = (EditText) dialog.findViewById(R.id.passwordInput);

        input.setText("secret");
        dialog.findViewById(R.id.passwordSubmitButton).performClick();
        // A wrong entry produces one wrong call and no other callback.
        assertEquals(Arrays.asList("wrong"), calls);
        assertTrue(dialog.isShowing());

        // This differs from the stored Secret123 only in case, yet it unlocks, so the check
        // ignores case.
        input.setText("SECRET123");
        dialog.findViewById(R.id.passwordSubmitButton).performClick();
        assertEquals(Arrays.asList("wrong", "unlocked"), calls);
        // Success closes the dialog, whereas the wrong entry left it showing.
        assertFalse(dialog.isShowing());
    }
}
