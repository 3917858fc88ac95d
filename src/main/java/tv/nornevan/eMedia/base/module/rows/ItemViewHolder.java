/*
 * Holds one tile of the grid adapter: one of three data-binding objects, kept as a plain Object,
 * plus the tile's container layout, which receives the focus and key listeners. Each typed getter
 * casts the stored binding, so callers must use the getter that matches the layout that created
 * the holder, or a ClassCastException follows.
 */
package tv.nornevan.eMedia.base.module.rows;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import tv.nornevan.databinding.EMediaLiveItemBinding;
import tv.nornevan.databinding.MovieItemBinding;
import tv.nornevan.databinding.VodItemBinding;

class ItemViewHolder extends RecyclerView.ViewHolder {
    private Object binding;
    private Context context = null;
    private RelativeLayout container = null;
    /**
     * This constructor leaves binding and container null, so getContainer returns null for holders
     * built this way.
     */
    ItemViewHolder(View itemView) {
        super(itemView);
    }

    ItemViewHolder(EMediaLiveItemBinding itemBinding, Context context) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
        container = itemBinding.itemLayout;
        this.context = context;

    }

    ItemViewHolder(MovieItemBinding itemBinding, Context context) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
        container = itemBinding.itemLayout;
        this.context = context;

    }

    ItemViewHolder(VodItemBinding itemBinding, Context context) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
        container = itemBinding.itemLayout;
        this.context = context;

    }


    VodItemBinding getVodBinding() {
        return (VodItemBinding) binding;
    }

    RelativeLayout getContainer() {
        return (RelativeLayout) container;
    }

    EMediaLiveItemBinding getLiveBinding() {
        return (EMediaLiveItemBinding) binding;
    }

    MovieItemBinding getMovieBinding() {
        return (MovieItemBinding) binding;
    }

}
