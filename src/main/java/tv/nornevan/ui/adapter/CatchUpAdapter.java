/*
 * RecyclerView adapter that lists catch-up recordings and starts playback of the one clicked.
 * onCreateViewHolder inflates each row through data binding and keeps the parent's Context, which
 * the focus and click handlers attached in onBindViewHolder use later. Focusing a row reports it
 * to the CatchUpListener and animates it. Clicking a row turns every listed entry into a
 * SectionGenreItemBean play list, publishes that list through SharedContent and hands the clicked
 * entry to CatchupPlayer. The model list passed to the constructor is used directly and must not
 * be null.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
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

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.databinding.ListItemCatchUpItemBinding;
import tv.nornevan.format.CatchupPlayer;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.model.catchup.CatchUpModel;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.ui.util.Logger;

public class CatchUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int viewTypeHeader = 1;
    private final int viewTypeItem = 2;
    /**
     * Taken from the parent in onCreateViewHolder; the focus and click handlers attached later
     * depend on it being set.
     */
    private Context context;
    /**
     * Held by reference, so changes to the caller's list show up in getItemCount and in later
     * focus and click lookups.
     */
    private List<CatchUpModel> catchUpItems;
    private CatchUpListener listener;

    @Override
    public int getItemCount() {
        return catchUpItems.size();
    }

    public CatchUpAdapter(List<CatchUpModel> items, CatchUpListener listener) {
        this.catchUpItems = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((CatchUpViewHolder) holder).getBinding().setModel(catchUpItems.get(position));
        // The date label is shown only on the first entry
        if (position == 0) {
            ((CatchUpViewHolder) holder).date.setText(catchUpItems.get(position).getDate());
            ((CatchUpViewHolder) holder).date.setVisibility(View.VISIBLE);
        } else {
            ((CatchUpViewHolder) holder).date.setVisibility(View.INVISIBLE);
        }
        // Final copies let the anonymous listeners reach the holder and the bound model after this
        // method returns.
        final RecyclerView.ViewHolder finalHolder = holder;
        final CatchUpModel model = catchUpItems.get(position);
        ((CatchUpViewHolder) holder).container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // position is captured at bind time, so the model reported is whichever entry
                    // sits at that index in catchUpItems when focus arrives.
                    listener.onCatchUpSelected(catchUpItems.get(position));
                    ((CatchUpViewHolder) finalHolder).image.setBackgroundResource(R.drawable.image_border_color);

                    Animation scaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    ((CatchUpViewHolder) finalHolder).container.startAnimation(scaleUp);
                    // Fill-after keeps the row at its scaled-up size once the animation ends
                    // instead of snapping back.
                    scaleUp.setFillAfter(true);
                    ((CatchUpViewHolder) finalHolder).title.setTextColor(ContextCompat.getColor(context, R.color.focus_color));
                    ((CatchUpViewHolder) finalHolder).title.setSelected(true);
                } else {
                    ((CatchUpViewHolder) finalHolder).image.setBackgroundResource(R.color.transparent);

                    // Scaling down on focus loss undoes the enlarged state left by the fill-after
                    // scale-up.
                    Animation scaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_down);
                    ((CatchUpViewHolder) finalHolder).container.startAnimation(scaleUp);
                    scaleUp.setFillAfter(true);
                    ((CatchUpViewHolder) finalHolder).title.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    ((CatchUpViewHolder) finalHolder).title.setSelected(false);
                }
            }
        });
        ((CatchUpViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the clicked entry: its id serves as both id and play link, its channel
                // name as the name and its start time as the catch-up name, with type WMV.
                SectionGenreItemBean item = new SectionGenreItemBean();
                item.setName(model.getChannelName());
                item.setType(MediaType.WMV.toString());
                item.setId(model.getId());
                item.setPlayLink_OR_Link(model.getId());
                item.setCatchUpName(model.getStartTime());
                // Every catch-up entry becomes part of the shared play list
                List<SectionGenreItemBean> items = new ArrayList<SectionGenreItemBean>();
                // The play-list beans are mapped differently from the clicked item: the start time
                // becomes the name, the channel name becomes the play link, and the date and start
                // time fill the catch-up fields. For three entries, the list holds three beans in
                // adapter order.
                for (int i = 0; i < catchUpItems.size(); i++) {
                    SectionGenreItemBean itemBean = new SectionGenreItemBean();
                    itemBean.setName(catchUpItems.get(i).getStartTime());
                    itemBean.setCatchUpName(catchUpItems.get(i).getStartTime());
                    itemBean.setType(MediaType.WMV.toString());
                    itemBean.setCatchUpdate(catchUpItems.get(i).getDate());
                    itemBean.setCatchStartTime(catchUpItems.get(i).getStartTime());
                    itemBean.setPlayLink_OR_Link(catchUpItems.get(i).getChannelName());
                    itemBean.setId(catchUpItems.get(i).getId());
                    items.add(itemBean);

                }
                // Clears the MediaHelper caches, then replaces the shared play list before
                // playback starts with the clicked entry's channel, date and start time.
                MediaHelper.clearCaches();
                SharedContent.getInstance().setSectionGenreItems(items);
                new CatchupPlayer().playCatchup(context, item, model.getChannelName(), model.getDate(), model.getStartTime());
                Logger.log("On CLICK CALLED");

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // viewType is ignored: every row uses the same layout and holder class.
        context = view.getContext();
        ListItemCatchUpItemBinding binding = (ListItemCatchUpItemBinding) DataBindingUtil.inflate(LayoutInflater.from(view.getContext()),
                R.layout.list_item_catch_up_item, view, false);
        return new CatchUpViewHolder(binding);
    }

    public class CatchUpViewHolder extends RecyclerView.ViewHolder {

        private ListItemCatchUpItemBinding binding;
        public RelativeLayout container;
        public TextView title, date;
        public ImageView image;

        public CatchUpViewHolder(ListItemCatchUpItemBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
            // Views are looked up once here, so each bind and its listeners reuse them.
            this.container = (RelativeLayout) binding.getRoot().findViewById(R.id.ll_category_container);
            this.title = (TextView) binding.getRoot().findViewById(R.id.text_category_item);
            this.date = (TextView) binding.getRoot().findViewById(R.id.tv_catchup_date);
            this.image = (ImageView) binding.getRoot().findViewById(R.id.img_category_item_image);
            // Flushes the binding before any model is set; onBindViewHolder assigns the model
            // later.
            this.binding.executePendingBindings();
        }

        public ListItemCatchUpItemBinding getBinding() {
            return binding;
        }

    }

    /**
     * Receives the entry of each row that gains focus.
     */
    public interface CatchUpListener {
        void onCatchUpSelected(CatchUpModel catchUpItem);
    }
}
