/*
 * Binds a list of CategoryHolder objects into data-bound grid cells and drives focus inside the
 * leanback grid. The constructor sets 10dp spacing and a five-column GridLayoutManager on the grid
 * it is given. Each bound cell gets a focus listener that scales the cell and reports through
 * onItemFocused, which records focusedPosition. The shared key listener uses that position to send
 * the MENU key to the subclass's onItemMenu. setItems arms focus for the first item plus an
 * optional pending position, and bindCategory consumes both as rows bind.
 */
package tv.nornevan.eMedia.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import tv.nornevan.eMedia.base.module.launcher.CategoryHolder;
import tv.nornevan.eMedia.base.module.launcher.CategoryLauncher;
import tv.nornevan.eMedia.loader.DimensionUtils;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.databinding.GridHomeItemBinding;

public abstract class CategoryGridAdapter extends RecyclerView.Adapter {
    private CategoryLauncher controller;
    private List<CategoryHolder> items ;
    private Context context;
    /**
     * Count passed to onItemFocused for the title. It starts from the constructor argument and is
     * replaced by the list size on each non-null setItems, separately from getItemCount.
     */
    public int itemCount = 0;
    public int focusedPosition = 0;
    private VerticalGridView gridView;
    /**
     * Position to focus when its row is bound, or -1 for none; cleared once used.
     */
    private int pendingFocusPosition = -1;
    /**
     * When true, the next bind of position 0 takes focus.
     */
    private boolean initialFocus = false;

    @SuppressLint("RestrictedApi")
    public CategoryGridAdapter(CategoryLauncher controller, VerticalGridView gridView,Context context, int itemCount) {
        this.controller = controller;
        this.gridView = gridView;
        this.gridView.setVerticalSpacing( DimensionUtils.dpToPx(context, 10));
        this.gridView.setHorizontalSpacing(DimensionUtils.dpToPx(context, 10));
        this.gridView.setLayoutManager(new GridLayoutManager(context, 5));
        this.context = context;
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
       return items !=null ? items.size():0;
    }

    public CategoryVH inflateViewHolder(ViewGroup parent, int viewType) {
        GridHomeItemBinding binding = GridHomeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CategoryVH(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryVH)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }



    /**
     * Only the ACTION_DOWN of the MENU key is consumed, so other keys fall through to the grid's
     * own navigation. The item comes from focusedPosition, set when a cell last gained focus, not
     * from the view that received the key.
     */
    protected View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        onItemMenu(v, items.get(focusedPosition).getCategory());
                        consumed = true;
                        break;
                }
            }
            return consumed;
        }
    };

    public abstract void onItemMenu(View source, ChannelItem item);
    /**
     * Subclasses that override this must call super, or focusedPosition stops tracking focus and
     * MENU opens the menu for a stale item.
     */
    public void onItemFocused(int position,int itemCount, boolean focused) {
        if (focused) {
            this.focusedPosition = position;
        }
    }

    /**
     * A null list empties the adapter and disarms first-item focus but leaves pendingFocusPosition
     * unchanged. Otherwise, setItems(list, 7) makes row 0 take focus when it binds and row 7 take
     * it over when it binds later; passing -1 leaves focus on the first row. This method does not
     * notify the grid; callers re-set the adapter or call notifyDataSetChanged.
     */
    public void setItems(List<CategoryHolder> values, int orRefreshPosition) {
        this.items = values;
        if (null != this.items) {
            this.itemCount = values.size();
            initialFocus = true;
            pendingFocusPosition = orRefreshPosition;
        } else {
            this.itemCount = 0;
            initialFocus = false;
        }
    }

    public class CategoryVH extends RecyclerView.ViewHolder {
        private final GridHomeItemBinding binding;
        protected ImageView imageView;
        protected ImageView lockIcon;
        private TextView titleView;
        private RelativeLayout container;

        public CategoryVH(GridHomeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            imageView = (ImageView)binding.getRoot().findViewById(R.id.img_category_item_image);
            container = (RelativeLayout)binding.getRoot().findViewById(R.id.ll_category_container);
            titleView = (TextView)binding.getRoot().findViewById(R.id.text_category_item);
            lockIcon = (ImageView)binding.getRoot().findViewById(R.id.locked);
        }

        /**
         * executePendingBindings applies the new variable at once, so a recycled cell does not
         * keep its previous data until the next frame.
         */
        void bindController(CategoryLauncher controller) {
            binding.setListener(controller);
            binding.executePendingBindings();
        }

        void bindItem(CategoryHolder item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    /**
     * The focus listener captures this bind's position, so a recycled cell reports the position it
     * was last bound to. Gaining focus borders the image, scales the cell up and marks the title
     * selected; losing focus reverses each step. fillAfter keeps the scaled size after the
     * animation ends.
     */
    public void bindCategory(final CategoryVH holder, final int position) {
        final CategoryHolder item = items.get(position);
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    onItemFocused(position, itemCount, hasFocus);
                    holder.imageView.setBackgroundResource(R.drawable.image_border_color);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_up);// image zoom code
                    holder.container.startAnimation(animation);
                    animation.setFillAfter(true);
                    holder.titleView.setSelected(true);
                }else{
                    holder.imageView.setBackgroundResource(R.color.transparent);
                    onItemFocused(position,itemCount,hasFocus);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_down);// image zoom code
                    holder.container.startAnimation(animation);
                    animation.setFillAfter(true);
                    holder.titleView.setSelected(false);
                }
            }
        });
        holder.bindController(controller);
        holder.bindItem(item);

        // When both flags point at position 0 they are cleared together, so a later rebind of row
        // 0 does not take focus again.
        if (initialFocus && position == 0) {
            holder.container.requestFocus();
            initialFocus = false;
            if (pendingFocusPosition == position) {
                pendingFocusPosition = -1;
            }
        } else if (pendingFocusPosition == position) {
            holder.container.requestFocus();
            pendingFocusPosition = -1;
        }

        holder.container.setOnKeyListener(keyListener);
    }

}
