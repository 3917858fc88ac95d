/*
 * Base activity for screens with a top bar. buildHeaderOptions turns the home response's items
 * into clickable tabs, highlights the tab for the current screen type, and makes each tab open its
 * own section activity. startClock refreshes the time and date labels about once a second through
 * a chain of one-shot timer tasks posted to the main thread, and onDestroy cancels that timer.
 * Subclasses must set their content view before calling either method, because both look up views
 * by id.
 */
package tv.nornevan.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.nornevan.R;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.format.DateUtils;
import tv.nornevan.model.home.response.HomeItemBean;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.ui.activity.EmediaActivity;
import tv.nornevan.ui.activity.FavouriteActivity;
import tv.nornevan.ui.activity.LiveActivity;
import tv.nornevan.ui.activity.MoviesActivity;
import tv.nornevan.ui.activity.VodActivity;

public class BaseHeaderActivity extends Activity {
    /**
     * Created while the activity is constructed, which happens on the main thread, so runnables
     * posted here can touch views.
     */
    private final Handler uiHandler = new Handler();
    protected LinearLayout headerOptions = null;
    private TextView timeText;
    private TextView dateText;
    /**
     * Replaced on each startClock call; each ClockTask compares its own timer with this field to
     * tell whether it is still the current chain.
     */
    private Timer clockTimer;

