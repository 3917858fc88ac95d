/*
 * Binds one horizontally scrolling, paged row of genre items and reports focus moves and reaching
 * the row's end to an abstract subclass. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to inflateHolder and bindItem. bindItem sets a focus listener
 * that scales and recolours the card and forwards to onFocusChanged, asks for focus once on the
 * first item, and calls loadNextPage when the last position is bound. The subclass is expected to
 * fetch more items and pass them back through appendItems, which records the new page and grows
 * the shared list in place.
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
import tv.nornevan.databinding.LiveItemListRowBinding;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

/**
 * Adapter to bind Channel category genre item.
 */

public abstract class GenreGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable. page is what loadNextPage receives, and appendItems replaces it. A
     * selectedPosition of 0 at construction is what arms the one-time initial focus request.
     */
    public int page = 0, categoryId = 0, selectedPosition = RecyclerView.NO_POSITION;
    private Context context;
    private List<SectionGenreItemBean> items;
    /**
     * Cleared after the first bind of position 0, so focus is requested at most once for each
     * adapter instance.
     */
    private boolean needsInitialFocus = false;
    private String sectionName;
    private View rootView;
    /**
     * Passed back to the subclass in loadNextPage so it knows which row to extend.
     */
    private HorizontalGridView gridView;

    public GenreGridAdapter(View rootView, HorizontalGridView gridView, Context context, List<SectionGenreItemBean> items, int categoryId, int page, String sectionName, int position) {
        this.context = context;
        this.items = items;
        this.page = page;
        this.sectionName = sectionName;
        this.categoryId = categoryId;
        this.rootView = rootView;
        this.selectedPosition = position;
        if (position == 0) {
            needsInitialFocus = true;
        }
        this.gridView = gridView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows and bindItem is never
        // reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GenreHolder) holder, position);
    }

    //bind genre item
    public void bindItem( final GenreHolder holder, final int position) {

        // position is fixed into the listener below. Since appendItems only adds at the end, the
        // positions of rows already bound stay correct.
        final SectionGenreItemBean item = items.get(position);

        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // On gaining focus the subclass hears about it first, and then the border,
                    // scale-up and focus colour are applied.
                    onFocusChanged(sectionName,position, categoryId, hasFocus);
                    holder.image.setBackgroundResource(R.drawable.image_border_color);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    holder.container.startAnimation(animation);
                    // setFillAfter keeps the card at its scaled size after the animation ends,
                    // instead of snapping back.
                    animation.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    holder.title.setSelected(true);
                } else {
                    holder.image.setBackgroundResource(R.color.transparent);
                    // On losing focus the border is cleared first, then the subclass is told, then
                    // the card scales down and the title turns grey.
                    onFocusChanged(sectionName,position, categoryId, hasFocus);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    holder.container.startAnimation(animation);
                    animation.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    holder.title.setSelected(false);
                }
            }
        });


        // Only one request is made: with needsInitialFocus true, the first bind at position 0
        // takes focus and clears the flag.
        if (needsInitialFocus && position == 0) {
            holder.container.requestFocus();
            needsInitialFocus = false;
        }
        // With 20 items, binding position 19 triggers loadNextPage. This happens again every time
        // that last row is rebound, so the subclass has to ignore repeated requests for a page it
        // is already loading.
        if ((position >= getItemCount() - 1)) {
            // Passes the current page, not page + 1; deciding which page comes next is left to the
            // subclass.
            loadNextPage(gridView, page);
        }

        // Binding after the listener and focus steps means the card's data is set during this same
        // pass.
        holder.bind(item);
    }

    public GenreHolder inflateHolder(ViewGroup parent, int viewType) {
        LiveItemListRowBinding binding = LiveItemListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GenreHolder(binding);
    }

    // hold genre item data
    public class GenreHolder extends RecyclerView.ViewHolder {

        private final LiveItemListRowBinding binding;
        protected ImageView image;
        private LinearLayout container;
        private TextView title;

        public GenreHolder(LiveItemListRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            container = (LinearLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);
        }

        void bind(SectionGenreItemBean item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    /**
     * Sets the items.
     * @param items the items to set
     */
    public void setItems(List<SectionGenreItemBean> items) {
        // Swaps the list without notifying RecyclerView; the caller must call a notify method
        // afterwards.
        this.items = items;
    }


    /**
     * Requires items to be non-null and modifiable, because the new items are added to the
     * existing list.
     */
    public void appendItems(int nextPage, List<SectionGenreItemBean> list) {

        page = nextPage;
        // The old size is the index of the first new row. With 20 items and 10 appended, rows 20
        // to 29 are reported as inserted, and rows 0 to 19 are not rebound.
        final int maxGenreItems = items.size();
        items.addAll(list);
        // notify the appended range
        notifyItemRangeInserted(maxGenreItems, list.size());

    }

    /**
     * Gets the items.
     *
     * @return the items
     */
    public List<SectionGenreItemBean> getItems() {
        return items;
    }

    /**
     * Gets the item.
     *
     * @param position the position
     * @return the item
     */
    public SectionGenreItemBean getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return items.get(position);
    }

    /**
     * Called when an item gains or loses focus.
     * @param catId the section name
     * @param genreId the adapter position of the item
     * @param sectionItemId the category id
     * @param hasFocus whether the item gained or lost focus
     */
    public abstract void onFocusChanged(
            String catId,
            int genreId,
            int sectionItemId,
            boolean hasFocus);

    /**
     * Implement load next page action in subclass
     * @param gridView the grid view
     * @param nextPage the next page
     */
    public abstract void loadNextPage(
            HorizontalGridView gridView,
            int nextPage);

    /**
     * @return the root view
     */
    public View getRootView() {
        // Kept only so the subclass can reach the enclosing screen's views.
        return rootView;
    }
}
