/*
 * Backs a genre spinner with a list of SectionGenreItemBean objects, one row per genre, using the
 * position as the item id. getView inflates or reuses a row and shows the capitalized genre name
 * in the regular asset font with a color selector. It shows the check icon only on the row that
 * matches selectedPosition, and setSelectedPosition redraws the rows so the check mark moves.
 */
package tv.nornevan.eMedia.category;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class GenreSpinnerAdapter extends BaseAdapter {

    private List<SectionGenreItemBean> genres;
    private Context context;
    /**
     * -1 means no row shows the check mark.
     */
    private int selectedPosition = -1;
    /**
     * Holds the icon of whichever row getView bound last; setCheckVisible acts on that one row.
     */
    private ImageView checkIcon;
    public GenreSpinnerAdapter(Context c,List<SectionGenreItemBean> genres){
        this.genres = genres;
        this.context = c;
    }

    public SectionGenreItemBean getGenre(int position){
        return genres.get(position);
    }

    /**
     * Swaps the backing list without notifying observers; getCount and getView read the new list
     * on their next call.
     */
    public void setGenres(List<SectionGenreItemBean> types){
        this.genres = types;
    }

    public void setCheckVisible(boolean func){
        if(func)
            checkIcon.setVisibility(View.VISIBLE);
        else
            checkIcon.setVisibility(View.INVISIBLE);

    }

    /**
     * Triggers a redraw so every visible row checks itself against the new position.
     */
    public void setSelectedPosition(int pos){
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return genres==null ?0:genres.size();
    }

    @Override
    public Object getItem(int position) {
       return getGenre(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_spinner_items, null);
        }
        LinearLayout spinnerItems = (LinearLayout) convertView.findViewById(R.id.ll_spinner_item);
        checkIcon = (ImageView)convertView.findViewById(R.id.imageView_selected);
        String itemString = "";
        itemString = getGenre(position).getName();
        TextView tv = (TextView) convertView.findViewById(R.id.textView_spinner);
        tv.setText(MediaHelper.capitalize(itemString));
        tv.setTextSize(15);
        // The font file name comes from a string resource and is looked up under the assets fonts
        // folder each time a row binds.
        String FONTNAME ="fonts/"+ context.getString(R.string.font_regular);
        tv.setTypeface(Typeface.createFromAsset(context.getAssets(), FONTNAME));
        tv.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.selector_text_color_black_grey));

        spinnerItems.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        if(selectedPosition == position){
            setCheckVisible(true);
        }else{
            setCheckVisible(false);
        }

        return convertView;

    }

}
