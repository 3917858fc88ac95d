/*
 * Builds dropdown rows for a spinner from a list of string labels, marking the row at
 * selectedPosition with an icon. setLabels and setSelectedPosition set the state, and getView
 * reads it each time a row is drawn. Each row gets its label capitalised by MediaHelper, a fixed
 * text size, a typeface loaded from assets and a colour-state text colour.
 */
package tv.nornevan.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tv.nornevan.R;
import tv.nornevan.crypto.MediaHelper;

/**
 * Custom SpinnerAdapter class to override custom behaviors.
 */

public class SpinnerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> labels;
    /**
     * Overwritten on each getView call, so it holds the icon of the most recently built row, not
     * necessarily the selected one.
     */
    private ImageView selectedIcon;
    /**
     * Defaults to 0, so the first row shows the selected icon until setSelectedPosition is called.
     */
    private int selectedPosition;

    public SpinnerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets the currently selected position
     *
     * @param position the selected position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Sets the current list.
     *
     * @param labels the dropdown labels
     */
    public void setLabels(ArrayList<String> labels) {
        // Does not notify observers; callers must call notifyDataSetChanged for the spinner to
        // redraw.
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // Returns 0 when labels is null, so getView is not called before setLabels.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item object, so a row's text comes only from labels inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Builds a new view on every call instead of reusing convertView. With a null parent, the
        // root element's layout_ attributes from the XML are not applied.
        final View finalView = inflater.inflate(R.layout.custom_spinner_items, null);
        LinearLayout linearLayout = (LinearLayout) finalView.findViewById(R.id.ll_spinner_item);
        selectedIcon = (ImageView) finalView.findViewById(R.id.imageView_selected);

        TextView dropdownItem = (TextView) finalView.findViewById(R.id.textView_spinner);
        // labels must already be set; position is always below getCount(), which is labels.size().
        dropdownItem.setText(MediaHelper.capitalize(labels.get(position)));

        dropdownItem.setTextSize(15);

        // The font file name comes from a string resource and is looked up under the assets
        // "fonts/" folder. A missing file makes createFromAsset throw.
        String fontFilePath = "fonts/" + context.getString(R.string.font_regular);
        dropdownItem.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFilePath));
        // A colour state list resource, so the text colour can follow the row's pressed or focused
        // state.
        dropdownItem.setTextColor(ContextCompat.getColor(context, R.color.selector_text_color));

        // The icon is INVISIBLE rather than GONE, so every row keeps the same text alignment
        // whether or not it is selected.
        if (selectedPosition == position) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.INVISIBLE);
        }
        return finalView;
    }
}
