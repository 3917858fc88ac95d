/*
 * Abstract paging RecyclerView adapter for YouTubeItem rows that tracks favorites, focus styling
 * and a playing indicator. onBindViewHolder hands off to bindItem, which writes the eMedia flag,
 * master type and favorite flag onto the item, installs a focus listener, and binds the row. When
 * the last row is bound it calls onLoadMore. The subclass is then expected to fetch more items and
 * append them with addItems, which notifies only the inserted range. setSelectedTitle marks the
 * row whose snippet title matches, ignoring case, and rebinds all rows.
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
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.databinding.RowYouTubeItemInfoBinding;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.model.youtube.YouTubeItem;
import tv.nornevan.ui.util.Logger;

public abstract class BaseYouTubeAdapter extends RecyclerView.Adapter<BaseYouTubeAdapter.YouTubeViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself. addItems appends to it and getItems returns it, so it must
     * be non-null and modifiable for paging to work.
     */
    private List<YouTubeItem> items;
    private boolean isEMedia = false;
    private String masterType = null;
    private BookmarkDatabase favoriteStore = null;
    /**
     * Compared with each snippet title; while it is null, every row shows the direct-play icon.
     */
    private String selectedTitle = null;

    public BaseYouTubeAdapter(Context context, List<YouTubeItem> items, boolean isEMedia, String type) {
        this.context = context;
        this.items = items;
        this.isEMedia = isEMedia;
        this.masterType = type;
        favoriteStore = new BookmarkDatabase(context);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but addItems and getItems would still fail on it.
        return items == null ? 0 : items.size();
    }

    public YouTubeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final RowYouTubeItemInfoBinding binding = RowYouTubeItemInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                false);
        return new YouTubeViewHolder(binding);
    }

    public abstract void onItemFocusChanged(int position, int total, boolean focus);

    @Override
    public void onBindViewHolder(YouTubeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setSelectedTitle(String title) {
        this.selectedTitle = title;
        notifyDataSetChanged();
    }

    public void addItems(List<YouTubeItem> youTubeItems) {
        // The old size is the start index of the new rows. For example, with 20 items, adding 10
        // notifies the range that starts at 20 with a count of 10. An empty list inserts nothing.
        int size = items.size();
        items.addAll(youTubeItems);
        notifyItemRangeInserted(size, youTubeItems.size());
    }

    public void bindItem(final YouTubeViewHolder holder, final int position) {

        items.get(position).setIsEMedia(isEMedia);
        items.get(position).setMasterType(masterType);
        if (isEMedia) {
            // For eMedia, the item is passed straight to DatabaseController.deleteSelection, with no
            // cast.
            items.get(position).setIsFavorite(DatabaseController.deleteSelection(items.get(position)));
        } else {
            // Outside eMedia, an item counts as a favorite when the bookmark store returns a
            // non-null record for its id.
            boolean isFav = favoriteStore.getBookmark(items.get(position).getId()) != null;
            items.get(position).setIsFavorite(isFav);
        }

        final YouTubeItem item = items.get(position);

        // The listener is replaced on each bind, so the captured position is that of the item this
        // holder shows now.
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    // The subclass is told before the row is restyled, and it gets the list size
                    // at the moment focus changes.
                    onItemFocusChanged(position, items.size(), hasFocus);
                    holder.image.setBackgroundResource(R.drawable.image_border_color);
                    Animation animScaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    holder.container.startAnimation(animScaleUp);
                    animScaleUp.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    holder.title.setSelected(true);
                } else {
                    onItemFocusChanged(position, items.size(), hasFocus);
                    holder.image.setBackgroundResource(R.color.transparent);
                    Animation animScaleDown = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    holder.container.startAnimation(animScaleDown);
                    animScaleDown.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    holder.title.setSelected(false);
                }
            }
        });

        // getItemCount()-1 is the last index, so with 20 items, binding position 19 triggers a
        // load. Rebinds of the last row, for example after setSelectedTitle, call onLoadMore
        // again, so the subclass must allow for repeated calls.
        if(position>= getItemCount()-1){
            onLoadMore();
        }

        // Binding comes last, so the row shows the favorite state that was just computed.
        holder.bindData(item);
    }

    @Override
    public YouTubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public abstract void onLoadMore();

    public List<YouTubeItem> getItems() {
        // Logs the size and returns the field without copying it.
        Logger.log("mYouTubeItemList" + items.size());
        return items;
    }

    /**
     * Inner class, so bindData reads the adapter's current selectedTitle.
     */
    public class YouTubeViewHolder extends RecyclerView.ViewHolder {
        private final RowYouTubeItemInfoBinding binding;
        protected ImageView image;
        private RelativeLayout container;
        private TextView title;
        private CustomTextView cdnText;
        private ImageView directPlayIcon;
        private View playingLayer;

        public YouTubeViewHolder(RowYouTubeItemInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            container = (RelativeLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);
            // These indicator ids differ from the ones used in the section-genre row layout.
            cdnText = (CustomTextView) binding.getRoot().findViewById(R.id.video_playing_text_view);
            directPlayIcon = (ImageView) binding.getRoot().findViewById(R.id.video_play_direct);
            playingLayer = (View) binding.getRoot().findViewById(R.id.playing_item_layer_view);
        }

        void bindData(YouTubeItem obj) {
            // getSnippet() must not be null. A snippet with no thumbnails still binds its title,
            // and its image gets no url.
            binding.setItem(obj);
            binding.setSnippet(obj.getSnippet());
            binding.executePendingBindings();

            try {
                // Any exception here is swallowed. The indicator views then
                // keep the visibility they had before.
                if (selectedTitle != null && selectedTitle.equalsIgnoreCase(obj.getSnippet().getTitle())) {
                    cdnText.setVisibility(View.VISIBLE);
                    directPlayIcon.setVisibility(View.GONE);
                    playingLayer.setVisibility(View.VISIBLE);
                } else {
                    cdnText.setVisibility(View.GONE);
                    directPlayIcon.setVisibility(View.VISIBLE);
                    playingLayer.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

    }
}
