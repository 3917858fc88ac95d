/*
 * Holds one category row: its RowBinding plus the horizontal grid and header text view, looked up
 * once in the constructor, which PagedRowsAdapter passes to the row manager when binding.
 */
package tv.nornevan.eMedia.base.module.rows;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.databinding.RowBinding;

public class RowViewHolder extends RecyclerView.ViewHolder {
    private RowBinding binding;
    private HorizontalGridView rowsView;
    private TextView headerView;
    private Context context = null;

    public RowViewHolder(RowBinding binding, Context context) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
        // Looked up by id rather than through binding fields; either stays null if the layout
        // lacks that id.
        rowsView = (HorizontalGridView) binding.getRoot().findViewById(R.id.horizontalRows_recyclerView);
        headerView = (TextView) binding.getRoot().findViewById(R.id.row_header_textView);
    }

    public RowBinding getBinding() {
        return binding;
    }

    public HorizontalGridView getRowsView() {
        return rowsView;
    }

    public TextView getHeaderView() {
        return headerView;
    }
}
