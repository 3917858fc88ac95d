/*
 * Adapts a list of SectionGenreItemBean entries into a focusable grid of tiles, shown in a
 * vertical grid, a plain RecyclerView or a horizontal row. Each item picks a layout from its type
 * and master type, and that layout id is also its view type. bindItem attaches the bean, the click
 * handler, a focus listener and the shared key listener to each tile. Focus changes record
 * selectedIndex, which the key listener reads to decide whether D-pad and menu keys are handled
 * here or left to the grid. The placeholder and emptyRow flags replace the whole list with one
 * special cell, so set them before the adapter is notified.
 */
package tv.nornevan.eMedia.base.module.rows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.nornevan.R;
import tv.nornevan.databinding.EMediaLiveItemBinding;
import tv.nornevan.databinding.EmptyRowBinding;
import tv.nornevan.databinding.MovieItemBinding;
import tv.nornevan.databinding.VodItemBinding;
import tv.nornevan.eMedia.base.module.BaseListAdapter;
import tv.nornevan.eMedia.callback.EventListener;
import tv.nornevan.eMedia.loader.DimensionUtils;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class GridItemAdapter extends BaseListAdapter {
    /**
     * Handed to every tile binding at bind time, so tiles that are already bound keep the handler
     * they were given.
     */
    private SectionClickHandler itemListener;
    /**
     * Receives the named events fired by the key listener; it is set only through
     * configureColumns.
     */
    private EventListener actionListener;
    private int anchorRow = -1;
    /**
     * Position of the last tile that gained focus, -1 until one does; the key listener reads it.
     */
    private int selectedIndex = -1;
    /**
     * Grid width; at 0 or below no column layout is applied and the key listener skips its column
     * checks.
     */
    private int columns = 0;
    private boolean placeholder = false;
    TextView titleView = null;
    private boolean emptyRow = false;
    /**
     * One-shot request to focus the tile at position 0 the next time it is bound; cleared once
     * used.
     */
    private boolean focusPending = false;
    private String title = "";
    private Context context;
    VerticalGridView verticalGrid = null;
    RecyclerView recyclerView = null;
    HorizontalGridView horizontalGrid;
    public GridItemAdapter(Context context, List<SectionGenreItemBean> items, VerticalGridView verticalGrid, RecyclerView recyclerView, HorizontalGridView horizontalGrid) {
        super(items);
        this.context = context;
        this.verticalGrid= verticalGrid;
        this.horizontalGrid = horizontalGrid;
        this.recyclerView = recyclerView;

    }

    @Override
    public int getItemCount() {
        // Either flag shows exactly one cell whatever the list holds, e.g. 20 items with emptyRow
        // set still count as 1.
        if (placeholder || emptyRow) {
            return 1;
        }
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyRow) {
            return R.layout.empty_row_layout;
        }
        if (placeholder) {
            return R.layout.e_media_list_item_placeholder_layout;
        }

        // A type of "category", in any case, wins over the master type, so an item with type
        // "Category" and master type "movie" still gets the vod layout.
        if (((SectionGenreItemBean) items.get(position)).getType() != null && ((SectionGenreItemBean) items.get(position)).getType().equalsIgnoreCase("category"))
            return R.layout.e_media_vod_item_layout;

        // items without a master type use the live layout
        if (((SectionGenreItemBean) items.get(position)).getMasterType() == null) {
            return R.layout.e_media_live_item_layout;
        }
        // Locale.ROOT keeps the lowercasing stable under locales with special case rules; any
        // master type other than movie or vod falls back to the live layout.
        switch (((SectionGenreItemBean) items.get(position)).getMasterType().toLowerCase(Locale.ROOT)) {
            case "movie":
                return R.layout.e_media_movie_item_layout;
            case "vod":
                return R.layout.e_media_vod_item_layout;
            default:
                return R.layout.e_media_live_item_layout;
        }

    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder;
        EMediaLiveItemBinding liveItemBinding;
        MovieItemBinding movieItemBinding;
        VodItemBinding vodItemBinding;
        EmptyRowBinding emptyRowBinding;
        // The view type is the layout resource id, so it is passed straight to the inflater; each
        // binding class must match the layout that produces it.
        switch (viewType) {
            case R.layout.e_media_list_item_placeholder_layout:
                itemViewHolder = new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
                break;
            case R.layout.e_media_live_item_layout:
                liveItemBinding = (EMediaLiveItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
                itemViewHolder = new ItemViewHolder(liveItemBinding, parent.getContext());
                break;
            case R.layout.e_media_movie_item_layout:
                movieItemBinding = (MovieItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
                itemViewHolder = new ItemViewHolder(movieItemBinding, parent.getContext());
                break;
            case R.layout.e_media_vod_item_layout:
                vodItemBinding = (VodItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
                itemViewHolder = new ItemViewHolder(vodItemBinding, parent.getContext());
                break;
            case R.layout.empty_row_layout:
                emptyRowBinding = (EmptyRowBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
                itemViewHolder = new GenreViewHolder(emptyRowBinding);
                break;
            default:
                liveItemBinding = (EMediaLiveItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
                itemViewHolder = new ItemViewHolder(liveItemBinding, parent.getContext());
                break;
        }
        return itemViewHolder;
    }

    /**
     * Only focus gains are recorded, so selectedIndex keeps the last focused position after focus
     * leaves the grid.
     */
    public void onItemFocus(int currentItem, int totalItems, boolean hasFocus) {
        if (hasFocus) {
            setSelectedIndex(currentItem);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        bindItem(itemViewHolder, i);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<SectionGenreItemBean> items) {
        super.setItems(items);
    }

    public void bindItem(ItemViewHolder viewHolder, final int position) {
        // In placeholder and empty-row modes the single cell gets no data, listeners or key
        // handling.
        if (!placeholder && !emptyRow) {
            final SectionGenreItemBean item = (SectionGenreItemBean) items.get(position);
            switch (getItemViewType(position)) {
                case R.layout.e_media_live_item_layout:
                    EMediaLiveItemBinding liveItemBinding = viewHolder.getLiveBinding();
                    liveItemBinding.setItem(item);
                    liveItemBinding.setItemListener(itemListener);
                    break;
                case R.layout.e_media_movie_item_layout:
                    MovieItemBinding movieItemBinding = viewHolder.getMovieBinding();
                    movieItemBinding.setItem(item);
                    movieItemBinding.setListener(itemListener);
                    break;
                case R.layout.e_media_vod_item_layout:
                    VodItemBinding vodItemBinding = viewHolder.getVodBinding();
                    vodItemBinding.setItem(item);
                    vodItemBinding.setListener(itemListener);
                    break;
                default:
                    break;
            }
            ((ItemViewHolder) viewHolder).getContainer().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        onItemFocus(position, items.size(), hasFocus);
                        if (titleView != null) {
                            // Example: title "Movies" at position 2 of 10 items shows "Movies(
                            // 3/10)"; losing focus shows "Movies( 10)".
                            titleView.setText(title + "( " + (position + 1) + "/" + items.size() + ")");
                        }
                        ((ItemViewHolder) viewHolder).getContainer().findViewById(R.id.item_image_id).setBackgroundResource(R.drawable.image_border_color);
                        Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_up);
                        v.startAnimation(animation);
                        // Fill-after keeps the view at the end state of the scale animation
                        // instead of snapping back to its normal size.
                        animation.setFillAfter(true);

                        ((ItemViewHolder) viewHolder).getContainer().findViewById(R.id.item_text_id).setSelected(true);


                    } else {
                        onItemFocus(position, items.size(), hasFocus);
                        if (titleView != null) {
                            titleView.setText(title + "( " + items.size() + ")");
                        }
                        ((ItemViewHolder) viewHolder).getContainer().findViewById(R.id.item_image_id).setBackgroundResource(R.color.transparent);
                        Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_down);
                        v.startAnimation(animation);
                        animation.setFillAfter(true);
                        ((ItemViewHolder) viewHolder).getContainer().findViewById(R.id.item_text_id).setSelected(false);

                    }
                }
            });
            // A caller can set focusPending before items arrive and focus then lands on the first
            // tile once that tile is bound.
            if (focusPending && position == 0) {
                viewHolder.getContainer().requestFocus();
                focusPending = false;
            }
            // Every bound tile shares one key listener, which works from selectedIndex rather than
            // from the view it receives.
            viewHolder.getContainer().setOnKeyListener(keyListener);
        }
    }
    public void setItemListener(SectionClickHandler itemListener) {
        this.itemListener = itemListener;
    }

    @SuppressLint("RestrictedApi")
    public void configureColumns(EventListener actionListener, int columns) {
        this.actionListener = actionListener;
        this.columns = columns;
        // A count of 0 or below only stores the listener and leaves the layout untouched.
        if (this.columns > 0) {
            // The vertical grid is used when present; otherwise recyclerView is used directly, so
            // one of the two must be non-null.
            if (verticalGrid != null) {
                verticalGrid.setNumColumns(this.columns);
                verticalGrid.setVerticalSpacing(DimensionUtils.dpToPx(context, 10));
                verticalGrid.setHorizontalSpacing(DimensionUtils.dpToPx(context, 10));

            } else {

                recyclerView.setLayoutManager(new GridLayoutManager(context, this.columns));
            }
        }
    }

    /**
     * Returning true consumes the key so focus does not move; returning false lets the grid's
     * normal focus search run. Only key-down events are considered.
     */
    protected View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Example: with 5 columns, indexes 0 to 4 are the top row, so UP at index
                        // 3 fires the event and is consumed, while UP at index 7 moves focus
                        // normally.
                        if (columns > 0 && getSelectedIndex() < columns && actionListener != null) {
                            actionListener.onEvent("on_Seelect_above_btn");
                        } else {
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // only the first item consumes LEFT
                        if (getSelectedIndex() != 0) {
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // RIGHT is consumed at the end of a full grid row that is not the last item
                        if (getSelectedIndex() != getCount() && (columns <= 0
                                || (getSelectedIndex() + 1) % columns != 0
                                || getSelectedIndex() + 1 >= getCount())) {
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        if (actionListener != null) {
                            // The focused item and the view go with the event, so the listener
                            // knows which entry the dropdown is for.
                            actionListener.onEvent("on_Show_Dropdown", items.get(getSelectedIndex()), v);
                        } else {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    //region get set
    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * The row height of 200 is applied only when the flag is turned on; clearing the flag leaves
     * the height as it was.
     */
    public void setEmptyRow(boolean emptyRow) {
        this.emptyRow = emptyRow;
        if (this.emptyRow && horizontalGrid != null) {
            horizontalGrid.setRowHeight(200);
        }
    }

    public void setFocusPending(boolean focusPending) {
        this.focusPending = focusPending;
    }

    public void setAnchorRow(int anchorRow) {
        this.anchorRow = anchorRow;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getAnchorRow() {
        return anchorRow;
    }

    public SectionClickHandler getItemListener() {
        return itemListener;
    }
    //endregion get set
}
