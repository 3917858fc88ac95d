package tv.nornevan.customui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.adapter.SpinnerAdapter;

/**
 * The language drop-down: the names of the given items, with a tick on the selected one.
 */
public class LanguageListAdapter extends SpinnerAdapter {

    public LanguageListAdapter(Context context) {
        super(context);
    }

    /**
     * Null empties the list.
     */
    public void setItems(List<SectionGenreItemBean> items) {
        ArrayList<String> labels = null;
        if (items != null) {
            labels = new ArrayList<>();
            for (SectionGenreItemBean item : items) {
                labels.add(item.getName());
            }
        }
        setLabels(labels);
    }

    public void setSelectedIndex(int index) {
        setSelectedPosition(index);
    }
}
