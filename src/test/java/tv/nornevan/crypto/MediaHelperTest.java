/*
 * Checks that an error snackbar is added to the layout it is given and shows the given text. It
 * also checks that the snackbar removes itself once its display time has run out, with all timing
 * driven by Robolectric's main looper.
 */
package tv.nornevan.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.nornevan.R;

@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {

    @Test
    public void errorSnackbarShowsItsTextInTheGivenLayoutUntilItsTimeIsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout container = new CoordinatorLayout(activity);
        activity.setContentView(container);

        MediaHelper.showErrorSnackbarInLayout(activity, "Enter your e-mail", container);
        // Showing the snackbar is posted to the main looper, so the queued work has to run before
        // the container has any child to inspect.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        TextView text = (TextView) container.getChildAt(0).findViewById(R.id.snackbar_text);
        assertEquals("Enter your e-mail", text.getText().toString());
        // The text view sits inside the snackbar's own layout, and that layout is a direct child
        // of the given container rather than of the activity's root.
        assertSame(container, ((View) text.getParent()).getParent());

        // Advancing the looper clock by five seconds is enough for the snackbar's time to run out,
        // so it removes itself from the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, container.getChildCount());
    }
}
