/*
 * Receives full search results and drop-down results for display.
 */
package tv.nornevan.view;

import tv.nornevan.model.search.DropDownResult;
import tv.nornevan.model.search.SearchResult;

public interface SearchView {
    void showSearchResult(SearchResult searchResult);
    void showDropDown(DropDownResult dropDownResult);
}
