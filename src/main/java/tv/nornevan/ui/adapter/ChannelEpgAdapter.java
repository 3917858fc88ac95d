/*
 * Abstract RecyclerView adapter for a programme guide that shows a flat list mixing date headers
 * (ProgramListingBean) with programme rows (ProgramBean). getItemViewType picks the row kind from
 * each object's class, onCreateViewHolder inflates the matching binding layout, and
 * onBindViewHolder binds the model and attaches a focus handler. A focused header calls the
 * subclass's onDateSelected; a focused programme row is highlighted and passed to the
 * ProgramFocusListener.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.databinding.ListItemChannelEpgHeaderBinding;
import tv.nornevan.databinding.ListItemChannelEpgItemBinding;
import tv.nornevan.format.DateUtils;
import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.ui.util.Logger;

public abstract class ChannelEpgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int viewTypeHeader = 1;
    private final int viewTypeItem = 2;
    /**
     * Set from the parent in onCreateViewHolder and read by the programme focus handler to resolve
     * colors.
     */
    private Context context;
    /**
     * Holds objects of the two bean classes in display order; objects of other classes have no row
     * kind here.
     */
    private List<Object> items;
    private ProgramFocusListener listener;

    public ChannelEpgAdapter(List<Object> items, ProgramFocusListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [listing A, prog 1, prog 2, listing B, prog 3] gives types 1, 2, 2, 1, 2. Any
        // other object falls back to the default type, which onCreateViewHolder has no layout for,
        // so the list should hold only these two classes.
        return items.get(position) instanceof ChannelEPGModel.ProgramListingBean ? viewTypeHeader : items.get(position) instanceof ChannelEPGModel.ProgramListingBean.ProgramBean ? viewTypeItem : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder class, which matches the view type chosen for this position.
        if (holder instanceof EpgDateViewHolder) {
            ((EpgDateViewHolder) holder).getBinding().setEpgListing((ChannelEPGModel.ProgramListingBean) items.get(position));
            // Logs the header's date next to today's date in slash format, so the two can be
            // compared in the log.
            Logger.log("Current Date " + ((ChannelEPGModel.ProgramListingBean) items.get(position)).getDate());
            Logger.log("Current Date " + DateUtils.getCurrentDateSlashes());

            ((EpgDateViewHolder) holder).dateContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        // Only gaining focus triggers the callback; losing focus does nothing for
                        // header rows.
                        onDateSelected((ChannelEPGModel.ProgramListingBean) items.get(position));
                    }
                }
            });
        } else if (holder instanceof EpgProgramViewHolder) {
            ((EpgProgramViewHolder) holder).getBinding().setProgram((ChannelEPGModel.ProgramListingBean.ProgramBean) items.get(position));
            ((EpgProgramViewHolder) holder).container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // While focused, the row gets the focus background with black text; otherwise
                    // it is transparent with white text. The listener is told only when focus is
                    // gained.
                    if (hasFocus) {
                        ((EpgProgramViewHolder) holder).container.setBackgroundResource(R.color.focus_color);
                        listener.onProgramFocused((ChannelEPGModel.ProgramListingBean.ProgramBean) items.get(position));
                        ((EpgProgramViewHolder) holder).title.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        ((EpgProgramViewHolder) holder).time.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    } else {
                        ((EpgProgramViewHolder) holder).container.setBackgroundResource(R.color.transparent);
                        ((EpgProgramViewHolder) holder).title.setTextColor(ContextCompat.getColor(context, R.color.white));
                        ((EpgProgramViewHolder) holder).time.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                }
            });
        }
    }

    /**
     * Called whenever a date header row gains focus, with that header's listing.
     */
    public abstract void onDateSelected(ChannelEPGModel.ProgramListingBean program);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // Stays null when viewType matches neither row kind.
        RecyclerView.ViewHolder viewHolder = null;
        context = view.getContext();
        if (viewType == viewTypeHeader) {
            viewHolder = new EpgDateViewHolder((ListItemChannelEpgHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(view.getContext()),
                    R.layout.list_item_channel_epg_header, view, false));
        } else if (viewType == viewTypeItem) {
            viewHolder = new EpgProgramViewHolder((ListItemChannelEpgItemBinding) DataBindingUtil.inflate(LayoutInflater.from(view.getContext()),
                    R.layout.list_item_channel_epg_item, view, false));
        }
        return viewHolder;
    }

    public class EpgDateViewHolder extends RecyclerView.ViewHolder {

        private ListItemChannelEpgHeaderBinding binding;
        public LinearLayout dateContainer;

        public EpgDateViewHolder(ListItemChannelEpgHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Flushes pending bindings before the container lookup; the listing itself is set
            // later in onBindViewHolder.
            this.binding.executePendingBindings();
            this.dateContainer = (LinearLayout) binding.getRoot().findViewById(R.id.ll_epg_inner_date_container);
        }

        public ListItemChannelEpgHeaderBinding getBinding() {
            return binding;
        }

    }

    public class EpgProgramViewHolder extends RecyclerView.ViewHolder {

        private ListItemChannelEpgItemBinding binding;
        public TextView title;
        public RelativeLayout container;
        public TextView time;

        public EpgProgramViewHolder(ListItemChannelEpgItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Views are looked up once and reused by the focus handler on every bind.
            this.container = (RelativeLayout) binding.getRoot().findViewById(R.id.rl_epg_layout);
            this.title = (TextView) binding.getRoot().findViewById(R.id.tv_channel_epg_title);
            this.time = (TextView) binding.getRoot().findViewById(R.id.tv_channel_epg_time);

            this.binding.executePendingBindings();
        }

        public ListItemChannelEpgItemBinding getBinding() {
            return binding;
        }


    }

    /**
     * Receives each programme row that gains focus.
     */
    public interface ProgramFocusListener {
        void onProgramFocused(ChannelEPGModel.ProgramListingBean.ProgramBean program);
    }
}
