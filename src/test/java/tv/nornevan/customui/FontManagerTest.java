/*
 * Checks the shared FontManager: each of four keys yields a typeface, a second lookup returns the
 * same instance, and an unregistered key yields null.
 */
package tv.nornevan.customui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    @Test
    public void fontsRegisteredByTheApplicationLoadFromAssetsOnce() {
        FontManager fonts = FontManager.getInstance();
        for (String key : new String[] {"OS", "OS-B", "OS-SemiB", "OS-ExtraB"}) {
            Typeface typeface = fonts.getTypeface(key);
            assertNotNull(key, typeface);
            // Getting the identical object back on the second call shows the typeface is kept
            // after the first lookup instead of being loaded again.
            assertSame(typeface, fonts.getTypeface(key));
        }
        assertNull(fonts.getTypeface("Unregistered"));
    }
}
