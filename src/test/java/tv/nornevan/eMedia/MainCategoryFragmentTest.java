/*
 * Drives eMedia end to end from the home screen against the server that StandInServerRule serves
 * on localhost port 8085. A category is added by the URL of its channel file and optionally
 * exported, then locked, played, shown in Live TV or VOD, or refreshed on its timer. Shared
 * helpers launch home, add a category and pick up started activities, and every screen that fills
 * in after the server answers is awaited with HostDevice.waitUntil. The database handle and the
 * refresh timer are static, so both are cleared before each test. LooperTimer moves the app's
 * refresh timer onto the main looper's clock, so that idleFor can fire it.
 */
package tv.nornevan.eMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.nornevan.ui.vod.SectionJobsTest.assertPlays;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tv.nornevan.HostDevice;
import tv.nornevan.HostRunner;
import tv.nornevan.StandInServerRule;
import tv.nornevan.R;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.loader.PreferencesHelper;
import tv.nornevan.ui.util.AppUtils;

/** eMedia from the home screen's tile, against the stand-in server on its default ports. */
@RunWith(HostRunner.class)
public class MainCategoryFragmentTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /** The eMedia database and the refresh timer are static: each test starts without either, as a fresh install. */
    @Before
    public void freshEMedia() {
        // Clearing the static handle keeps this test from seeing the database left by an earlier
        // test in the same JVM.
        ReflectionHelpers.setStaticField(DatabaseController.class, "databaseHandler", null);
        // Stops any refresh timer a previous test started, so its tasks cannot fire during this
        // one.
        AppUtils.cancelRefreshTimer();
    }

    @Test
    public void aCategoryAddedFromAUrlIsExportedLocksAndShowsInLiveTv() throws Exception {
        Activity home = HostDevice.launch();
        // Home tiles arrive asynchronously, so the test waits until the tile row has children
        // before clicking one by index.
        assertTrue(HostDevice.waitUntil(() -> home.findViewById(R.id.ll_home_tile) != null
                && ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildCount() > 0));
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(4).performClick();
        // The tile at index 4 opens eMedia; the intent the home activity started is launched here
        // as a real activity.
        Activity emedia = HostDevice.start(shadowOf(home).getNextStartedActivity());
        emedia.findViewById(R.id.text_add_Url).performClick();
        // Runs the posted work that shows the add-URL input, so the input exists before it is
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) emedia.findViewById(R.id.urlTextEdit))
                .setText("http://localhost:8085/github/standin/nornevan_eMedia_xml_news/raw/master/nornevan_eMedia_xml_news.xml");
        emedia.findViewById(R.id.urlSubmittButton).performClick();

        // Submitting fetches the channel file from the server, so the export question appears only
        // after the server has answered.
        assertTrue(HostDevice.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog export = (AlertDialog) ShadowDialog.getLatestDialog();
        // The category takes its name from the channel file, here Open News.
        assertEquals("Export Open News?", ((TextView) export.findViewById(android.R.id.message)).getText().toString());
        // Answering yes to the export is what later lets the category appear in Live TV.
        export.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(HostDevice.waitUntil(() -> emedia.findViewById(R.id.text_category_item) != null));
        assertEquals("Open News", ((TextView) emedia.findViewById(R.id.text_category_item)).getText().toString());

        // With a password set, MENU on the category locks it, and unlocking asks for the password.
        PreferencesHelper.putString2(emedia, "password", "Secret123", "eMedia_preferences");
        // On an unlocked category the MENU popup offers locking, and clicking that item locks it.
        lockItem(emedia).performClick();
        assertEquals(R.drawable.e_media_locked, lockIcon(emedia));
        TextView unlock = lockItem(emedia);
        // A second MENU on the now locked category offers the opposite action.
        assertEquals("Unlock Item", unlock.getText().toString());
        unlock.performClick();
        // Unlocking asks for the password stored under "password" in eMedia_preferences just
        // before.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.passwordInput)).setText("Secret123");
        password.findViewById(R.id.passwordSubmitButton).performClick();
        assertEquals(R.drawable.e_media_unlocked, lockIcon(emedia));

        // Live TV offers the exported category beside the server's languages, with its channels.
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(0).performClick();
        // Tile index 0 opens Live TV from the same home activity.
        Activity live = HostDevice.start(shadowOf(home).getNextStartedActivity());
        assertTrue(HostDevice.waitUntil(() -> live.findViewById(R.id.text_category_item) != null));
        live.findViewById(R.id.spinner_choices_languages).performClick();
        // The language choices appear in a popup window, which is reached through the
        // application's latest popup.
        ListView languages = shadowOf(live.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // Three choices are offered, and picking the one at position 2 must bring Harbour Radio TV
        // into the category rows.
        assertEquals(3, languages.getAdapter().getCount());
        languages.performItemClick(null, 2, 2);
        assertTrue(HostDevice.waitUntil(() -> live.findViewById(R.id.text_category_item) != null
                && "Harbour Radio TV".equals(((TextView) live.findViewById(R.id.text_category_item)).getText().toString())));
    }

    @Test
    public void anOpenNewsItemPlaysItsLinkInThePlayer() throws Exception {
        // Item 0 of Open News carries a plain link, which is played exactly as given.
        assertPlays(playNewsItem(0), "http://localhost:8085/media/em-n-1.m3u8");
    }

    @Test
    public void aSecuredOpenNewsItemPlaysItsSignedLink() throws Exception {
        // Item 1 is secured, so the link it plays carries added query parameters.
        Intent play = playNewsItem(1);
        String url = play.getStringArrayExtra("uri_list")[0];
        assertTrue(url, url.matches("http://localhost:8085/media/em-n-2\\.m3u8\\?ttl=\\d+&ip=127\\.0\\.0\\.1&l=0&token=[0-9a-f]{32}"));
        assertPlays(play, url);
    }

    @Test
    public void openFilmsExportedToVodLandsInTheVodListAndItsFilmPlays() throws Exception {
        Activity home = launchHome();
        // The category is exported, so it is added to VOD's list.
        addCategory(home, "nornevan_eMedia_xml_films", DialogInterface.BUTTON_POSITIVE);
        // Silent Classics, exported from Open Films, follows VOD's own entries; its genre's rows hold the films.
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(2).performClick();
        Activity vod = HostDevice.start(shadowOf(home).getNextStartedActivity());
        RecyclerView entries = vod.findViewById(R.id.rv_vod_list);
        // VOD's own entries come first, so three items in all puts the exported category at
        // position 2.
        assertTrue(HostDevice.waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 3));
        // A RecyclerView binds only the rows it shows, so the test scrolls first and waits for the
        // holder at position 2 before reading its cell.
        entries.scrollToPosition(2);
        assertTrue(HostDevice.waitUntil(() -> entries.findViewHolderForAdapterPosition(2) != null));
        View cell = entries.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Silent Classics", ((TextView) cell.findViewById(R.id.text_category_item)).getText().toString());
        cell.performClick();
        // The films screen is started from the app's current activity rather than from vod, so it
        // is picked up through started().
        Activity films = HostDevice.start(started());
        assertTrue(HostDevice.waitUntil(() -> films.findViewById(R.id.rv_category_list) != null
                && ((RecyclerView) films.findViewById(R.id.rv_category_list)).getChildCount() > 0));
        // The title shows the genre name followed by its film count, as in "SHORTS ( 1 ) ".
        assertEquals("SHORTS ( 1 ) ", ((TextView) films.findViewById(R.id.tv_category_title)).getText().toString());
        View film = ((RecyclerView) films.findViewById(R.id.rv_category_list)).getChildAt(0);
        assertEquals("The Clockmaker", ((TextView) film.findViewById(R.id.text_category_item)).getText().toString());
        film.performClick();
        // Clicking the film starts the player with the mp4 link from the films channel file.
        assertPlays(started(), "http://localhost:8085/media/em-f-1.mp4");
    }

    @Test
    public void anAutoRefreshingCategoryRefreshesLiveTvOnItsTimerTwiceInARow() throws Exception {
        // Installed before the category is added, so the app's first refresh is already scheduled
        // on the looper clock.
        LooperTimer.install();
        Activity home = launchHome();
        addCategory(home, "nornevan_eMedia_xml_news", DialogInterface.BUTTON_POSITIVE);
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(0).performClick();
        Activity live = HostDevice.start(shadowOf(home).getNextStartedActivity());
        assertTrue(HostDevice.waitUntil(() -> live.findViewById(R.id.text_category_item) != null));
        // Going round twice shows the timer is set up again after its first refresh, not only
        // fired once.
        for (int i = 0; i < 2; i++) {
            // Open News refreshes automatically every hour: Live TV loads its rows again.
            View row = live.findViewById(R.id.text_category_item);
            // The row captured just before is compared by identity: after an hour on the looper
            // clock the refresh should replace it, so a different view shows the rows were loaded
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            assertTrue(HostDevice.waitUntil(() -> live.findViewById(R.id.text_category_item) != null
                    && live.findViewById(R.id.text_category_item) != row));
        }
    }

    private static Activity launchHome() throws Exception {
        // Each caller gets the home activity back only once its tile row has children, so tiles
        // can be clicked by index.
        Activity home = HostDevice.launch();
        assertTrue(HostDevice.waitUntil(() -> home.findViewById(R.id.ll_home_tile) != null
                && ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildCount() > 0));
        return home;
    }

    /** Opens eMedia from the home tile, adds a category by its channel file's URL and answers the export question. */
    private static Activity addCategory(Activity home, String repo, int answer) throws Exception {
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(4).performClick();
        Activity emedia = HostDevice.start(shadowOf(home).getNextStartedActivity());
        emedia.findViewById(R.id.text_add_Url).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) emedia.findViewById(R.id.urlTextEdit)).setText("http://localhost:8085/github/standin/" + repo + "/raw/master/" + repo + ".xml");
        emedia.findViewById(R.id.urlSubmittButton).performClick();
        // The helper waits for the dialog whichever answer it is given, and in both cases it waits
        // until the category cell exists in eMedia.
        assertTrue(HostDevice.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        assertTrue(HostDevice.waitUntil(() -> emedia.findViewById(R.id.ll_category_container) != null));
        return emedia;
    }

    private static Activity openCategory(Activity emedia) throws Exception {
        // Clicking the category cell opens the category, whose screen is started from the app's
        // current activity and so is taken through started().
        emedia.findViewById(R.id.ll_category_container).performClick();
        return HostDevice.start(started());
    }

    /** Adds Open News, opens it and clicks its item at index; returns what that starts. */
    private static Intent playNewsItem(int index) throws Exception {
        // NEGATIVE declines the export, because playing an item needs the category only in eMedia.
        Activity news = openCategory(addCategory(launchHome(), "nornevan_eMedia_xml_news", DialogInterface.BUTTON_NEGATIVE));
        // Waits until the grid has laid out at least index + 1 items, so the child at index
        // exists.
        assertTrue(HostDevice.waitUntil(() -> ((RecyclerView) news.findViewById(R.id.gridRecyclerView)).getChildCount() > index));
        ((View) ((RecyclerView) news.findViewById(R.id.gridRecyclerView)).getChildAt(index).findViewById(R.id.item_image_id).getParent()).performClick();
        return started();
    }

    /** The next activity started (eMedia's screens start theirs from the app's current activity), once the server has answered. */
    private static Intent started() throws Exception {
        // Peeking leaves the intent queued while the wait polls; getNextStartedActivity then takes
        // it off, so the next call sees the following start.
        assertTrue(HostDevice.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The app's refresh timer (AppUtils) on the main looper's clock, which idleFor advances: the app
     * starts a java.util.Timer, which runs on real time. Installed again after each task, as the app
     * makes a new timer for each refresh.
     */
    private static final class LooperTimer extends Timer {
        LooperTimer() {
            // true makes the Timer's own thread a daemon; no task reaches that thread, because
            // schedule is overridden to post to the main looper.
            super(true);
        }

        static void install() {
            // Replaces AppUtils.refreshTimer, so the app's next refresh is scheduled through the
            // schedule override below.
            ReflectionHelpers.setStaticField(AppUtils.class, "refreshTimer", new LooperTimer());
        }

        @Override
        public void schedule(TimerTask task, long delay) {
            // postDelayed counts in milliseconds, like Timer's delay, but on the main looper's
            // clock, which idleFor advances.
            Handler main = new Handler(Looper.getMainLooper());
            main.postDelayed(() -> {
                task.run();
                // Posted rather than called, so the timer is installed again only after the task
                // has returned and after messages already queued ahead of it.
                main.post(LooperTimer::install);
            }, delay);
        }
    }

    private static TextView lockItem(Activity emedia) {
        // The cell is focused and then gets MENU, which opens the popup; the item returned reads
        // as lock or unlock depending on the category's state.
        View cell = emedia.findViewById(R.id.ll_category_container);
        cell.requestFocus();
        cell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        return shadowOf(emedia.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lockItem);
    }

    private static int lockIcon(Activity emedia) throws Exception {
        // The condition never holds, so the result is ignored and the call only lets time pass
        // before the icon is read.
        HostDevice.waitUntil(() -> false);
        return shadowOf(((ImageView) emedia.findViewById(R.id.locked)).getDrawable()).getCreatedFromResId();
    }
}
