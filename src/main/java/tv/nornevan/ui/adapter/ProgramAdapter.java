/*
 * Shows the titles of a list of EPG program entries as focusable text rows and reports focus gains
 * to a subclass. onCreateViewHolder inflates an EpgTitleRowBinding row. bindItem writes the title
 * into the row's text view, installs the focus listener and then applies the data binding. Only
 * focus gains reach onItemFocused; losses are ignored.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.databinding.EpgTitleRowBinding;
import tv.nornevan.model.epg.ProgramResultWrapper;

public abstract class ProgramAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor and returned as-is by getItems; a null list shows
     * zero rows.
     */
    private List<ProgramResultWrapper.ItemBean.ProgramBean> programs;
    private Context context;

    public ProgramAdapter(List<ProgramResultWrapper.ItemBean.ProgramBean> items) {
        this.programs = items;
    }

    @Override
    public int getItemCount() {
        return programs == null ? 0 : programs.size();
    }

    public ProgramViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        this.context = parent.getContext();
        final EpgTitleRowBinding binding =
                EpgTitleRowBinding
                        .inflate(inflater, parent, false);

        return new ProgramViewHolder(binding);
    }

    public abstract void onItemFocused(int position, boolean focused);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgramViewHolder movieViewHolder = (ProgramViewHolder) holder;
        this.bindItem(movieViewHolder, position);
    }

    public void bindItem(final ProgramViewHolder holder, final int position) {
        final ProgramResultWrapper.ItemBean.ProgramBean program = programs.get(position);

        // The title is set directly here, and the program is also handed to the data binding
        // below, so both feed this row.
        holder.dateText.setText(program.getTitle());
        // Made focusable on every bind because the focus listener is the only callback this
        // adapter reports through.
        holder.dateText.setFocusable(true);
        holder.dateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Passes the bind-time position; a recycled holder gets a new listener on its
                    // next bind, so the position stays current.
                    onItemFocused(position, hasFocus);
                }
            }
        });

        holder.bind(program);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<ProgramResultWrapper.ItemBean.ProgramBean> getItems() {
        return programs;
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        private final EpgTitleRowBinding binding;

        ProgramViewHolder(EpgTitleRowBinding programResultBinding) {
            super(programResultBinding.getRoot());
            this.binding = programResultBinding;
            dateText = (TextView) binding.getRoot().findViewById(R.id.tv_channel_date_live_tv);
        }

        void bind(ProgramResultWrapper.ItemBean.ProgramBean model) {
            binding.setProgram(model);
            binding.executePendingBindings();
        }
    }
}
