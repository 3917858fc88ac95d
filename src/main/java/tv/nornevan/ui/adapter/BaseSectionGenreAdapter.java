/*
 * Abstract RecyclerView adapter that shows a list of SectionGenreItemBean rows, marks each one's
 * favorite state when it is bound, and highlights the row whose name matches a selected title.
 * onCreateViewHolder inflates the row binding through inflateViewHolder, and onBindViewHolder
 * hands off to bindItem. bindItem writes the eMedia flag, master type and favorite flag onto the
 * list item, installs a focus listener, and then lets the holder bind the item. On focus changes
 * the listener restyles the row and reports the position and list size to the subclass through
 * onItemFocusChanged. setSelectedTitle stores a title and rebinds every row so the playing
 * indicator follows it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.databinding.RowVodSongItemInfoBinding;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.Logger;

public abstract class BaseSectionGenreAdapter extends RecyclerView.Adapter<BaseSectionGenreAdapter.SectionGenreViewHolder> {

    private Context context;
    /**
     * The list is shared with the caller, and bindItem writes fields onto its elements in place.
     */
    private List<SectionGenreItemBean> items;
    private boolean isEMedia = false;
    private String masterType = null;
    /**
     * Bookmark store, opened once in the constructor, used to look up favorites for items that are
     * not eMedia.
     */
    private BookmarkDatabase favoriteStore = null;
    /**
     * Compared case-insensitively with each item's name; while it is null, no row shows the
     * playing indicator.
     */
    private String selectedTitle = null;

    public BaseSectionGenreAdapter(Context context, List<SectionGenreItemBean> items, boolean isEMedia, String type) {
        this.context = context;
        this.items = items;
        this.isEMedia = isEMedia;
        this.masterType = type;
        favoriteStore = new BookmarkDatabase(this.context);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty, so RecyclerView never asks bindItem for a position in
        // it.
        return items == null ? 0 : items.size();
    }

    public SectionGenreViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final RowVodSongItemInfoBinding binding = RowVodSongItemInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                false);
        return new SectionGenreViewHolder(binding);
    }

    public abstract void onItemFocusChanged(int position, int total, boolean focus);

    @Override
    public void onBindViewHolder(SectionGenreViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setSelectedTitle(String title) {
        this.selectedTitle = title;
        Logger.log("Title "+title);
        // A full refresh is needed because both the row that loses the match and the row that
        // gains it must be rebound.
        notifyDataSetChanged();
    }


    public void bindItem(final SectionGenreViewHolder holder, final int position) {
        // These flags are recomputed on every bind, so a row's favorite state reflects the store
        // at the moment it was last bound.
        items.get(position).setIsEMedia(isEMedia);
        items.get(position).setMasterType(masterType);
        if (isEMedia) {
            // In eMedia mode every item must be a ChannelItem, or this cast throws
            // ClassCastException; the boolean returned by DatabaseController.deleteSelection
            // becomes the favorite flag.
            items.get(position).setIsFavorite(DatabaseController.deleteSelection((ChannelItem)items.get(position)));
        } else {
            // Outside eMedia, an item counts as a favorite when the store returns a non-null
            // bookmark for its id.
            boolean isFav = favoriteStore.getBookmark(items.get(position).getId()) != null;
            items.get(position).setIsFavorite(isFav);
        }

        final SectionGenreItemBean item = items.get(position);

        // The listener is replaced on each bind, so a recycled holder reports the position it was
        // bound to most recently.
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {

                    holder.image.setBackgroundResource(R.drawable.image_border_color);

                    // The total is read when focus changes, not when the row was bound, so it
                    // includes any later change to the list's size.
                    onItemFocusChanged(position, items.size(), hasFocus);

                    Animation animScaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    holder.container.startAnimation(animScaleUp);
                    // Fill-after keeps the container at the animation's end state, and it stays
                    // that way until the opposite animation runs.
                    animScaleUp.setFillAfter(true);

                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    holder.title.setSelected(true);
                } else {
                    holder.image.setBackgroundResource(R.color.transparent);

                    onItemFocusChanged(position, items.size(), hasFocus);

                    Animation animScaleDown = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    holder.container.startAnimation(animScaleDown);
                    animScaleDown.setFillAfter(true);

                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    holder.title.setSelected(false);
                }
            }
        });
        // This runs after the flags are set, so the data binding sees the favorite state that was
        // just computed.
        holder.bindData(item);
    }

    @Override
    public SectionGenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SectionGenreItemBean getItem(int position) {
        return items.get(position);
    }

    /**
     * An inner, non-static class, so bindData can read the adapter's selectedTitle.
     */
    public class SectionGenreViewHolder extends RecyclerView.ViewHolder {
        private final RowVodSongItemInfoBinding binding;
        protected ImageView image;
        private RelativeLayout container;
        private TextView title;
        private CustomTextView cdnText;
        private ImageView directPlayIcon;
        private View playingLayer;

        public SectionGenreViewHolder(RowVodSongItemInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            container = (RelativeLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);
            cdnText = (CustomTextView) binding.getRoot().findViewById(R.id.video_playing_cdn_text_view);
            directPlayIcon = (ImageView) binding.getRoot().findViewById(R.id.image_direct_play);
            playingLayer = (View) binding.getRoot().findViewById(R.id.playing_item_cdn_layer_view);
        }

        void bindData(SectionGenreItemBean obj) {
            // Applying the bindings at once keeps a recycled row from drawing a frame with the
            // previous item's data.
            binding.setItem(obj);
            binding.executePendingBindings();
            Logger.log("title ****" + obj.getName());
            // A NullPointerException from a missing indicator view is caught, and the row keeps
            // its earlier indicator visibility.
            try {
                // A null name matches no title, so the row shows the direct-play state.
                if (obj.getName() != null && obj.getName().equalsIgnoreCase(selectedTitle)) {
                    cdnText.setVisibility(View.VISIBLE);
                    directPlayIcon.setVisibility(View.GONE);
                    playingLayer.setVisibility(View.VISIBLE);
                } else {
                    cdnText.setVisibility(View.GONE);
                    directPlayIcon.setVisibility(View.VISIBLE);
                    playingLayer.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {

            }

        }
    }
}
