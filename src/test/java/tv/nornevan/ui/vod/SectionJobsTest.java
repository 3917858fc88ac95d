/*
 * Drives the app's section screens end to end under Robolectric: a test opens home, clicks a tile
 * by index (0 live TV, 1 movies, 2 VOD, 3 favourites, as used here), then follows each screen the
 * click starts. openSection launches home and starts the tile's screen, openTile also waits for
 * its first row item, and started waits for and consumes the next intent a screen fires, so it
 * must come after the click that fires it. assertPlays starts the player from such an intent and
 * reads private fields to check what it was given. The home field keeps the most recently launched
 * home screen so a test can return to its tiles.
 */
package tv.nornevan.ui.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import tv.nornevan.HostDevice;
import tv.nornevan.HostRunner;
import tv.nornevan.StandInServerRule;
import tv.nornevan.R;
import tv.nornevan.exo.ExoPlayerActivity;
import tv.nornevan.ui.adapter.GenreGridAdapter;
import tv.nornevan.ui.activity.YouTubeActivity;

/** The section screens from the home screen's tiles to the players, against the stand-in server on its default ports. */
@RunWith(HostRunner.class)
public class SectionJobsTest {

    /**
     * A JUnit rule field, so it wraps every test method in this class.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    /**
     * Set by openSection on every launch; the movie detail test clicks the favourites tile on it
     * later, so it must still be the home that started the current flow.
     */
    private Activity home;


    /** Clicks the home tile at index and returns its section screen once its first row shows an item. */
    private Activity openTile(int tile) throws Exception {
        Activity section = openSection(tile);
        // The lookup runs afresh on each poll, because the row may not exist until the server has
        // answered; use openSection instead for screens without a category row.
        assertTrue(HostDevice.waitUntil(() -> firstItem(section) != null));
        return section;
    }

    /** Launches the home screen, clicks the tile at index and returns the screen it starts. */
    private Activity openSection(int tile) throws Exception {
        home = HostDevice.launch();
        // The tile container is missing or empty until home has loaded its tiles; getChildAt(tile)
        // gives null for an index past the last tile, so the click would fail.
        assertTrue(HostDevice.waitUntil(() -> home.findViewById(R.id.ll_home_tile) != null
                && ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildCount() > 0));
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(tile).performClick();
        // getNextStartedActivity removes the intent from the queue, so the next click's intent is
        // the one the next call sees.
        return HostDevice.start(shadowOf(home).getNextStartedActivity());
    }

    /** Clicks the VOD list's entry at position and returns the screen it starts. */
    private static Activity openVodEntry(Activity vod, int position) throws Exception {
        RecyclerView entries = vod.findViewById(R.id.rv_vod_list);
        assertTrue(HostDevice.waitUntil(() -> entries.getChildCount() > 0));
        // Scrolling first makes the list bind the entry; its view holder stays null until it is
        // laid out, which is what the next wait polls for.
        entries.scrollToPosition(position);
        assertTrue(HostDevice.waitUntil(() -> entries.findViewHolderForAdapterPosition(position) != null));
        entries.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Same dequeue rule as in openSection: exactly one started intent is taken per call.
        return HostDevice.start(started(vod));
    }

    /**
     * The first attached child of the screen's category row, or null while the row is absent or
     * empty; that null is what openTile waits past. With several rows this finds only the first
     * row in the view tree.
     */
    private static View firstItem(Activity a) {
        RecyclerView row = a.findViewById(R.id.rv_category_list);
        return row == null ? null : row.getChildAt(0);
    }

