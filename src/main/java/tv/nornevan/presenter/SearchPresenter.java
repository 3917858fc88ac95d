/*
 * Runs search and drop-down requests and hands the results to a SearchResultsView by their type,
 * sending every failure to handleError. Both requests use a fixed base and the full url passed in.
 */
package tv.nornevan.presenter;

import core.network.error.ApiError;
import tv.nornevan.model.search.DropDownResult;
import tv.nornevan.model.search.SearchResult;
import tv.nornevan.network.api.SearchApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.presenter2.view.SearchResultsView;
import tv.nornevan.ui.util.Logger;

public class SearchPresenter extends ApiCallback {

    private SearchResultsView view;
    private SearchApi api;

    public SearchPresenter(SearchResultsView view) {
        api = createService(SearchApi.class);
        this.view = view;
    }

    @Override
    protected void onError(ApiError error) {
        view.handleError(error);
    }


    /**
     * Only url reaches the request; category and username are accepted but not read.
     */
    public void fetchDropDown(String url, String category, String username) {

        ((SearchApi) createServiceForUrl("http://www.google.com/", SearchApi.class, true)).fetchDropDown(url).enqueue(this);

    }

    /**
     * Drop-down and full search results share this one callback, so the response type alone
     * decides which view method runs; any other type is dropped.
     */
    @Override
    protected void onSuccess(Object object) {

        if (object instanceof DropDownResult) {
            DropDownResult dropDownResult = (DropDownResult) object;
            view.onDropDown(dropDownResult);
        } else if(object instanceof SearchResult){
            Logger.log("Search Result will be called here");
            SearchResult searchResult = (SearchResult)object;
            view.onSearchResult(searchResult);
        }

    }


    public void fetchSearchResults(String url,String category, String deviceId) {

       ((SearchApi) createServiceForUrl("http://www.google.com/",SearchApi.class, true)).search(url).enqueue(this);

    }
}
