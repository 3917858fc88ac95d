/*
 * Binds one horizontally scrolling, paged row of movie-style genre cards; it works the same way as
 * the grid adapter but inflates MovieItemListBinding rows. RecyclerView hands off to inflateHolder
 * and bindItem. bindItem attaches a focus listener that animates the card and calls the abstract
 * onFocusChanged, gives the first card focus once, and asks the subclass through loadNextPage for
 * more items when the last card is bound. appendItems then stores the new page and adds the items
 * to the end of the shared list, so existing positions stay stable.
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
import tv.nornevan.databinding.MovieItemListBinding;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

/**
 * Adapter class to populate Genre Items according to the category/genre selected.
 * Implements focus changes and selection behaviors
 */

public abstract class GenreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * loadNextPage always receives the current page. After construction page holds the page
     * argument, and each appendItems call replaces it.
     */
    public int page = 0,
            categoryId = 0,
            offset = 0,
            selectedPosition = RecyclerView.NO_POSITION;
    private Context context;
    private List<SectionGenreItemBean> items;
    /**
     * Set in the constructor only when position is 0, and cleared by the first bind of position 0.
     */
    private boolean needsInitialFocus = false;
    private String sectionName;
    private View rootView;
    /**
     * Handed back to the subclass in loadNextPage, which tells it which row to extend.
     */
    private HorizontalGridView gridView;

    public GenreListAdapter(View rootView, HorizontalGridView gridView, Context context, List<SectionGenreItemBean> items, int categoryId, int page, String sectionName, int position, int offset) {
        this.context = context;
        this.items = items;
        this.gridView = gridView;
        this.page = page;
        this.sectionName = sectionName;
        this.categoryId = categoryId;
        this.selectedPosition = position;
        this.offset = offset;
        this.rootView = rootView;

        if (position == 0) {
            needsInitialFocus = true;
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so no binding is attempted.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder only creates SectionHolder instances.
        bindItem((SectionHolder) holder, position);
    }

    /**
     * Holds the views of a genre item.
     */
    public class SectionHolder extends RecyclerView.ViewHolder {
        /**
         * Protected so subclasses can reach the image. The other views are touched only inside
         * this adapter.
         */
        protected ImageView image;
        private final MovieItemListBinding binding;
        private LinearLayout container;
        private TextView  title;


        public SectionHolder(MovieItemListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            container = (LinearLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);

        }

        /**
         * executePendingBindings pushes the item into the views at once instead of on the next
         * frame.
         */
        void bind(SectionGenreItemBean item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    //bind genre item
    public void bindItem( final SectionHolder holder, final int position) {

        // Throws if position is outside the list; RecyclerView only binds positions below
        // getItemCount().
        final SectionGenreItemBean item = items.get(position);

        // A new listener is set on every bind, replacing the one left by this holder's previous
        // item, so the reported position matches the current card.
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // The subclass is told before the visuals change, so it receives the section
                    // name, the bind-time position and categoryId while the card is still
                    // unstyled.
                    onFocusChanged(sectionName,position, categoryId, hasFocus);
                    holder.image.setBackgroundResource(R.drawable.image_border_color);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                        holder.container.startAnimation(animation);
                        // Fill-after keeps the scaled-up size in place while the card holds focus.
                        animation.setFillAfter(true);
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                        holder.title.setSelected(true);
                } else {
                    // The border goes first, then the callback, then the scale-down and grey
                    // title.
                    holder.image.setBackgroundResource(R.color.transparent);
                    onFocusChanged(sectionName,position, categoryId, hasFocus);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                        holder.container.startAnimation(animation);
                        animation.setFillAfter(true);
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                        holder.title.setSelected(false);
                }
            }
        });


        // With position 0 passed to the constructor, the first card takes focus the first time it
        // is bound; later binds of position 0 do nothing here.
        if (needsInitialFocus && position == 0) {
            holder.container.requestFocus();
            needsInitialFocus = false;
        }
        // Fires on every bind of the final position, including rebinds after scrolling away and
        // back, so the subclass must avoid fetching the same page twice.
        if ((position >= getItemCount() - 1)) {
            loadNextPage(gridView, page);
        }

        holder.bind(item);
    }

    public SectionHolder inflateHolder(ViewGroup parent, int viewType) {
        MovieItemListBinding binding = MovieItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SectionHolder(binding);
    }

    /**
     * Sets the items.
     *
     * @param items the items to set
     */
    public void setItems(List<SectionGenreItemBean> items) {
        // Swaps the list without notifying; the caller must notify RecyclerView.
        this.items = items;
    }


    public void appendItems(int nextPage, List<SectionGenreItemBean> list) {

        page = nextPage;
        // The old size is where the new rows start. For example, 12 existing items plus 6 new ones
        // report an insert at 12 with a count of 6.
        final int maxGenreItems = items.size();
        // items must be a modifiable list; a fixed-size or immutable list rejects addAll.
        items.addAll(list);
        // notify the appended range
        notifyItemRangeInserted(maxGenreItems, list.size());

    }

    /**
     * Called when an item gains or loses focus.
     *
     * @param catId         the section name
     * @param genreId       the adapter position of the item
     * @param sectionItemId the category id
     * @param hasFocus      whether the item gained or lost focus
     */
    public abstract void onFocusChanged(
            String catId,
            int genreId,
            int sectionItemId,
            boolean hasFocus);

    /**
     * Implement load next page action in subclass
     *
     * @param gridView the grid view
     * @param nextPage the next page
     */
    public abstract void loadNextPage(
            HorizontalGridView gridView,
            int nextPage);

    public View getRootView() {
        // Exposed so the subclass can reach views outside the row.
        return rootView;
    }

}
