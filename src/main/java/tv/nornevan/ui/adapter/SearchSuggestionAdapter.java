/*
 * Shows search suggestions as rows that recolor on focus and pass the suggestion's name to an
 * OnSuggestionClickListener when clicked. Rows are built in createHolder, which also stores the
 * parent's context for the focus colors. Each row is filled in bindItem before the data binding is
 * applied. addItems appends to the list given to the constructor and notifies only the new range.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.databinding.SearchDropdownSuggestionBinding;
import tv.nornevan.model.search.SearchSuggestion;

/**
 * Show suggestion in search
 */
public class SearchSuggestionAdapter extends RecyclerView.Adapter {

    private List<SearchSuggestion> suggestions;
    private Context context;
    private OnSuggestionClickListener listener;

    public SearchSuggestionAdapter(List<SearchSuggestion> items, OnSuggestionClickListener listener) {
        this.suggestions = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    public SuggestionViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Kept for ContextCompat.getColor in the focus listener. Every holder is built here, so
        // the context is set before any row can gain focus.
        this.context = parent.getContext();
        final SearchDropdownSuggestionBinding binding =
                SearchDropdownSuggestionBinding
                        .inflate(inflater, parent, false);

        return new SuggestionViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder movieViewHolder = (SuggestionViewHolder) holder;
        this.bindItem(movieViewHolder, position);
    }

    public void addItems(List<SearchSuggestion> items) {
        // With no backing list there is nothing to append to, so the call is ignored and no change
        // is notified.
        if (suggestions == null) {
            return;
        }
        // For example, 8 suggestions plus 4 new ones notify the range starting at 8 with a count
        // of 4.
        int startSize = this.suggestions.size();
        this.suggestions.addAll(items);
        notifyItemRangeInserted(startSize, items.size());
    }

    public void bindItem(final SuggestionViewHolder holder, final int position) {
        final SearchSuggestion suggestion = suggestions.get(position);

        // Clicks go to the text view while focus is tracked on the background layout, so the two
        // listeners sit on different views.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggestion is captured at bind time, so a click reports the name of the item
                // this holder currently shows.
                listener.onSuggestionClick(suggestion.getName());
            }
        });

        holder.background.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.background.setBackgroundResource(R.color.focus_color);
                    holder.text.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                } else {
                    holder.background.setBackgroundResource(R.color.transparent);
                    holder.text.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });

        holder.bind(suggestion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Receives only the suggestion's name, not its position or object.
     */
    public interface OnSuggestionClickListener {
        void onSuggestionClick(String suggestion);
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        LinearLayout background;
        private final SearchDropdownSuggestionBinding binding;

        SuggestionViewHolder(SearchDropdownSuggestionBinding suggestion) {
            super(suggestion.getRoot());
            this.binding = suggestion;
            text = (TextView) binding.getRoot().findViewById(R.id.ll_search_suggestion);
            background = (LinearLayout) binding.getRoot().findViewById(R.id.bg);
        }

        void bind(SearchSuggestion model) {
            binding.setSuggestion(model);
            binding.executePendingBindings();
        }
    }
}
