/*
 * Shows a multi-day programme guide as a grid: a header row of half-hour time slots and one row
 * per channel, all scrolled together. onCreate starts the EpgPresenter on the "epg_link" extra,
 * and results come back through the EpgView methods. showLiveEpg either asks the presenter for
 * channel data or closes the screen, and showPrograms regroups programs by date, opens today's day
 * and scrolls to the current time. The previous/next arrows move dayIndex and redraw through
 * showDay. Every grid, header included, is kept in gridViews so one focus change can select the
 * same column in all of them.
 */
package tv.nornevan.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.crypto.AppState;
import tv.nornevan.format.DateUtils;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.model.epg.EpgResultLive;
import tv.nornevan.model.epg.ProgramResultWrapper;
import tv.nornevan.presenter2.EpgPresenter;
import tv.nornevan.view.EpgView;
import tv.nornevan.ui.adapter.ProgramAdapter;
import tv.nornevan.ui.adapter.TimelineAdapter;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.Logger;

public class EpgActivity extends BaseHeaderActivity implements ViewCallback, EpgView {
    private TextView timeView, dateTitleView, channelNameView, channelDayView, channelInfoView;
    private ImageView previousButton, nextButton;
    private LinearLayout epgListLayout, dateContainer, programDataLayout;
    /**
     * Index of the requested day in programResult.getItems(); shownDayIndex is the last day that
     * rendered, used to roll back when a day fails.
     */
    private int dayIndex = 0;
    private int shownDayIndex = 0;
    /**
     * Date to one ItemBean per channel; position i is meant to line up with channelNames.get(i).
     */
    private Map<String, List<ProgramResultWrapper.ItemBean>> programsByDate;
    private ArrayList<String> channelNames;
    private EpgPresenter presenter;
    private ProgressDialog progressDialog;
    private ImageView channelIcon;
    private ProgramResultWrapper programResult;
    /**
     * Rebuilt by populateGrid with one grid per channel row, then the header grid appended last.
     */
    private List<HorizontalGridView> gridViews = new ArrayList<>();
    private HorizontalGridView dateGridView;
    private ProgramAdapter timeAdapter;

