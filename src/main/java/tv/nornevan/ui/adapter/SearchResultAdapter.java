/*
 * Binds one row of search results whose card and row sizes depend on a result type string fixed at
 * construction. RecyclerView hands off to inflateHolder and bindItem. bindItem resizes the image
 * and the whole grid for "VOD", "Movie" or "Live TV", loads the image with the matching
 * ImageLoader call, sets the title, and attaches a focus listener that animates the card and calls
 * onFocusChanged. Binding the last position calls onLastItemBound so the subclass can fetch more,
 * and appendItems adds the results and redraws the whole row.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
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
import tv.nornevan.databinding.SearchResultItemInfoBinding;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.Logger;

/**
 * Search result Adapter class to populate search item according to the search screen and search item selected. * Implements focus changes * as well as selection anims and listeners for the searched items.
 */
public abstract class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored from the constructor but not changed by appendItems, so any paging state lives in the
     * subclass.
     */
    public int page = 0;
    private List<SectionGenreItemBean> items;
    private Context context;
    /**
     * Compared case-insensitively, so "movie" and "MOVIE" both take the Movie branch.
     */
    private String type;
    private HorizontalGridView gridView;

    public SearchResultAdapter(int page, List<SectionGenreItemBean> items, String type, Context context, HorizontalGridView gridView) {
        this.page = page;
        this.items = items;
        this.type = type;
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindItem is not reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SearchHolder) holder, position);
    }

    /**
     * Package-private, so only code in this package can name the holder type.
     */
    class SearchHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        private LinearLayout container;
        private TextView title;
        private final SearchResultItemInfoBinding binding;

        SearchHolder(SearchResultItemInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_search_item_image);
            container = (LinearLayout) binding.getRoot().findViewById(R.id.ll_search_container);
            // Looked up once when the holder is made; every later bind reuses these views.
            title = (TextView) binding.getRoot().findViewById(R.id.tv_search_item_text);

        }

        void bind(SectionGenreItemBean item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    public SearchHolder inflateHolder(ViewGroup parent, int viewType) {
        SearchResultItemInfoBinding binding = SearchResultItemInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SearchHolder(binding);
    }

    public void bindItem(final SearchHolder holder, final int position) {
        // Not final, so the listener below cannot see it; the listener only uses the type and the
        // bind-time position.
        SectionGenreItemBean item = items.get(position);

        // Sizes are raw pixels. A VOD card is 383 by 215, and the grid is 325 tall, leaving 110
        // pixels for the title.
        if (type.equalsIgnoreCase("VOD")) {
            holder.image.getLayoutParams().height = 215;
            holder.image.getLayoutParams().width = 383;
            // Changes the height of the whole row, not just this card. Each bind sets the same
            // value because type is the same for every item.
            gridView.getLayoutParams().height = 325;
            ImageLoader.loadMovieImageFit(holder.image, item.getItemImage());
        } else if (type.equalsIgnoreCase("Movie")) {
            // A Movie card is a 200 by 300 portrait poster, and the grid is 400 tall, leaving 100
            // pixels for the title.
            holder.image.getLayoutParams().height = 300;
            holder.image.getLayoutParams().width = 200;
            gridView.getLayoutParams().height = 400;
            ImageLoader.loadMovieImageNoCrossFade(holder.image, item.getItemImage());
        } else if (type.equalsIgnoreCase("Live TV")) {
            // A Live TV card is a 200 by 200 square, and the grid is 300 tall.
            holder.image.getLayoutParams().height = 200;
            holder.image.getLayoutParams().width = 200;
            gridView.getLayoutParams().height = 300;
            // Any other type leaves the image and grid sizes as the layout gave them, and loads no
            // image here.
            ImageLoader.loadLiveTvImage(holder.image, item.getItemImage());
        }
        // With 8 results, binding position 7 calls onLastItemBound with position 7. This repeats
        // whenever that card is rebound.
        if ((position >= getItemCount() - 1)) {
            onLastItemBound(item, position, type, gridView);
        }
        Logger.log("Name ***********" + item.getProperName());
        // The title is set from getProperName before the binding below also applies the item.
        holder.title.setText(item.getProperName());
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the visuals change first and the subclass is told last, once
                // the card already looks focused.
                if (hasFocus) {
                    holder.title.setSelected(true);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    holder.image.setBackgroundResource(R.drawable.image_border_color);
                    holder.container.startAnimation(animation);
                    animation.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    onFocusChanged(hasFocus, type, position);
                } else {
                    holder.title.setSelected(false);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    holder.image.setBackgroundResource(R.color.transparent);

                    holder.container.startAnimation(animation);
                    animation.setFillAfter(true);
                    // On losing focus the callback runs before the title goes back to white.
                    onFocusChanged(hasFocus, type, position);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });

        // executePendingBindings inside bind applies the item now, so the card's data is set
        // within this same pass.
        holder.bind(item);
    }

    /**
     * Implement focus listener to change the state of child *
     *
     * @param hasFocus the boolean hasFocus to set section focus/ dismiss focus
     * @param itemType the search result type
     * @param position the itemPosition to set the search item position
     */
    public abstract void onFocusChanged(boolean hasFocus, String itemType, int position);

    /**
     * Called when the last item is bound.
     *
     * @param item     the bound item
     * @param nextPage the position of the bound item
     * @param type     the search result type
     * @param gridView the grid view
     */
    public abstract void onLastItemBound(
            SectionGenreItemBean item,
            int nextPage,
            String type,
            HorizontalGridView gridView);

    /**
     * Adds to the existing list, which must be non-null and modifiable. It then redraws every row
     * rather than only the new ones.
     */
    public void appendItems(List<SectionGenreItemBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show only after the caller notifies.
     */
    public List<SectionGenreItemBean> getItems() {
        return items;
    }

}
