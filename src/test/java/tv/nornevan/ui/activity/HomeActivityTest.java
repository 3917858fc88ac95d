/*
 * Exercises HomeActivity as launched by HostDevice under HostRunner, with StandInServerRule
 * serving its content. startHome waits until both the ticker text and the carousel are filled,
 * since they arrive separately. Most tests start from startHome to check the tiles, carousel
 * flipping, the intents and extras that tiles, tabs and header entries start, the offline retry
 * dialog and the exit prompt. The expected titles, ticker text and localhost:8085 URLs are what
 * the tests require from that server.
 */
package tv.nornevan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import tv.nornevan.HostDevice;
import tv.nornevan.HostRunner;
import tv.nornevan.StandInServerRule;
import tv.nornevan.R;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.vod.LoginFragment;

/** The home screen from the app's start, against the stand-in server on its default ports. */
@RunWith(HostRunner.class)
public class HomeActivityTest {

    /**
     * The offline test calls stop() and start() on it to take the server down and bring it back.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();


    /**
     * Returns only once waitUntil reports true; the cast holds because the launched activity is
     * the home screen.
     */
    private static HomeActivity startHome() throws Exception {
        HomeActivity home = (HomeActivity) HostDevice.launch();
        // The carousel and the ticker answer in either order.
        assertTrue(HostDevice.waitUntil(() -> home.findViewById(R.id.tv_home_ticker) != null
                && ((TextView) home.findViewById(R.id.tv_home_ticker)).length() > 0
                && ((ViewGroup) home.findViewById(R.id.home_viewflipper)).getChildCount() > 0));
        return home;
    }

    /**
     * Reads the TextView with the given id inside each direct child, in child order. Every child
     * must contain that id, or the cast or getText fails.
     */
    private static List<String> texts(ViewGroup group, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++)
            out.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    @Test
    public void homeShowsTheCatalogueTilesCarouselAndTickerAfterGuestSignIn() throws Exception {
        HomeActivity home = startHome();

        // A non-empty "setPermanentKey" preference shows the guest sign-in completed.
        assertFalse(PreferenceStore.getInstance(home).getString("setPermanentKey").isEmpty());
        // Five tiles, matching the five sections the tiles test opens.
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildCount());
        assertEquals(List.of("World Desk 24", "The Long Harbour", "Cricket One", "New plans"),
                texts(home.findViewById(R.id.home_viewflipper), R.id.tv_home_banner_title));
        assertEquals("Cricket One shows the final live tonight at 7 PM. New in Movies: The Long Harbour and Quiet Station."
                + " Kitchen Stories season 2 is now on VOD. ", ((TextView) home.findViewById(R.id.tv_home_ticker)).getText().toString());
        // The header clock fills on its own schedule, so it is waited on separately.
        assertTrue(HostDevice.waitUntil(() -> ((TextView) home.findViewById(R.id.text_header_time)).length() > 0));
    }

    @Test
    public void carouselFlipsByItselfAndTheArrowsStepIt() throws Exception {
        HomeActivity home = startHome();
        HostDevice.show(home);
        ViewFlipper flipper = home.findViewById(R.id.home_viewflipper);
        // The carousel may not start at child 0, so expectations are relative to the starting
        // child, modulo the 4 banners.
        int first = flipper.getDisplayedChild();

        // 4100 ms of looper time must move the carousel by exactly one child. If first is 3, the
        // expected child wraps to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals((first + 1) % 4, flipper.getDisplayedChild());
        home.findViewById(R.id.next_arrow_image).performClick();
        assertEquals((first + 2) % 4, flipper.getDisplayedChild());
        // Stepping by hand must leave automatic flipping stopped.
        assertFalse(flipper.isFlipping());
        home.findViewById(R.id.previous_arrow_image).performClick();
        assertEquals((first + 1) % 4, flipper.getDisplayedChild());
    }

    @Test
    public void tilesAndHeaderTabsOpenTheirSectionsWhichLoadFromTheServer() throws Exception {
        HomeActivity home = startHome();
        ViewGroup tiles = home.findViewById(R.id.ll_home_tile);
        List<String> opened = new ArrayList<>();
        // The next started intent is read after each click, so the list pairs each tile, in order,
        // with its short class name and "key" extra.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            tiles.getChildAt(i).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("key"));
        }
        assertEquals(List.of(".ui.activity.LiveActivity http://localhost:8085/category/live/",
                ".ui.activity.MoviesActivity http://localhost:8085/category/movies/",
                ".ui.activity.VodActivity http://localhost:8085/category/vod/",
                ".ui.activity.FavouriteActivity FAVORITES", ".ui.activity.EmediaActivity EMEDIA"), opened);

        // Clicked again because getNextStartedActivity consumed the intents recorded in the loop
        // above.
        tiles.getChildAt(0).performClick();
        Activity live = HostDevice.start(shadowOf(home).getNextStartedActivity());
        assertTrue(HostDevice.waitUntil(() -> live.findViewById(R.id.text_category_item) != null));
        assertEquals("101. World Desk 24", ((TextView) live.findViewById(R.id.text_category_item)).getText().toString());
        ViewGroup tabs = live.findViewById(R.id.ll_header_options);
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) tabNames.add(((TextView) tabs.getChildAt(i)).getText().toString());
        assertEquals(List.of("Live TV", "MOVIES", "VOD", "Favorites", "EMEDIA"), tabNames);
        // Index 1 is the "MOVIES" tab.
        tabs.getChildAt(1).performClick();
        assertEquals(MoviesActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchAndSignInEntriesOpenTheirScreens() throws Exception {
        HomeActivity home = startHome();

        home.findViewById(R.id.text_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Both search URLs travel as extras on the started intent.
        assertEquals("http://localhost:8085/search/results/home/", search.getStringExtra("search_result_link"));
        assertEquals("http://localhost:8085/search/suggest/", search.getStringExtra("search_dropdown_link"));

        home.findViewById(R.id.text_signin).performClick();
        // Idling commits the fragment transaction, so the "dialog" tag can be found.
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) home.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(login.getDialog().isShowing());
    }

    @Test
    public void withTheServerDownTheNoInternetDialogShowsAndRetryStartsOver() throws Exception {
        // With the server stopped before launch, the first requests fail and the screen shows its
        // no-internet dialog.
        standIn.stop();
        HomeActivity home = (HomeActivity) HostDevice.launch();
        assertTrue(HostDevice.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Restarted before Retry is clicked, so the restarted home screen can load.
        standIn.start();
        dialog.findViewById(R.id.button_retry).performClick();
        assertTrue(home.isFinishing());
        Intent again = shadowOf(home).getNextStartedActivity();
        // Intent does not override equals, so this passes only if Retry restarts with the very
        // Intent object the screen was started with.
        assertEquals(home.getIntent(), again);
        Activity restarted = HostDevice.start(again);
        assertTrue(HostDevice.waitUntil(() -> restarted.findViewById(R.id.tv_home_ticker) != null));
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        HomeActivity home = startHome();
        // Back shows an AlertDialog instead of finishing straight away.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        assertEquals("Are you sure you want to exit ?",
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
