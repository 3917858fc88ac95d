/*
 * Shows a single fixed row with a title, subtitle and icon given at construction. The row's size
 * is derived from a width passed in. On focus, the row highlights its background, switches its
 * text to black and swaps the icon for a focused variant chosen by type; on loss it restores the
 * unfocused look. setFocusPending asks the next bind to move focus onto the row.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.nornevan.R;

public class FavouriteEmptyAdapter extends RecyclerView.Adapter {

    private String title;
    private String subtitle;
    private int iconRes;
    private Context context;
    private boolean focusPending = false;
    private int type;
    private int width;

    public FavouriteEmptyAdapter(int width, Context context, int type, String title, String subtitle, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.type = type;
        this.width = width;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Always one row; all of its content comes from the constructor fields.
        return 1;
    }

    public EmptyFavouriteViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_empty_favourite, parent, false);
        // These params replace the ones from inflation. The width is the given width minus 180
        // pixels and the height is 175, so a width of 1920 gives a 1740 by 175 row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                this.width - 180, 175);
        itemView.setLayoutParams(layoutParams);

        return new EmptyFavouriteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmptyFavouriteViewHolder movieViewHolder = (EmptyFavouriteViewHolder) holder;
        this.bindItem(movieViewHolder, position);
    }

    public void bindItem(final EmptyFavouriteViewHolder holder, int position) {
        holder.titleText.setText(this.title);
        holder.subtitleText.setText(this.subtitle);
        // The constructor's icon shows only until the first focus change. After that the icon is
        // always one of the type-specific mipmaps.
        holder.icon.setImageResource(this.iconRes);
        holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // type 0: live TV, 1: movies, anything else: VOD
                if (hasFocus) {
                    if (type == 0) {
                        holder.icon.setImageResource(R.mipmap.fv_livetvfocus);
                    } else if (type == 1) {
                        holder.icon.setImageResource(R.mipmap.fv_add_movies_focus);
                    } else {
                        holder.icon.setImageResource(R.mipmap.fv_vod_focus);
                    }
                    // The icon is made focusable only while the row has focus, and this is cleared
                    // again when focus is lost.
                    holder.icon.setFocusable(true);
                    holder.layout.setBackgroundResource(R.color.focus_color);
                    holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    holder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                } else {
                    if (type == 0) {
                        holder.icon.setImageResource(R.mipmap.fv_livetv);
                    } else if (type == 1) {
                        holder.icon.setImageResource(R.mipmap.fv_add_movies);
                    } else {
                        holder.icon.setImageResource(R.mipmap.fv_vod);
                    }
                    holder.icon.setFocusable(false);
                    holder.layout.setBackgroundResource(R.color.transparent);
                    holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.lb_grey));
                    holder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.lb_grey));
                }
            }
        });

        // This is a one-shot request, cleared after the first bind that honours it, so later
        // rebinds do not pull focus back.
        if (focusPending) {
            holder.layout.requestFocus();
            focusPending = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setFocusPending(boolean focusPending) {
        this.focusPending = focusPending;
    }

    public class EmptyFavouriteViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public TextView titleText;
        public final TextView subtitleText;
        public LinearLayout layout;

        public EmptyFavouriteViewHolder(View root) {
            super(root);
            titleText = (TextView) root.findViewById(R.id.tv_fvrt_title);
            subtitleText = (TextView) root.findViewById(R.id.tv_fvrt_sub_title);
            icon = (ImageView) root.findViewById(R.id.img_empty_fav_icon);
            layout = (LinearLayout) root.findViewById(R.id.rl_favourite_layout);
        }
    }
}
