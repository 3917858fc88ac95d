/*
 * BaseAdapter for a spinner-style list of languages; each row shows a Country's display name in a
 * bold font loaded from assets. getView builds a fresh row on every call. It highlights the row at
 * selectedPosition with the focus color and a visible check icon, and greys out the rest.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.model.home.Country;

public class LanguageAdapter extends BaseAdapter {

    private Context context;
    private List<Country> languages;
    private ImageView selectedIcon;
    private LayoutInflater inflater;
    /**
     * Starts at 0 and nothing in this class changes it, so the first row is the highlighted one.
     */
    private int selectedPosition;

    public LanguageAdapter(Context context, List<Country> countries) {
        this.context = context;
        this.languages = countries;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, final View view, ViewGroup viewGroup) {

        // A new row is inflated on every call with no parent; the supplied view is not reused.
        View spinnerItem = inflater.inflate(R.layout.custom_language_items, null);
        RelativeLayout layout = (RelativeLayout) spinnerItem.findViewById(R.id.ll_spinner_item);
        // Overwritten on each call, so the field refers to the icon of the most recently built
        // row.
        selectedIcon = (ImageView) spinnerItem.findViewById(R.id.imageView_selected);
        TextView textViewSpinner = (TextView) spinnerItem.findViewById(R.id.textView_spinner);
        textViewSpinner.setText(languages.get(pos).getName_pc());
        // The float overload takes scaled pixels, so this sets 15sp.
        textViewSpinner.setTextSize(15);

        // The font file name comes from a string resource and is resolved under the assets fonts
        // folder. The font is loaded again for each row.
        String fontPath = "fonts/" + context.getString(R.string.font_bold);
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
        textViewSpinner.setTypeface(font);

        if (selectedPosition == pos) {
            textViewSpinner.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.focus_color));
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            textViewSpinner.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            selectedIcon.setVisibility(View.INVISIBLE);
        }

        return spinnerItem;
    }
}
