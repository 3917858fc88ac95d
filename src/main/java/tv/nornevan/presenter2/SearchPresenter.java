/*
 * Builds paged search URLs and passes the drop-down and search replies on to the view.
 * loadSearchPage fetches the drop-down, and loadSearchSuggestions fetches the full search results.
 */
package tv.nornevan.presenter2;

import tv.nornevan.base.BasePresenter;
import tv.nornevan.model.search.DropDownResult;
import tv.nornevan.model.search.SearchResult;
import tv.nornevan.view.SearchView;

public class SearchPresenter extends BasePresenter implements tv.nornevan.presenter2.view.SearchResultsView {
    private SearchView view;
    private tv.nornevan.presenter.SearchPresenter repository;

    public SearchPresenter(SearchView view) {
        this.view = view;
        repository = new tv.nornevan.presenter.SearchPresenter(this);
    }

    public void loadSearchPage(String filterValue, String searchQuery, String searchType, int pageNum) {
        // Page 2 gives base + "2/". The query and type go as separate arguments, not in the path.
        String params = pageNum + "/";
        String url = filterValue + params;
        repository.fetchDropDown(url, searchQuery, searchType);
    }


    public void onDropDown(DropDownResult response) {
        view.showDropDown(response);
    }


    public void onSearchResult(SearchResult response) {
        view.showSearchResult(response);
    }


    public void loadSearchSuggestions(String filterValue, String searchQuery, String searchType, int pageNo) {
        // Page 1, query "news" and type "all" give base + "1/news/all", with no trailing slash.
        // The query and type are also passed separately.
        String params = pageNo + "/" + searchQuery + "/" + searchType;
        String url = filterValue + params;
        repository.fetchSearchResults(url, searchQuery, searchType);
    }
}
