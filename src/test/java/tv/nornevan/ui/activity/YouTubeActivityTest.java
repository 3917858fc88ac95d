/*
 * Starts YouTubeActivity through MediaHelper.playByType as a signed-in user and checks what the
 * screen shows from the player's reports. playByType is called from a plain activity, and the
 * intent it starts is handed to Robolectric to build the player screen. The main looper is then
 * advanced in fixed steps so timed updates run. The test checks the title, the 10:00 duration, the
 * seek bar scale and the 00:05 position, then pauses and advances past 30 s to check that the
 * position holds and the screen stays open.
 */
package tv.nornevan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tv.nornevan.R;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.prefs.session.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class YouTubeActivityTest {

    @Test
    public void showsWhatThePlayerReportsAndHoldsThePositionWhilePaused() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks the user as signed in before the play request.
        PreferenceStore.getInstance(caller).putBoolean("isLogin", true);
        SectionGenreItemBean item = new SectionGenreItemBean();
        item.setName("Harbour songs");
        MediaHelper.playByType(item, MediaType.YOUTUBE.toString(), "https://www.youtube.com/watch?v=Xy12ab",
                caller, "screen_live_tv");
        // The player screen is built from the intent playByType started from caller.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        TextView position = (TextView) activity.findViewById(R.id.daily_motion_exo_position);
        SeekBar progress = (SeekBar) activity.findViewById(R.id.daily_motion_exo_progress);

        // After 5.5 s of looper time, a display in whole seconds reads 00:05.
        looper.idleFor(Duration.ofMillis(5500));
        assertEquals("Harbour songs", ((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("10:00", ((TextView) activity.findViewById(R.id.daily_motion_exo_duration)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slash).getVisibility());
        // A maximum of 600 is 10:00 in seconds, so one step on the seek bar is one second.
        assertEquals(600, progress.getMax());
        assertEquals("00:05", position.getText().toString());

        activity.findViewById(R.id.daily_motion_exo_pause).performClick();
        // Past the screen's 30 s ready timeout: the player reported playing, so the screen stays.
        looper.idleFor(Duration.ofSeconds(31));
        assertEquals("00:05", position.getText().toString());
        // Progress 5 matches the 00:05 position, unchanged through 31 s of pause.
        assertEquals(5, progress.getProgress());
        assertFalse(activity.isFinishing());
    }
}
