/*
 * RecyclerView adapter for a list of genre rows that reports each row to a GenreClickListener when
 * the row gains focus. bindItem loads the item's normal image, installs a focus listener and binds
 * the item's data. On focus gain the listener loads the selected image, scales and recolours the
 * row, and calls onGenreSelected with the item and its bound position. On focus loss it restores
 * the normal image and styling.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.databinding.RowVodListBinding;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.ImageLoader;

public class SectionGenreAdapter extends RecyclerView.Adapter<SectionGenreAdapter.GenreViewHolder> {

    private List<SectionGenreItemBean> items;
    private GenreClickListener listener;
    private Context context;
    private int index = 0;


    /**
     * The callback fires on focus gain, not on a click, and gets the position captured when the
     * row was bound.
     */
    public interface GenreClickListener {
        void onGenreSelected(SectionGenreItemBean item , int pos);
    }

    public SectionGenreAdapter(Context context, List<SectionGenreItemBean> items, GenreClickListener listener) {

        this.context = context;
        this.items=items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, a null list is not handled here, so the constructor needs a
        // non-null list.
        return items.size();
    }

    public GenreViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final RowVodListBinding binding = RowVodListBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                false);
        return new GenreViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        bindItem(holder,position);
}


    public void bindItem(final GenreViewHolder holder, final int position) {
        final SectionGenreItemBean item = items.get(position);
        // The normal image is reset on every bind, so a recycled holder does not keep the previous
        // item's focused image.
        ImageLoader.loadImageOrDrawable(holder.image, item.getItemImage());

        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    ImageLoader.loadImageOrDrawable(holder.image, item.getSelectedImage());
                    Animation animScaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    holder.container.startAnimation(animScaleUp);
                    animScaleUp.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    holder.title.setSelected(true);
                    // The callback fires after restyling and on every focus gain, so moving focus
                    // back to a row reports it again; the listener must be non-null.
                    listener.onGenreSelected(item,position);

                }
                else {
                    // Losing focus restores the same image that bindItem loaded.
                    ImageLoader.loadImageOrDrawable(holder.image, item.getItemImage());
                    Animation animScaleDown = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    holder.container.startAnimation(animScaleDown);
                    animScaleDown.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    holder.title.setSelected(false);
                }
            }
        });

        holder.bindData(item);
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        private final RowVodListBinding binding;
        /**
         * The container is cast to LinearLayout here, so the row layout's container must be one,
         * or construction throws ClassCastException.
         */
        private LinearLayout container;
        private TextView title;

        public GenreViewHolder(RowVodListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            container = (LinearLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);
        }

        void bindData(SectionGenreItemBean obj) {
            binding.setItem(obj);
            // Pending bindings are applied at once so the recycled row shows this item before its
            // next frame.
            binding.executePendingBindings();
        }
    }
}
