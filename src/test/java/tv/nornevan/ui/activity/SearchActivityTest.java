/*
 * Tests SearchActivity opened from the home screen's search entry, with HostRunner and
 * StandInServerRule. openSearch waits for home to fill, clicks search and starts the intent that
 * click produced. The tests then type queries and wait on list and row counts as replies arrive.
 * The first test follows a suggestion to its result and on into VodDetailActivity with its
 * episodes. The second checks that an empty result clears the rows and shows the no-result view,
 * and that a later match brings the rows back.
 */
package tv.nornevan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import tv.nornevan.HostDevice;
import tv.nornevan.HostRunner;
import tv.nornevan.StandInServerRule;
import tv.nornevan.R;

/** Search from the home screen, against the stand-in server on its default ports. */
@RunWith(HostRunner.class)
public class SearchActivityTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();


    /**
     * getChildAt indexes attached child views, not adapter positions, so this reads the right row
     * only while that row is laid out.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Opens search from the home screen's header once home is filled. */
    private static Activity openSearch() throws Exception {
        Activity home = HostDevice.launch();
        assertTrue(HostDevice.waitUntil(() -> home.findViewById(R.id.tv_home_ticker) != null
                && ((TextView) home.findViewById(R.id.tv_home_ticker)).length() > 0
                && ((ViewGroup) home.findViewById(R.id.home_viewflipper)).getChildCount() > 0));
        home.findViewById(R.id.text_search).performClick();
        // The intent comes from the search click just above, and HostDevice.start launches it.
        return HostDevice.start(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSuggestionSearchesAgainAndTheResultOpensItsDetailWithEpisodes() throws Exception {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search_box)).setText("harbour");
        RecyclerView suggestions = search.findViewById(R.id.rv_search_suggestion);
        // "harbour" must bring back exactly four suggestions before one is picked.
        assertTrue(HostDevice.waitUntil(() -> suggestions.getChildCount() == 4));
        assertTrue(HostDevice.waitUntil(() -> search.findViewById(R.id.rv_search_category_list) != null));
        assertEquals("Harbour Lights", text(suggestions, 1, R.id.ll_search_suggestion));

        // Clicking a suggestion searches again with its text, so the test waits for the result
        // row's title to change to "Harbour Lights".
        suggestions.getChildAt(1).performClick();
        assertTrue(HostDevice.waitUntil(() -> search.findViewById(R.id.tv_search_item_text) != null
                && ((TextView) search.findViewById(R.id.tv_search_item_text)).getText().toString().equals("Harbour Lights")));
        RecyclerView results = search.findViewById(R.id.rv_search_category_list);
        // The first result row opens VodDetailActivity, which the next started intent shows.
        results.getChildAt(0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), opened.getComponent().getClassName());

        Activity detail = HostDevice.start(opened);
        assertEquals("Harbour Lights", ((TextView) detail.findViewById(R.id.tv_vod__item_title)).getText().toString());
        // The episodes come from the container's own category on the server.
        assertTrue(HostDevice.waitUntil(() -> "Harbour Lights( 2 )".equals(((TextView) detail.findViewById(R.id.tv_movie_songs_title)).getText().toString())));
        // The "( 2 )" count in the title matches the two items in the episode list's adapter.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.hv_vod_episode_list)).getAdapter().getItemCount());
    }

    @Test
    public void aSearchThatFindsNothingAfterOneThatDidSaysSoAndTheNextShowsItsRowsAgain() throws Exception {
        Activity search = openSearch();
        EditText box = search.findViewById(R.id.et_search_box);
        ViewGroup rows = search.findViewById(R.id.ll_search_list);
        View noResult = search.findViewById(R.id.ll_no_result_found);
        // From home, each search asks Live TV, Movies and VOD in turn: harbour is in the last two.
        box.setText("harbour");
        assertTrue(HostDevice.waitUntil(() -> rows.getChildCount() == 2));
        box.setText("zzqx");
        // A query with no match must show the no-result view and leave no rows.
        assertTrue(HostDevice.waitUntil(() -> noResult.getVisibility() == View.VISIBLE));
        assertEquals(0, rows.getChildCount());
        box.setText("harbour");
        // A later match rebuilds the two rows and hides the no-result view again.
        assertTrue(HostDevice.waitUntil(() -> rows.getChildCount() == 2));
        assertEquals(View.GONE, noResult.getVisibility());
    }
}