    @Override
    public void onSuccess(String message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epg);
        startClock();
        AppState.appTitle = "live";
        AppState.currentActivity = this;
        progressDialog = DialogUtils.showProgressDialog(this);
        progressDialog.show();
        epgListLayout = (LinearLayout) findViewById(R.id.ll_epg_list_row);
        channelIcon = (ImageView) findViewById(R.id.img_icon);
        previousButton = (ImageView) findViewById(R.id.img_epg_previous);
        nextButton = (ImageView) findViewById(R.id.img_epg_next);
        channelNameView = (TextView) findViewById(R.id.tv_epg_channel_name);
        channelInfoView = (TextView) findViewById(R.id.tv_epg_channel_info);
        channelDayView = (TextView) findViewById(R.id.tv_epg_channel_day);
        timeView = (TextView) findViewById(R.id.tv_epg_channel_time);
        dateTitleView = (TextView) findViewById(R.id.tv_epg_date_title);
        dateContainer = (LinearLayout) findViewById(R.id.ll_date_container);
        dateContainer.setVisibility(View.GONE);
        // Shows the day-of-week text from DateUtils, a comma, the full English month name and the
        // day of month.
        Calendar now = Calendar.getInstance();
        timeView.setText(DateUtils.getDayOfWeekShort() + ", "
                + String.format(Locale.US, "%tB ", now) + now.get(Calendar.DATE));
        presenter = new EpgPresenter(this);
        presenter.setView(this);
        // The progress dialog shown above stays up until showPrograms or showLiveEpg dismisses it.
        presenter.loadRequestUrl(getIntent().getStringExtra("epg_link"));
        programDataLayout = (LinearLayout) findViewById(R.id.tb_epg_data);
        previousButton.setOnClickListener(dayClickListener);
        nextButton.setOnClickListener(dayClickListener);
        Logger.log("getCurrentTimeRounded " + DateUtils.getNearestHalfHour());
    }

    View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_epg_next:
                    // Example with 3 days: from index 2, next sets dayIndex to 3 and hides the
                    // arrow, and showDay(3) draws nothing because of its bound check, so day 2
                    // stays on screen.
                    dayIndex += 1;
                    if (dayIndex == programResult.getItems().size()) {
                        nextButton.setVisibility(View.INVISIBLE);
                    }
                    previousButton.setVisibility(View.VISIBLE);
                    showDay(dayIndex);
                    break;

                case R.id.img_epg_previous:
                    dayIndex -= 1;
                    // Going back from day 0 clamps dayIndex to 0 and hides the arrow without
                    // redrawing.
                    if (dayIndex == -1) {
                        dayIndex = 0;
                        previousButton.setVisibility(View.INVISIBLE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                        showDay(dayIndex);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Moving every grid to the same position keeps the time header and the channel rows on the
     * same column.
     */
    private void scrollAllGrids(int position){
        for (HorizontalGridView gridView : gridViews) {
            Logger.log("Scroll to postion called for each view" + position);
            gridView.setSelectedPosition(position);
        }
    }

    private void addHeaderRow(ProgramResultWrapper.ItemBean itemBean) {
        dateTitleView.setText(itemBean.getDate());
        final View view1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_epg_live_layout, null);
        view1.setBackgroundResource(R.color.table_bg);
        dateGridView= (HorizontalGridView) view1.findViewById(R.id.rv_epg_chanle_date);
        final List<ProgramResultWrapper.ItemBean.ProgramBean> programBeans = new ArrayList<>();

        // Header row: a label cell followed by 48 half-hour slots starting at midnight
        String nextTime = "";
        // Each later label is the previous one plus 30 minutes. If addMinutesToTime throws,
        // nextTime keeps its older value, which is empty before the first success, and the next
        // label is taken from that.
        String currentTime = "12:00 AM";
        // i runs 0 to 48 inclusive, giving 49 cells: index 0 is the label cell and indices 1 to 48
        // are the slots.
        for (int i = 0; i <= 48; i++) {
            final ProgramResultWrapper.ItemBean.ProgramBean programBean = new ProgramResultWrapper.ItemBean.ProgramBean();
            if (i == 0) {
                programBean.setTitle("CHANNEL NAME");
            } else {
                programBean.setTitle(currentTime);
                try {
                    nextTime = DateUtils.addMinutesToTime(currentTime, 30);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentTime = nextTime;
            }
            programBeans.add(programBean);
        }
        // Focusing a time cell moves all rows to that column; scrollToCurrentTime also reads this
        // adapter's items, so the header must be built before it runs.
        timeAdapter = new ProgramAdapter(programBeans) {
            @Override
            public void onItemFocused(int position, boolean hasFocus) {
                scrollAllGrids(position);
            }
        };
        dateGridView.setAdapter(timeAdapter);
        // The header goes into programDataLayout, while the channel rows go into epgListLayout.
        programDataLayout.addView(view1);
    }

    private void showDay(int i) {
        // Indexes past the end, such as the one left by the next arrow, are ignored with nothing
        // redrawn.
        if (i < programResult.getItems().size() && programResult.getItems().get(i) != null) {
            try {
                epgListLayout.removeAllViews();
                programDataLayout.removeAllViews();
                // Uses dayIndex rather than i; every caller passes dayIndex, so both are the same.
                addHeaderRow(programResult.getItems().get(dayIndex));
                populateGrid(programResult.getItems().get(dayIndex).getDate());
                shownDayIndex = dayIndex;
            } catch (IndexOutOfBoundsException e) {
                Logger.log("showDay failed for day " + i + ": " + e);
                (i > shownDayIndex ? nextButton : previousButton).setVisibility(View.INVISIBLE);
                dayIndex = shownDayIndex;
                showDay(dayIndex);
            }
        }
    }

    private void populateGrid(String date) {
        gridViews.clear();
        for (int i = 0; i < channelNames.size(); i++) {
            final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_epg_live_layout, null);
            final HorizontalGridView rv = (HorizontalGridView) view.findViewById(R.id.rv_epg_chanle_date);
            gridViews.add(rv);
            // Copied so that inserting the label cell does not change the list stored in
            // programsByDate. This throws IndexOutOfBounds when the date has fewer items than
            // there are channels, which showDay catches.
            List<ProgramResultWrapper.ItemBean.ProgramBean> programBeans = new ArrayList<>(programsByDate.get(date).get(i).getPrograms());
            // The first cell of each row shows the channel name and borrows the time, end time and
            // image of the channel's first programme. An empty program list makes get(0) throw.
            final ProgramResultWrapper.ItemBean.ProgramBean itemModel = new ProgramResultWrapper.ItemBean.ProgramBean();
            itemModel.setTitle(channelNames.get(i));
            itemModel.setTime(programBeans.get(0).getTime());
            itemModel.setEnd_time(programBeans.get(0).getEnd_time());
            itemModel.setImage(programBeans.get(0).getImage());
            programBeans.add(0, itemModel);
            // The info panel starts on the first channel's first real programme, now at index 1
            // after the label cell is inserted.
            if (i == 0) {
                channelNameView.setText(channelNames.get(i));
                channelDayView.setText(programBeans.get(1).getTime() + " to " + programBeans.get(1).getEnd_time());
                channelInfoView.setText(programBeans.get(1).getTitle());
                ImageLoader.loadLiveTvImage(channelIcon, programBeans.get(1).getImage());
            }


            TimelineAdapter adapter = new TimelineAdapter(programBeans, channelNames.get(i)) {
                @Override
                public void onItemFocused(final ProgramResultWrapper.ItemBean.ProgramBean data, int position, boolean focus, String name) {
                    if (focus) {
                        // Only cells with a time update the info panel; every focused cell scrolls
                        // all grids.
                        if (!TextUtils.isEmpty(data.getTime())) {
                            channelNameView.setText(name);
                            channelDayView.setText(data.getTime() + " to " + data.getEnd_time());
                            channelInfoView.setText(data.isEmpty() ? EpgActivity.this.getString(R.string.no_data_available) : data.getTitle());
                            ImageLoader.loadLiveTvImage(channelIcon, data.getImage());
                            scrollAllGrids(position);
                        }
                        scrollAllGrids(position);
                    }
                }
            };

            rv.setAdapter(adapter);
            epgListLayout.addView(view);
        }
        // The header grid is added last so that scrollAllGrids moves it together with the channel
        // rows.
        gridViews.add(dateGridView);


    }

    @Override
    public void showChannelEpg(ChannelEPGModel epgModel) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void showPrograms(HashMap<String, List<ProgramResultWrapper.ItemBean>> programs,
                             ProgramResultWrapper result) {
        // The dialog is closed once the data has arrived, before any rendering.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        programResult = result;
        // Channel names and the per-date lists below both come from iterating the same map, so
        // index i matches in both.
        channelNames = new ArrayList<>(programs.keySet());
        Map<String, List<ProgramResultWrapper.ItemBean>> mappedData = new HashMap<>();
        // Regroups channel to days as day to channels. Example: {A:[d1,d2], B:[d1,d2]} becomes
        // {d1:[A's d1, B's d1], d2:[A's d2, B's d2]}.
        for (Map.Entry<String, List<ProgramResultWrapper.ItemBean>> entry : programs.entrySet()) {
            for (ProgramResultWrapper.ItemBean programModel : entry.getValue()) {
                List<ProgramResultWrapper.ItemBean> list = mappedData.get(programModel.getDate());
                if (list != null) {
                    list.add(programModel);
                } else {
                    List<ProgramResultWrapper.ItemBean> newList = new ArrayList<>();
                    newList.add(programModel);
                    mappedData.put(programModel.getDate(), newList);
                }
            }
        }
        programsByDate = mappedData;

        // Picks the day whose date matches today's slash-formatted date. With no match, dayIndex
        // keeps its previous value, which is 0 on first load.
        for (int i = 0; i < programResult.getItems().size(); i++) {
            ProgramResultWrapper.ItemBean programModel = programResult.getItems().get(i);
            if (programModel.getDate().equalsIgnoreCase(DateUtils.getCurrentDateSlashes())) {
                dayIndex = i;
                break;
            }
        }
        // Renders directly rather than through showDay, so an IndexOutOfBoundsException here is
        // not caught by its rollback.
        addHeaderRow(result.getItems().get(dayIndex));
        List<ProgramResultWrapper.ItemBean> itemModels = result.getItems();
        populateGrid(itemModels.get(dayIndex).getDate());
        shownDayIndex = dayIndex;
        dateContainer.setVisibility(View.VISIBLE);
        scrollToCurrentTime();
    }

    /**
     * Finds the first header label containing the nearest half-hour text and selects the column
     * before it. Example: a match at index 5 (two hours after midnight) selects position 4 in
     * every grid. With no match, nothing scrolls.
     */
    private void scrollToCurrentTime() {
        int position = 0;
        Logger.log("DateTimeHelper.getCurrentTimeRounded() " + DateUtils.getNearestHalfHour());
        for (int i = 0; i < timeAdapter.getItems().size(); i++) {
            ProgramResultWrapper.ItemBean.ProgramBean programBean = timeAdapter.getItems().get(i);
            if (programBean.getTitle().contains(DateUtils.getNearestHalfHour())) {
                position = i - 1;
                scrollAllGrids(position);
                break;
            }
        }
    }

    @Override
    public void showLiveEpg(EpgResultLive epgResultLive) {
        // Each step of the chain is checked so that a missing item, channel wrapper or empty
        // channel list ends the screen with a toast instead of loading.
        if (epgResultLive != null && epgResultLive.getItem().getChannels() != null &&
                epgResultLive.getItem().getChannels().getChannel() != null &&
                epgResultLive.getItem().getChannels().getChannel().size() > 0) {
            presenter.loadChannelUrls(epgResultLive);
        } else {
            Toast.makeText(this, "No EPG available", Toast.LENGTH_LONG).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
        }

    }
}
