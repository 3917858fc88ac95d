/*
 * Binds one horizontally scrolling, paged row of video cards and shows a direct-play icon for some
 * media types. RecyclerView hands off to inflateHolder and bindItem. bindItem reads each item's
 * type to show or hide the icon, attaches a focus listener that scales and recolours the card and
 * calls onFocusChanged, gives the first card focus once, and calls loadNextPage when the last card
 * is bound. appendItems records the page the subclass loaded and adds its items to the end of the
 * shared list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.databinding.VodItemListBinding;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

/**
 * Adapter class to populate Video Items according to the category/genre selected.
 * Implements focus changes and selection behaviors
 */

public abstract class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * loadNextPage receives page, which holds the page argument after construction and is
     * replaced by each appendItems call. Only a focusPosition of 0 changes behaviour.
     */
    public int page = 0,
            categoryId = 0,
            focusPosition = RecyclerView.NO_POSITION;
    private Context context;
    private List<SectionGenreItemBean> items;
    /**
     * True only when the constructor's position is 0, and cleared after the first bind of position
     * 0.
     */
    private boolean needsInitialFocus = false;
    /**
     * type is shared by all rows and holds the type of the item bound most recently, not of any
     * one card.
     */
    private String sectionName, type = "";
    private View rootView;
    /**
     * Handed back in loadNextPage so the subclass knows which row to extend.
     */
    private HorizontalGridView gridView;

    public VideoGridAdapter(View rootView, HorizontalGridView gridView, Context context, List<SectionGenreItemBean> items, int categoryId, int page, String sectionName, int offset, int position) {
        this.context = context;
        this.items = items;
        this.gridView = gridView;
        this.page = page;
        this.sectionName = sectionName;
        this.categoryId = categoryId;
        this.rootView = rootView;
        this.focusPosition = position;

        if (position == 0) {
            needsInitialFocus = true;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder only produces VideoHolder instances.
        bindItem((VideoHolder) holder, position);
    }

    /**
     * Holds the views of a video item.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        /**
         * Protected so subclasses can reach it; bindItem toggles its visibility on every bind.
         */
        protected ImageView directPlayIcon;
        private final VodItemListBinding binding;
        private RelativeLayout container;
        private TextView title;

        public VideoHolder(VodItemListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            directPlayIcon = (ImageView) binding.getRoot().findViewById(R.id.image_direct_play);
            // The container is a RelativeLayout here, unlike the LinearLayout used by the other
            // grid rows, because the play icon sits over the image.
            container = (RelativeLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);
        }

        void bind(SectionGenreItemBean item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    //bind genre item
    public void bindItem(final VideoHolder holder, final int position) {

        // Throws for a position outside the list; RecyclerView only binds valid positions.
        final SectionGenreItemBean item = items.get(position);

        // A null type becomes "", which matches neither media type below, so the icon stays
        // hidden.
        type = item.getType() != null ? item.getType() : "";
        // Matching ignores case against the enum constant names as toString returns them.
        if (type.equalsIgnoreCase(MediaType.YOUTUBE_SINGLE_VIDEO.toString())
                || type.equalsIgnoreCase(MediaType.WMV.toString())) {
            holder.directPlayIcon.setVisibility(View.VISIBLE);
        } else {

            // INVISIBLE keeps the icon's space in the layout, so cards with and without it line
            // up.
            holder.directPlayIcon.setVisibility(View.INVISIBLE);
        }


        // Set again on each bind because holders are reused; the captured position is the one
        // bound now, and it stays valid because appends only add rows at the end.
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // In both branches the subclass is told before any visual change.
                    onFocusChanged(sectionName, position, categoryId, hasFocus);
                    holder.image.setBackgroundResource(R.drawable.image_border_color);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    holder.container.startAnimation(animation);
                    // Fill-after keeps the enlarged size until the scale-down runs on focus loss.
                    animation.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    holder.title.setSelected(true);

                } else {
                    onFocusChanged(sectionName, position, categoryId, hasFocus);
                    holder.image.setBackgroundResource(R.color.transparent);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    holder.container.startAnimation(animation);
                    animation.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    holder.title.setSelected(false);
                }
            }
        });


        // With position 0 passed to the constructor, only the first bind of position 0 requests
        // focus.
        if (needsInitialFocus && position == 0) {
            holder.container.requestFocus();
            needsInitialFocus = false;
        }
        // With 15 items, binding position 14 calls loadNextPage. Rebinding that card calls it
        // again, so the subclass must skip pages it is already fetching.
        if ((position >= getItemCount() - 1)) {
            // Passes the stored page, not page + 1; the subclass works out what to load next.
            loadNextPage(gridView, page);
        }
        holder.bind(item);
    }

    public VideoHolder inflateHolder(ViewGroup parent, int viewType) {
        VodItemListBinding binding = VodItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VideoHolder(binding);
    }

    /**
     * Called when an item gains or loses focus.
     *
     * @param catId         the section name
     * @param genreId       the adapter position of the item
     * @param sectionItemId the category id
     * @param hasFocus      whether the item gained or lost focus
     */
    public abstract void onFocusChanged(String catId,
                                        int genreId,
                                        int sectionItemId,
                                        boolean hasFocus);

    /**
     * Implement load next page action in subclass.
     *
     * @param gridView the grid view
     * @param nextPage the next page
     */
    public abstract void loadNextPage(HorizontalGridView gridView,
                                      int nextPage);

    /**
     * Sets the items.
     *
     * @param items the items to set
     */
    public void setItems(List<SectionGenreItemBean> items) {
        // Swaps the list without notifying RecyclerView; the caller must notify.
        this.items = items;
    }

    public void appendItems(int nextPage, List<SectionGenreItemBean> list) {

        page = nextPage;
        // The old size is the index of the first new card. For example, 10 existing items plus 5
        // new ones report an insert at position 10 with a count of 5.
        final int maxGenreItems = items.size();
        // The list must be non-null and modifiable, since new items are added to it in place.
        items.addAll(list);
        // notify the appended range
        notifyItemRangeInserted(maxGenreItems, list.size());

    }

    /**
     * @return the root view
     */
    public View getRootView() {
        // Lets the subclass reach views outside the row.
        return rootView;
    }
}
