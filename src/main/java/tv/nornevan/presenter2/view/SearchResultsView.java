/*
 * Callback interface for search: drop-down suggestions and full search results arrive separately,
 * and failures arrive as an ApiError in handleError.
 */
package tv.nornevan.presenter2.view;

import core.network.error.ApiError;
import tv.nornevan.model.search.DropDownResult;
import tv.nornevan.model.search.SearchResult;

/**
 * Replies of presenter.SearchPresenter, received by presenter2.SearchPresenter.
 */
public interface SearchResultsView {

    void handleError(ApiError error);

    void onDropDown(DropDownResult response);

    void onSearchResult(SearchResult response);
}
