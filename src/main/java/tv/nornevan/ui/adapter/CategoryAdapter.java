/*
 * Shows a list of SectionGenreItemBean entries as focusable cards. Each card is sized from its
 * category text and scales up or down as focus moves. onCreateViewHolder inflates a
 * FavouriteListRowBinding row into a CategoryViewHolder. onBindViewHolder passes each holder to
 * bindItem, which sets the sizes, installs the focus listener, applies any pending focus request
 * and then pushes the item into the binding. Callers steer focus through setFocusPending or
 * setFocusPosition, and each request is used up by the first bind that matches it.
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
import tv.nornevan.databinding.FavouriteListRowBinding;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class CategoryAdapter extends RecyclerView.Adapter {

    private List<SectionGenreItemBean> items;
    private Context context;
    private boolean focusPending = false;
    /**
     * One-shot row index to focus on its next bind; -1 means no request.
     */
    private int focusPosition = -1;

    public CategoryAdapter(Context context, List<SectionGenreItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        final FavouriteListRowBinding binding =
                FavouriteListRowBinding
                        .inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new CategoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder movieViewHolder = (CategoryViewHolder) holder;
        this.bindItem(movieViewHolder, position);
    }

    public void bindItem(final CategoryViewHolder holder, final int position) {
        SectionGenreItemBean listBean = items.get(position);
        // Matching is a case-insensitive substring test and "live" is tested first, so a category
        // such as "Live Movies" gets the 200 by 200 square. Every branch sets all three sizes
        // because a recycled holder keeps the previous row's values. The sizes are raw pixels.
        if (listBean.getCategory().toLowerCase().contains("Live".toLowerCase())) {
            holder.image.getLayoutParams().height = 200;
            holder.image.getLayoutParams().width = 200;
            holder.title.getLayoutParams().width = 200;
        } else if (listBean.getCategory().toLowerCase().contains("Movie".toLowerCase())) {
            holder.image.getLayoutParams().height = 300;
            holder.image.getLayoutParams().width = 220;
            holder.title.getLayoutParams().width = 220;
        } else {
            holder.image.getLayoutParams().height = 215;
            holder.image.getLayoutParams().width = 380;
            holder.title.getLayoutParams().width = 380;
        }
        // setOnFocusChangeListener replaces the listener from any earlier bind of this recycled
        // holder, so only the current row's views are restyled.
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.image.setBackgroundResource(R.drawable.image_border_color);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    holder.container.startAnimation(anim);
                    // Fill-after keeps the container at the animation's final scale once it ends;
                    // without it the card would snap back to normal size.
                    anim.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    holder.title.setSelected(true);
                } else {
                    holder.image.setBackgroundResource(R.color.transparent);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    holder.container.startAnimation(anim);
                    anim.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    holder.title.setSelected(false);
                }
            }
        });

        // focusPending is honoured only at position 0 and is tested first. When both requests
        // target row 0, only focusPending is cleared and focusPosition stays set.
        if (focusPending && position == 0) {
            holder.container.requestFocus();
            focusPending = false;
        } else if (focusPosition == position) {
            holder.container.requestFocus();
            focusPosition = -1;
        }

        holder.bind(listBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setFocusPending(boolean focusPending) {
        this.focusPending = focusPending;
    }

    /**
     * An index past the end is clamped to the last row, so with 10 items a request for 12 becomes
     * 9. With an empty list it becomes -1, which cancels the request.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;

        if (this.focusPosition >= items.size()) {
            this.focusPosition = items.size() - 1;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        private LinearLayout container;
        private TextView title;
        private final FavouriteListRowBinding binding;

        public CategoryViewHolder(FavouriteListRowBinding favouriteListRowBinding) {
            super(favouriteListRowBinding.getRoot());
            this.binding = favouriteListRowBinding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            container = (LinearLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);

        }

        /**
         * executePendingBindings applies the new item at once instead of on the next frame, so a
         * recycled row does not briefly show the old item.
         */
        void bind(SectionGenreItemBean model) {
            binding.setItem(model);
            binding.executePendingBindings();
        }
    }

}
