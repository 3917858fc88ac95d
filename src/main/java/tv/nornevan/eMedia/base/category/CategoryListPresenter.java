/*
 * Holds genre sections for a ListView and loads languages for a chosen section, passing the result
 * to a LanguagesListener. setup supplies the sections and listener, and showList creates the
 * adapter on first use and attaches it. loadLanguages marks the selected row and starts a fresh
 * loader with request code 2020. A raw loader result reaches the listener as null; a parsed
 * response is passed as is.
 */
package tv.nornevan.eMedia.base.category;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

import tv.nornevan.eMedia.category.GenreSpinnerAdapter;
import tv.nornevan.eMedia.callbacks.LanguagesListener;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class CategoryListPresenter implements CategoryLoader.ResultListener {
    private Context context;
    private List<SectionGenreItemBean> sections;
    private LanguagesListener listener;
    private ListView listView;
    private GenreSpinnerAdapter adapter;

    public CategoryListPresenter(Context context) {
        this.context = context;
    }

    /**
     * The adapter is built once from sections as they stand then. A later setup does not reach it,
     * but updateSections does.
     */
    public GenreSpinnerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new GenreSpinnerAdapter(context, sections);
        }
        return adapter;
    }

    @Override
    public void onRawResult(int requestCode, Object response) {
        if (listener != null) {
            listener.onLanguagesLoaded(null);
        }
    }

    @Override
    public void onResponse(int requestCode, LanguagesAPIResponse response) {
        if (listener != null) {
            listener.onLanguagesLoaded(response);
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void updateSections(List<SectionGenreItemBean> sections) {
        if (adapter != null) {
            adapter.setGenres(sections);
            adapter.notifyDataSetChanged();
        }
    }

    public void setup(List<SectionGenreItemBean> sections, LanguagesListener listener) {
        this.sections = sections;
        this.listener = listener;
    }

    /**
     * Each call makes a new loader with this presenter as its listener.
     */
    public void loadLanguages(SectionGenreItemBean section, int position) {
        CategoryLoader categoryManager = new CategoryLoader(context, false);
        categoryManager.setDefaultListener(this);
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
        categoryManager.loadCategory(2020, section);
    }

    public void showList() {
        getAdapter();
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setSelection(0);
        }
    }

    /**
     * Empties the list given to setup in place, which also affects any caller still holding it,
     * then drops the reference.
     */
    public void clear() {
        if (sections != null) {
            sections.clear();
            sections = null;
        }

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
