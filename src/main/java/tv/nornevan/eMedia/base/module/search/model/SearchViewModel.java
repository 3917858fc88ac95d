package tv.nornevan.eMedia.base.module.search.model;

import android.databinding.BaseObservable;

/** The state of the eMedia search screen that its layout binds: whether results are shown. */
public class SearchViewModel extends BaseObservable {
    private boolean resultsVisible;

    public boolean isResultsVisible() {
        return resultsVisible;
    }
}
