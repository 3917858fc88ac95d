/*
 * Base RecyclerView adapter that holds a replaceable list of item models and reports its size,
 * treating a null list as empty.
 */
package tv.nornevan.eMedia.base.module;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<VM, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<VM> items;

    public BaseListAdapter(final List<VM> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Replaces the whole list and redraws every row, because no per-item change is reported.
     */
    public void setItems(final List<VM> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<VM> getItems() {
        return items;
    }

    public int getCount() {
        return items != null ? items.size() : 0;

    }
}
