/*
 * Builds an EPG timeline for the current day and shows it as focusable cells: position 0 is a
 * header entry and each later position is a half-hour slot. The constructor turns the raw program
 * list into this grid once, through createTimeSlots and buildTimeline. A program that starts on a
 * slot replaces that slot, and the slots it spans are filled with block entries that the binder
 * styles through ScreenUtils.applyProgramBlock. A focus gain writes the adapter's info string onto
 * the program and passes it to onItemFocused.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.databinding.LayoutEpgTimeTextViewBinding;
import tv.nornevan.format.DateUtils;
import tv.nornevan.model.epg.ProgramResultWrapper;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;

public abstract class TimelineAdapter extends RecyclerView.Adapter {

    /**
     * Always the built grid, never the list passed in: the header plus one entry per slot.
     */
    private List<ProgramResultWrapper.ItemBean.ProgramBean> programs;
    private Context context;
    private String info;


    public TimelineAdapter(List<ProgramResultWrapper.ItemBean.ProgramBean> items, String info) {
        this.programs = buildTimeline(items);
        this.info = info;
    }

    /**
     * Fills every time slot with an empty entry, then places each program on its
     * starting slot and marks the following slots it covers as program blocks.
     */
    private List<ProgramResultWrapper.ItemBean.ProgramBean> buildTimeline(List<ProgramResultWrapper.ItemBean.ProgramBean> items) {
        // times has 49 entries: index 0 is the date header and indices 1 to 48 are the slot
        // titles.
        List<ProgramResultWrapper.ItemBean.ProgramBean> times = createTimeSlots();
        List<ProgramResultWrapper.ItemBean.ProgramBean> programs = new ArrayList<>();

        // The first raw item becomes the header. Its times are overwritten with 12:00 AM, and it
        // is never placed on a slot because the placement loop starts at 1. The filler loop reads
        // programs.get(0), so items needs at least one entry.
        if (items.size() > 0) {
            ProgramResultWrapper.ItemBean.ProgramBean programFirstEmpty = items.get(0);
            programFirstEmpty.setTime("12:00 AM");
            programFirstEmpty.setEnd_time("12:00 AM");
            programs.add(0, programFirstEmpty);
        }

        // Slot i is filled with an empty entry running until slot i + 1 starts. The last slot ends
        // at midnight, the first slot's title, and every filler uses the header's image.
        for (int i = 1; i < times.size(); i++) {
            String endTime = null;

            if (i < times.size() - 1) {
                endTime = times.get(i + 1).getTitle();
            } else {
                endTime = times.get(1).getTitle();
            }
            // Appending in slot order keeps programs index i aligned with times index i, which
            // programs.set(i, ...) in the placement loop relies on.
            programs.add(
                    createProgram(endTime, times.get(i).getTitle(), BaseApplication.getAppContext()
                            .getString(R.string.no_data_available), programs.get(0).getImage(), true, false));
        }

        for (int i = 1; i < times.size(); i++) {
            for (int j = 1; j < items.size(); j++) {
                // Matching is by case-insensitive text, so a program is placed only if getTimeEx
                // matches a slot title exactly; a start that falls between slots finds no match.
                String searchFrom = items.get(j).getTimeEx();
                if (times.get(i).getTitle().equalsIgnoreCase(searchFrom)) {
                    programs.set(i, items.get(j));
                    int count = 0;
                    try {
                        // If the times fail to parse, count stays 0 and only the starting slot is
                        // replaced, with no block entries after it.
                        count = DateUtils.divide(
                                DateUtils.minutesBetweenHm(items.get(j).getTimeEx(), items.get(j).getTimeExEnd()), 30);

                        Logger.log("Count check  " + count);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The slots after the start become block markers carrying the programme's
                    // times, title and image. A programme at slot 10 with count 2 overwrites slot
                    // 11. Later matches can overwrite earlier blocks.
                    if (count > 0) {
                        for (int l = 1; l < count; l++) {
                            // Blocks that would run past the last slot are dropped: a program
                            // starting at slot 47 with count 4 fills only slot 48.
                            if (i + l < programs.size()) {
                                programs.set(i + l, createProgram(items.get(j).getTimeExEnd(), items.get(j).getTimeEx(),
                                        items.get(j).getTitle(), items.get(j).getImage(), false, true));
                            }
                        }
                    }
                }
            }
        }
        return programs;
    }

    private ProgramResultWrapper.ItemBean.ProgramBean createProgram(String endTime, String startTime,
                                                                    String title, String image, boolean empty, boolean programBlock) {
        // The end time is the first argument and the start time the second. empty marks filler
        // slots and programBlock marks continuation cells.
        ProgramResultWrapper.ItemBean.ProgramBean resultBean = new ProgramResultWrapper.ItemBean.ProgramBean();
        resultBean.setTitle(title);
        resultBean.setEnd_time(endTime);
        resultBean.setTime(startTime);
        resultBean.setImage(image);
        resultBean.setEmpty(empty);
        resultBean.setProgramBlock(programBlock);

        return resultBean;
    }

    /**
     * Header entry with the current date followed by the 30-minute slots of the day.
     */
    private List<ProgramResultWrapper.ItemBean.ProgramBean> createTimeSlots() {
        String startTime = "";
        String endTime = "";
        startTime = "11:30 PM";
        List<ProgramResultWrapper.ItemBean.ProgramBean> resultBeen = new ArrayList<>();

        ProgramResultWrapper.ItemBean.ProgramBean resultBean;

        // i runs from 0 to 48 inclusive, giving the header plus 48 steps. Each title comes from
        // adding 30 minutes to the previous step, starting from 11:30 PM, so the first slot is the
        // step after 11:30 PM.
        for (int i = 0; i <= 48; i++) {
            resultBean = new ProgramResultWrapper.ItemBean.ProgramBean();
            if (i == 0) {
                resultBean.setTitle(DateUtils.getDayOfWeekFull() + ", " + DateUtils.getMonthDay());

            } else {
                try {
                    endTime = DateUtils.addMinutesToTime(startTime, 30);
                    Logger.log("END TIME  " + endTime);
                    Logger.log("END TIME -----  " + DateUtils.convert12To24(endTime));
                    resultBean.setTitle(DateUtils.convert12To24(endTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each slot starts from the previous slot's result, which chains the steps
                // together.
                startTime = endTime;
            }
            resultBeen.add(resultBean);
        }
        return resultBeen;
    }

    @Override
    public int getItemCount() {
        return programs == null ? 0 : programs.size();
    }

    public TimelineViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        this.context = parent.getContext();
        final LayoutEpgTimeTextViewBinding binding =
                LayoutEpgTimeTextViewBinding
                        .inflate(inflater, parent, false);

        return new TimelineViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineViewHolder movieViewHolder = (TimelineViewHolder) holder;
        this.bindItem(movieViewHolder, position);
    }

    public abstract void onItemFocused(ProgramResultWrapper.ItemBean.ProgramBean program, int position, boolean focused, String info);

    public void bindItem(final TimelineViewHolder holder, final int position) {
        final ProgramResultWrapper.ItemBean.ProgramBean program = programs.get(position);

        holder.numberText.setFocusable(true);

        // Called with the flag on every bind, true or false, so a recycled cell is restyled for
        // the entry it now shows.
        ScreenUtils.applyProgramBlock(holder.numberText, program.isProgramBlock());

        holder.numberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The info string is written into the shared program object before the
                    // callback, so the receiver can also read it from the program.
                    program.setInfo(info);
                    onItemFocused(program, position, hasFocus, info);
                }
            }
        });

        holder.bind(program);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class TimelineViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        private final LayoutEpgTimeTextViewBinding binding;

        TimelineViewHolder(LayoutEpgTimeTextViewBinding programResultBinding) {
            super(programResultBinding.getRoot());
            this.binding = programResultBinding;
            numberText = (TextView) binding.getRoot().findViewById(R.id.tv_channel_number_live_tv);
        }

        void bind(ProgramResultWrapper.ItemBean.ProgramBean model) {
            binding.setProgram(model);
            binding.executePendingBindings();
        }
    }
}