    /** The next activity that a screen starts, once the server has answered. */
    private static Intent started(Activity a) throws Exception {
        // peek leaves the intent queued so the wait can poll; the get below then consumes exactly
        // that one.
        assertTrue(HostDevice.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    /** The player that an intent starts plays url, as given. */
    public static void assertPlays(Intent intent, String url) throws Exception {
        // The intent must carry exactly one entry in uri_list, equal to url.
        assertEquals(List.of(url), Arrays.asList(intent.getStringArrayExtra("uri_list")));
        ExoPlayerActivity player = (ExoPlayerActivity) HostDevice.start(intent);
        // Reflection on the private field player ties this helper to that field's name in the
        // player activity.
        SimpleExoPlayer exo = ReflectionHelpers.getField(player, "player");
        // The player reports READY only on a later turn of the main looper after prepare, hence
        // the wait.
        assertTrue(HostDevice.waitUntil(() -> exo.getPlaybackState() == ExoPlayer.STATE_READY));
        // Reads the uri field of the prepared media source, so the check is on what the player was
        // actually given, not just on the intent.
        assertEquals(url, ReflectionHelpers.getField(ReflectionHelpers.getField(exo, "mediaSource"), "uri").toString());
        assertTrue(exo.getPlayWhenReady());
    }

    @Test
    public void aLiveChannelPlaysThePlayUrlTheServerGives() throws Exception {
        Activity live = openTile(0);
        // Live items are shown as the channel number, a dot and a space, then the name.
        assertEquals("101. World Desk 24", ((TextView) firstItem(live).findViewById(R.id.text_category_item)).getText().toString());
        firstItem(live).performClick();
        assertPlays(started(live), "http://localhost:8085/media/ch-101.m3u8");
    }

    @Test
    public void aChannelWhoseLinkTheServerEncryptsPlaysItsPlainLink() throws Exception {
        Activity live = openTile(0);
        live.findViewById(R.id.spinner_choices_languages).performClick();
        ListView languages = shadowOf(live.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // Item 1 of the popup picks the second language; the rows then reload, so the wait below
        // polls until the first item reads 401.
        languages.performItemClick(null, 1, 1);
        assertTrue(HostDevice.waitUntil(() -> live.findViewById(R.id.text_category_item) != null
                && "401. Desh Samachar".equals(((TextView) live.findViewById(R.id.text_category_item)).getText().toString())));
        RecyclerView row = live.findViewById(R.id.rv_category_list);
        // The adapter keeps the link still encrypted, while the player below must receive the
        // plain URL.
        assertEquals("FX01", ((GenreGridAdapter) row.getAdapter()).getItem(0).getE_l());
        firstItem(live).performClick();
        assertPlays(started(live), "http://localhost:8085/media/ch-401.m3u8");
    }

    @Test
    public void aMovieDetailPlaysTheMovieAndTrailerAndItsFavouriteShowsInFavourites() throws Exception {
        Activity movies = openTile(1);
        firstItem(movies).performClick();
        Activity detail = HostDevice.start(started(movies));
        assertEquals("The Long Harbour", ((TextView) detail.findViewById(R.id.tv_movie_title)).getText().toString());

        detail.findViewById(R.id.btn_movie_play).performClick();
        assertPlays(started(detail), "http://localhost:8085/media/mv-1001.mp4");
        detail.findViewById(R.id.btn_movie_trailer).performClick();
        Intent trailer = started(detail);
        assertEquals(YouTubeActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("ytTrailer01", trailer.getStringExtra("videoId"));

        // After favouriting, the test goes back to the home it launched first, which the home
        // field still holds, and opens tile 3.
        detail.findViewById(R.id.btn_movie_favourite).performClick();
        ((ViewGroup) home.findViewById(R.id.ll_home_tile)).getChildAt(3).performClick();
        Activity favourites = HostDevice.start(shadowOf(home).getNextStartedActivity());
        assertTrue(HostDevice.waitUntil(() -> favourites.findViewById(R.id.text_category_item) != null));
        assertEquals("The Long Harbour", ((TextView) favourites.findViewById(R.id.text_category_item)).getText().toString());
    }

    @Test
    public void zappingLiveChannelsUpAndBackPlaysTheLastChosenInTheOnePlayer() throws Exception {
        Activity live = openTile(0);
        firstItem(live).performClick();
        Activity player = HostDevice.start(started(live));
        // World Desk 24 up to Market Watch and City Live, then back down to Market Watch.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN}) {
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            // Each key makes the player start an intent; deliver must hand it back to the same
            // player instance rather than a new screen.
            assertSame(player, HostDevice.deliver(player, started(player)));
        }
        SimpleExoPlayer exo = ReflectionHelpers.getField(player, "player");
        assertEquals("http://localhost:8085/media/ch-102.m3u8",
                ReflectionHelpers.getField(ReflectionHelpers.getField(exo, "mediaSource"), "uri").toString());
    }

    @Test
    public void aLiveChannelsPlayerShowsItsTrackButtonsAndTheAudioDialogTurnsAudioOffAndBackOn() throws Exception {
        Activity live = openTile(0);
        firstItem(live).performClick();
        Activity player = HostDevice.start(started(live));
        ViewGroup controls = player.findViewById(R.id.controls_root);
        // The two track buttons appear only once the player has tracks, which happens after it
        // reaches READY.
        assertTrue(HostDevice.waitUntil(() -> controls.getChildCount() == 2));
        assertEquals("Audio", ((Button) controls.getChildAt(0)).getText().toString());
        assertEquals("Video", ((Button) controls.getChildAt(1)).getText().toString());
        MappingTrackSelector selector = ReflectionHelpers.getField(player, "trackSelector");
        for (int choice : new int[] {0, 1}) {
            controls.getChildAt(0).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Audio", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            // 0 is "Disabled", 1 is "Default".
            dialog.getListView().performItemClick(null, choice, choice);
            // Renderer index 1 is the audio renderer here, so choice 0 must disable it and choice
            // 1 must enable it again.
            assertEquals(choice == 0, selector.getRendererDisabled(1));
        }
    }

    @Test
    public void theEpgGridShowsEachProgrammeInItsHalfHourColumnsOnBothDays() throws Exception {
        Activity live = openTile(0);
        live.findViewById(R.id.text_epg).performClick();
        Activity epg = HostDevice.start(started(live));
        ViewGroup rows = epg.findViewById(R.id.ll_epg_list_row);
        // Four rows of the guide; cell finds a channel's row by the name at position 0, not by the
        // row's index.
        assertTrue(HostDevice.waitUntil(() -> rows.getChildCount() == 4));
        assertEquals("No data available", cell(rows, "World Desk 24", "05:30"));
        assertEquals("Morning Desk", cell(rows, "World Desk 24", "06:00"));
        assertEquals("World Today", cell(rows, "World Desk 24", "12:30"));
        assertEquals("Live Coverage", cell(rows, "World Desk 24", "13:00"));
        assertEquals("No data available", cell(rows, "Cricket One", "14:00"));
        assertEquals("The Final", cell(rows, "Cricket One", "19:00"));

        // Next day; the same rows container is read again after it rebinds.
        epg.findViewById(R.id.img_epg_next).performClick();
        assertEquals("The Big Interview", cell(rows, "World Desk 24", "09:00"));
        assertEquals("Test Match Day 4", cell(rows, "Cricket One", "10:00"));
    }

    /** What a channel's row of the guide shows in the column of a time of day. */
    private static String cell(ViewGroup rows, String channel, String time) throws Exception {
        for (int r = 0; r < rows.getChildCount(); r++) {
            RecyclerView row = (RecyclerView) rows.getChildAt(r);
            // Column is 1 plus the half-hour slot of the day: 05:30 is 19800 s, 19800 / 1800 = 11,
            // so position 12; 19:00 gives 68400 / 1800 = 38, so position 39.
            if (shown(row, 0).equals(channel)) return shown(row, 1 + LocalTime.parse(time).toSecondOfDay() / 1800);
        }
        // Fails the test when no row shows the channel's name.
        throw new AssertionError("no row for " + channel);
    }

    private static String shown(RecyclerView row, int position) throws Exception {
        // Columns beyond the screen are unbound until scrolled to, so each lookup scrolls and
        // waits for the holder.
        row.scrollToPosition(position);
        assertTrue(HostDevice.waitUntil(() -> row.findViewHolderForAdapterPosition(position) != null));
        return ((TextView) row.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    /** On a TV's screen: on Robolectric's default phone screen the guide's list gets no width. */
    @Test
    @Config(qualifiers = "w960dp-h540dp")
    public void thePlayersEpgAndCatchupShowTheChannelsProgrammesAndPlayARecording() throws Exception {
        Activity live = openTile(0);
        firstItem(live).performClick();
        Activity player = HostDevice.start(started(live));

        player.findViewById(R.id.img_epg).performClick();
        Activity epg = HostDevice.start(started(player));
        assertTrue(HostDevice.waitUntil(() -> epg.findViewById(R.id.tv_channel_epg_title) != null));
        assertEquals("Morning Desk", ((TextView) epg.findViewById(R.id.tv_channel_epg_title)).getText().toString());
        RecyclerView programmes = (RecyclerView) epg.findViewById(R.id.rl_epg_layout).getParent();
        // Position 2 of the programme list is a programme whose time range is shown in 12-hour
        // form.
        assertEquals("09:00 AM to 01:00 PM", ((TextView) programmes.getChildAt(2).findViewById(R.id.tv_channel_epg_time)).getText().toString());
        // Focusing tomorrow's date header shows tomorrow's weekday and date.
        int header = programmes.getAdapter().getItemCount() - 1;
        while (programmes.getAdapter().getItemViewType(header) != programmes.getAdapter().getItemViewType(0)) header--;
        // A final copy, because header is reassigned and lambdas need an effectively final
        // variable.
        final int tomorrow = header;
        programmes.scrollToPosition(tomorrow);
        assertTrue(HostDevice.waitUntil(() -> programmes.findViewHolderForAdapterPosition(tomorrow) != null));
        programmes.findViewHolderForAdapterPosition(tomorrow).itemView.requestFocus();
        // Format gives the abbreviated weekday, full month name and day of month without padding,
        // in US English; it depends on the host clock's date.
        assertEquals(String.format(Locale.US, "%ta, %<tB %<te", LocalDate.now().plusDays(1)),
                ((TextView) epg.findViewById(R.id.tv_epg_channel_day)).getText().toString());
        // Paused without being stopped, the guide releases its preview player.
        SimpleExoPlayer preview = ReflectionHelpers.getField(epg.getFragmentManager().findFragmentByTag("epginner"), "player");
        HostDevice.pauseAndResume(epg);
        assertEquals(ExoPlayer.STATE_IDLE, preview.getPlaybackState());

        player.findViewById(R.id.catch_up).performClick();
        Activity catchup = HostDevice.start(started(player));
        assertTrue(HostDevice.waitUntil(() -> catchup.findViewById(R.id.text_category_item) != null));
        View slot = catchup.findViewById(R.id.text_category_item);
        while (!(slot.getParent() instanceof RecyclerView)) slot = (View) slot.getParent();
        slot.performClick();
        String recording = started(catchup).getStringArrayExtra("uri_list")[0];
        // Only the path prefix and these query parts are compared; the rest of the URL is not
        // checked.
        assertTrue(recording, recording.startsWith("http://localhost:8085/rec88/WorldDesk24/WorldDesk24_")
                && recording.contains("&ip=127.0.0.1&l=0&token="));
    }

    @Test
    public void rowsOfMoreThanAPageInLiveTvMoviesAndVodAppendTheRestWhenScrolledToTheirEnds() throws Exception {
        Activity live = openTile(0);
        // Live TV has four rows here, with the 31-item category at index 3.
        assertEquals("631. Late Show", text(lastOfRowOf31(live.findViewById(R.id.ll_category_list), 4, 3, "ENTERTAINMENT ( 31 ) ")));

        Activity movies = openSection(1);
        lastOfRowOf31(movies.findViewById(R.id.ll_category_list), 4, 2, "ADVENTURE ( 31 ) ").performClick();
        Activity detail = HostDevice.start(started(movies));
        assertEquals("Treasure Coast", ((TextView) detail.findViewById(R.id.tv_movie_title)).getText().toString());

        // VOD entry 1 is the documentaries screen, which has two rows.
        Activity documentaries = openVodEntry(openSection(2), 1);
        View whaleSong = lastOfRowOf31(documentaries.findViewById(R.id.ll_vod_list), 2, 1, "OCEANS ( 31 ) ");
        assertEquals("Whale Song", text(whaleSong));
        whaleSong.performClick();
        assertPlays(started(documentaries), "http://localhost:8085/media/dc-131.mp4");
    }

    @Test
    public void aLiveRowPagesItsOwnCategoryAfterComingBackFromThePlayerAddsTheRecentlyPlayedRow() throws Exception {
        Activity live = openTile(0);
        firstItem(live).performClick();
        assertPlays(started(live), "http://localhost:8085/media/ch-101.m3u8");
        HostDevice.returnTo(live);
        // Coming back from the player adds the recently played row, so there are five rows and the
        // category moves from index 3 to index 4.
        assertEquals("631. Late Show", text(lastOfRowOf31(live.findViewById(R.id.ll_category_list), 5, 4, "ENTERTAINMENT ( 31 ) ")));
    }

    /**
     * The row at index of a screen's rows (rows of them in all) shows a page of 30 (catalogue.xml's
     * page_size) under its title; binding its last item asks for the next page, whose 31st item
     * this returns.
     */
    private static View lastOfRowOf31(ViewGroup screenRows, int rows, int index, String title) throws Exception {
        // Waits for the whole screen's rows first, since index counts from the top and a missing
        // row would shift it.
        assertTrue(HostDevice.waitUntil(() -> screenRows.getChildCount() == rows));
        assertEquals(title, ((TextView) screenRows.getChildAt(index).findViewById(R.id.tv_category_title)).getText().toString());
        RecyclerView row = screenRows.getChildAt(index).findViewById(R.id.rv_category_list);
        // A page is 30 items, positions 0 to 29.
        assertEquals(30, row.getAdapter().getItemCount());
        row.scrollToPosition(29);
        // Binding position 29 requests the next page; the server's 31st item brings the count to
        // 31.
        assertTrue(HostDevice.waitUntil(() -> row.getAdapter().getItemCount() == 31));
        row.scrollToPosition(30);
        // Position 30 may not be laid out yet after the append, so the holder is polled for too.
        assertTrue(HostDevice.waitUntil(() -> row.findViewHolderForAdapterPosition(30) != null));
        return row.findViewHolderForAdapterPosition(30).itemView;
    }

    private static String text(View item) {
        return ((TextView) item.findViewById(R.id.text_category_item)).getText().toString();
    }

    @Test
    public void aVodEntryShowsRowsOfSeriesAndASeriesOpensItsDetailWithEpisodes() throws Exception {
        Activity vod = openSection(2);
        Activity series = openVodEntry(vod, 0);
        // The series screen uses the category row layout, so firstItem works on it.
        assertTrue(HostDevice.waitUntil(() -> firstItem(series) != null));
        assertEquals("POPULAR SERIES ( 4 ) ", ((TextView) series.findViewById(R.id.tv_category_title)).getText().toString());
        firstItem(series).performClick();
        Activity detail = HostDevice.start(started(series));
        assertEquals("Harbour Lights", ((TextView) detail.findViewById(R.id.tv_vod__item_title)).getText().toString());
        // The episode count in brackets arrives after the title, hence the wait.
        assertTrue(HostDevice.waitUntil(() -> "Harbour Lights( 2 )".equals(((TextView) detail.findViewById(R.id.tv_movie_songs_title)).getText().toString())));

        // Reuses the VOD list screen from before, whose entries remain clickable after the first
        // entry's screen was started.
        Activity documentaries = openVodEntry(vod, 1);
        assertTrue(HostDevice.waitUntil(() -> firstItem(documentaries) != null));
        assertEquals("River of Birds", ((TextView) firstItem(documentaries).findViewById(R.id.text_category_item)).getText().toString());
    }
}
