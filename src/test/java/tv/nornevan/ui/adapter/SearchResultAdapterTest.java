/*
 * Binds three named items into a SearchResultAdapter on a leanback HorizontalGridView inside a
 * 1920-px-wide root, then checks the row's layout, focus and callbacks. The adapter is subclassed
 * so onFocusChanged records "hasFocus position" strings and onLastItemBound records the grid it
 * receives, both in one shared list. Selecting position 2 and idling the looper lets layout,
 * binding and focus finish before the checks. @Config uses the plain Application class.
 */
package tv.nornevan.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchResultAdapterTest {

    @Test
    public void resultsFillTheRowAndTheSelectedOneTakesFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalGridView grid = new HorizontalGridView(activity);
        FrameLayout root = new FrameLayout(activity);
        // The width is fixed at 1920 and the height wraps, so the row takes its height from the
        // items it lays out.
        root.addView(grid, new FrameLayout.LayoutParams(1920, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        List<SectionGenreItemBean> items = new ArrayList<>();
        for (String name : new String[]{"News", "Sport", "Music"}) {
            SectionGenreItemBean item = new SectionGenreItemBean();
            item.setName(name);
            items.add(item);
        }
        final List<Object> events = new ArrayList<>();
        // An anonymous subclass, so both callbacks append to events in the order they fire.
        grid.setAdapter(new SearchResultAdapter(1, items, "Live TV", activity, grid) {
            @Override
            public void onFocusChanged(boolean hasFocus, String itemType, int position) {
                events.add(hasFocus + " " + position);
            }

            @Override
            public void onLastItemBound(SectionGenreItemBean item, int nextPage, String type, HorizontalGridView gridView) {
                events.add(gridView);
            }
        });

        // Position 2 is "Music", the last of the three items.
        grid.setSelectedPosition(2);
        shadowOf(Looper.getMainLooper()).idle();

        // All three items must be laid out as children of the grid.
        assertEquals(3, grid.getChildCount());
        assertEquals(300, grid.getHeight());
        assertEquals("Music", ((TextView) root.findFocus().findViewById(R.id.tv_search_item_text)).getText().toString());
        // The first recorded event must be the last-item callback, and it must hand back this very
        // grid instance.
        assertSame(grid, events.get(0));
        // The last recorded event is focus gained at position 2, the selected item.
        assertEquals("true 2", events.get(events.size() - 1));
    }
}
