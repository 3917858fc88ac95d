/*
 * Shows a vertical list of channels, each row bound through data binding, and marks one row by its
 * id as the selected channel. RecyclerView calls onCreateViewHolder and onBindViewHolder, which
 * hand off to inflateHolder and bindItem. bindItem styles the row whose id matches selectedId with
 * the list selector and dark text and gives it focus; other rows get a clear background and white
 * text. A focus listener set on each bind repeats the same two styles as focus moves.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.databinding.LiveTvChannelListRowBinding;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

/**
 * Adapter class to populate Genre Items according to the category/genre selected.
 * Implements focus changes and selection behaviors
 */

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SectionGenreItemBean> channels;
    /**
     * Matched against each item's id without regard to case. A null selectedId never matches,
     * because equalsIgnoreCase(null) returns false.
     */
    private String selectedId;

    public ChannelListAdapter(Context context, List<SectionGenreItemBean> items, String selectedId) {
        this.context = context;
        channels = items;
        this.selectedId = selectedId;

    }

    @Override
    public int getItemCount() {
        // Requires channels to be non-null; the list is read in place and not copied.
        return channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only place holders are created for this
        // adapter.
        bindItem((ChannelHolder) holder, position);
    }

    public ChannelHolder inflateHolder(ViewGroup parent, int viewType) {
        LiveTvChannelListRowBinding binding = LiveTvChannelListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ChannelHolder(binding);
    }

    /**
     * The result depends on bind order: the id check sets the first look, and the focus listener
     * set below takes over once the user moves focus.
     */
    public void bindItem( final ChannelHolder holder, final int position) {
        final SectionGenreItemBean item = channels.get(position);
        holder.bind(item);

        // If selectedId is "12", the row whose item id is "12" (or "12" in any case) gets the
        // selector background, black text and a marquee on the name.
        if(item.getId().equalsIgnoreCase(selectedId)){
            holder.container.setBackgroundResource(R.drawable.selector_item_list);
            // Runs on every bind of the selected row, so scrolling that row back into view pulls
            // focus back onto it.
            holder.container.requestFocus();

            holder.number.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.name.setSelected(true);
        } else if (!holder.container.hasFocus()) {
            holder.container.setBackgroundResource(R.color.transparent);
            holder.number.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        // Set again on each bind because holders are reused; the listener captures this holder, so
        // it always styles the row now on screen.
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    holder.container.setBackgroundResource(R.drawable.selector_item_list);

                    holder.number.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    holder.name.setSelected(true);
                } else {
                    // Focus loss brings back the same transparent background and white text as an
                    // unselected row.
                    holder.container.setBackgroundResource(R.color.transparent);
                    holder.container.setSelected(false);
                    holder.number.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });
    }

    // hold channel item data
    public class ChannelHolder extends RecyclerView.ViewHolder {

        private final LiveTvChannelListRowBinding binding;
        /**
         * container, number and name are looked up once per holder and reused on every bind.
         */
        private RelativeLayout container;
        private TextView number, name;

        public ChannelHolder(LiveTvChannelListRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            container = (RelativeLayout) binding.getRoot().findViewById(R.id.rl_live_tv_chanel_layout);
            number = (TextView) binding.getRoot().findViewById(R.id.tv_channel_number);
            name = (TextView) binding.getRoot().findViewById(R.id.tv_channel_name);
        }

        void bind(SectionGenreItemBean item) {
            // executePendingBindings applies the item at once, so the text is in place before the
            // row is drawn or restyled.
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    /**
     * Returns the same list the adapter reads, so a caller that changes it must notify the adapter
     * itself.
     */
    public List<SectionGenreItemBean> getChannels() {
        return channels;
    }
}