    public BaseHeaderActivity() {
    }
    /**
     * Does nothing if HomeConfig holds no home response or the response has no items. Tabs are
     * appended to whatever the header layout already contains.
     */
    public void buildHeaderOptions(String type, String key) {
        headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);
        if (HomeConfig.getInstance().getHomeResponse() != null) {
            final List<HomeItemBean> items = HomeConfig.getInstance().getHomeResponse().getItems();
            if (items == null) {
                return;
            }
            for (int itemCount = 0; itemCount < items.size(); itemCount++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View tx = inflater.inflate(R.layout.layout_header_options, null);
                final TextView option = (TextView) tx.findViewById(R.id.text_options);
                // The highlight follows list position, not item name: position 0 is selected for a
                // live TV screen, 1 for movies, 2 for VOD, 3 for favorites and 4 for emedia.
                // Example: type MOVIES with items Live TV, Movies, VOD selects the second tab.
                if (itemCount == 0 && type.equalsIgnoreCase(MediaType.LIVETV.toString())) {
                    option.setSelected(true);
                    option.requestFocus();
                } else if (itemCount == 1 && type.equalsIgnoreCase(MediaType.MOVIES.toString())) {
                    option.setSelected(true);
                    option.requestFocus();
                } else if (itemCount == 2 && type.equalsIgnoreCase(MediaType.VOD.toString())) {
                    option.setSelected(true);
                    option.requestFocus();
                } else if (itemCount == 3 && type.equalsIgnoreCase(MediaType.FAVORITES.toString())) {
                    option.setSelected(true);
                    option.requestFocus();
                } else if (itemCount == 4 && type.equalsIgnoreCase(MediaType.EMEDIA.toString())) {
                    option.setSelected(true);
                    option.requestFocus();
                }
                String itemName = items.get(itemCount).getName();
                // The icon is chosen by the item's name, compared case-insensitively; a name that
                // matches none of these leaves the tab without an icon.
                if (itemName.equalsIgnoreCase("Live TV")) {
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_live, 0, 0, 0);
                } else if (itemName.equalsIgnoreCase("VOD")) {
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_vod, 0, 0, 0);
                } else if (itemName.equalsIgnoreCase(MediaType.MOVIES.toString())) {
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_movie, 0, 0, 0);
                } else if (itemName.equalsIgnoreCase("Favorites")) {
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_favorite, 0, 0, 0);
                } else if (itemName.equalsIgnoreCase("Emedia")) {
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_emedia, 0, 0, 0);
                }
                // The position is stored both as view id and as tag, and the click handler reads
                // the tag back to find its item in the list.
                option.setId(itemCount);
                option.setTag(itemCount);
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the selection on the first items.size() children of the header,
                        // then selects only the clicked tab.
                        for (int i = 0; i < items.size(); i++) {
                            ((CustomTextView) headerOptions.getChildAt(i)).setSelected(false);
                        }
                        option.setSelected(true);
                        option.requestFocus();
                        HomeItemBean item = null;
                        if (items != null) {
                            item = items.get((Integer) option.getTag());
                        }
                        // An item without a name gives an empty type, which matches no branch, so
                        // the click only changes the selection.
                        String type = "";
                        if (item != null && item.getName() != null) {
                            type = item.getName();
                        }
                        if (type.equalsIgnoreCase("Live TV")) {
                            openLive(MediaType.LIVETV.toString(), item.getLink());
                        } else if (type.equalsIgnoreCase(MediaType.MOVIES.toString())) {
                            openMovies(MediaType.MOVIES.toString(), item.getLink());
                        } else if (type.equalsIgnoreCase("VOD")) {
                            openVod(MediaType.VOD.toString(), item.getLink());
                        } else if (type.equalsIgnoreCase("Favorites")) {
                            // Favorites passes the media type as the link instead of the item's
                            // own link.
                            openFavourites(MediaType.FAVORITES.toString(), MediaType.FAVORITES.toString());
                        } else if (type.equalsIgnoreCase("Emedia")) {
                            openEmedia(MediaType.EMEDIA.toString(), item.getLink());
                        }
                    }
                });
                option.setText(itemName);
                headerOptions.addView(option);
            }
        }
    }
    /**
     * Zero before buildHeaderOptions has run, because headerOptions starts as null.
     */
    protected int getHeaderOptionCount() {

        return headerOptions != null ? headerOptions.getChildCount() : 0;
    }
    /**
     * Each open method starts its activity with the link under the "key" extra and the media type
     * under "called_by"; the five methods differ only in the target class.
     */
    public void openMovies(String type, String link) {
        Intent intent = new Intent(this, MoviesActivity.class);
        intent.putExtra("key", link);
        intent.putExtra("called_by", type);
        startActivity(intent);
    }

    public void openVod(String type, String link) {
        Intent intent = new Intent(this, VodActivity.class);
        intent.putExtra("key", link);
        intent.putExtra("called_by", type);
        startActivity(intent);
    }

    public void openEmedia(String type, String link) {
        Intent intent = new Intent(this, EmediaActivity.class);
        intent.putExtra("key", link);
        intent.putExtra("called_by", type);
        startActivity(intent);
    }

    public void openLive(String type, String link) {
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("key", link);
        intent.putExtra("called_by", type);
        startActivity(intent);
    }

    public void openFavourites(String type, String link) {
        Intent intent = new Intent(this, FavouriteActivity.class);
        intent.putExtra("key", link);
        intent.putExtra("called_by", type);
        startActivity(intent);
    }
    /**
     * Must run after the header views exist. Cancelling the old timer and creating a new one means
     * a task from the old chain finds its timer no longer equal to clockTimer and stops
     * rescheduling, so repeated calls leave a single chain running.
     */
    public void startClock() {
        timeText = (TextView) findViewById(R.id.text_header_time);
        dateText = (TextView) findViewById(R.id.text_header_date);
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        clockTimer = new Timer();
        // Only the first tick is scheduled here, one second after the call; every tick schedules
        // the next one.
        clockTimer.schedule(new ClockTask(), 1000);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks. A tick that was already posted may still run, but scheduling on the
        // cancelled timer then throws IllegalStateException, which the task catches.
        if (clockTimer != null) clockTimer.cancel();
    }
    private class ClockTask extends TimerTask {
        /**
         * Captured when the task is constructed, so each task remembers which timer started its
         * chain.
         */
        private final Timer timer = clockTimer;

        public void run() {
            // A TimerTask runs on the timer's background thread, so the text updates are posted to
            // the main-thread handler.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    timeText.setText(DateUtils.getCurrentTime());
                    dateText.setText(DateUtils.getDayOfWeekShort() + ", " + DateUtils.getFormattedDate());
                    try {
                        // Reschedules only if startClock has not installed a newer timer since
                        // this task was created.
                        if (timer == clockTimer) {
                            clockTimer.schedule(new ClockTask(), 1000);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
