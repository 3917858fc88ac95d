/*
 * Lists Dailymotion items as focusable cards. Each bind refreshes the item's e-media, master type
 * and favourite flags, and the row whose title matches the selected title is shown as playing.
 * Binding runs from onCreateViewHolder and createHolder through onBindViewHolder and bindItem to
 * the holder's bind, which applies the data binding and the playing overlay. Subclasses supply
 * onItemFocused, called on every focus gain and loss, and onReachedEnd, called when the last row
 * binds. They can grow the list through addItems. The caller, addItems and getItems all share the
 * same list object.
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
import tv.nornevan.databinding.DailyMotionItemInfoBinding;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.model.dailymotion.DailyMotionItem;

/**
 * Dailymotion adapter
 */

public abstract class DailyMotionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DailyMotionItem> items;
    private String selectedTitle = null;
    private String masterType = null;
    private boolean isEMedia = false;
    private BookmarkDatabase favouriteHelper = null;

    public DailyMotionAdapter(Context context, List<DailyMotionItem> items, boolean isEMedia, String masterType) {
        this.context = context;
        this.items = items;
        this.isEMedia = isEMedia;
        this.masterType = masterType;
        this.favouriteHelper = new BookmarkDatabase(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public DailyMotionViewHolder createHolder(ViewGroup parent, int viewType) {
        final DailyMotionItemInfoBinding binding =
                DailyMotionItemInfoBinding
                        .inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new DailyMotionViewHolder(binding);
    }

    public abstract void onItemFocused(int position, int size, boolean focused);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyMotionViewHolder movieViewHolder = (DailyMotionViewHolder) holder;
        bindItem(movieViewHolder, position);
    }

    /**
     * A full data-set refresh rebinds every visible row, so the previously playing row loses its
     * overlay and the new match gains it.
     */
    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
        notifyDataSetChanged();
    }

    /**
     * The start index is read before appending so the notified range covers exactly the new rows:
     * 20 existing plus 10 new gives notifyItemRangeInserted(20, 10).
     */
    public void addItems(List<DailyMotionItem> items) {
        int startSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(startSize, items.size());
    }

    public void bindItem(final DailyMotionViewHolder holder, final int position) {
        // The flags are written into the shared item on every bind, so the favourite state
        // reflects the stores at bind time rather than when the list was loaded.
        items.get(position).setIsEMedia(isEMedia);
        items.get(position).setMasterType(masterType);
        if (isEMedia) {
            // In e-media mode the flag is the boolean returned by
            // DatabaseController.deleteSelection for this item. Otherwise it is true whenever the
            // bookmark store returns a record for the item's id.
            items.get(position).setIsFavorite(DatabaseController.deleteSelection(items.get(position)));
        } else {
            items.get(position).setIsFavorite(favouriteHelper.getBookmark(items.get(position).getId()) == null ? false : true);
        }
        final DailyMotionItem item = items.get(position);

        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.image.setBackgroundResource(R.drawable.image_border_color);
                    // The listener passes the bind-time position but the list size at focus time,
                    // so rows appended after this bind are counted.
                    onItemFocused(position, items.size(), hasFocus);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    holder.container.startAnimation(anim);
                    anim.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    holder.title.setSelected(true);
                } else {
                    holder.image.setBackgroundResource(R.color.transparent);
                    onItemFocused(position, items.size(), hasFocus);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    holder.container.startAnimation(anim);
                    anim.setFillAfter(true);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    holder.title.setSelected(false);
                }
            }
        });

        // This fires each time the last row binds, including rebinds after scrolling back, so
        // onReachedEnd can be called several times before new items arrive. With 20 items it fires
        // at position 19.
        if (position >= getItemCount() - 1) {
            onReachedEnd();
        }

        holder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public abstract void onReachedEnd();

    public List<DailyMotionItem> getItems() {
        return items;
    }

    public class DailyMotionViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        private RelativeLayout container;
        private TextView title;
        private View playingLayer;
        private ImageView playIcon;
        private CustomTextView playingText;
        private final DailyMotionItemInfoBinding binding;

        public DailyMotionViewHolder(DailyMotionItemInfoBinding dailyMotionItemInfoBinding) {
            super(dailyMotionItemInfoBinding.getRoot());
            this.binding = dailyMotionItemInfoBinding;
            image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            container = (RelativeLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);
            playingText = (CustomTextView) binding.getRoot().findViewById(R.id.video_playing_dm_text_view);
            playIcon = (ImageView) binding.getRoot().findViewById(R.id.image_direct_play);
            playingLayer = binding.getRoot().findViewById(R.id.playing_item_dm_layer_view);

        }

        void bind(DailyMotionItem model) {
            binding.setItem(model);
            binding.executePendingBindings();
            // An exception here, such as from a null title, is caught, and the overlay views keep
            // the state from the holder's previous bind.
            try {
                // equalsIgnoreCase returns false for a null selectedTitle, so with nothing
                // selected every row shows the play icon and hides the playing layer.
                if (model.getTitle().equalsIgnoreCase(selectedTitle)) {
                    playingText.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    playingLayer.setVisibility(View.VISIBLE);
                } else {
                    playingText.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                    playingLayer.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }

        }
    }
}
