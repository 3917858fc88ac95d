package tv.nornevan.network.api;

import c.b.x;

import tv.nornevan.model.search.DropDownResult;
import tv.nornevan.model.search.SearchResult;

/**
 * Both methods take the full target in url and carry "Cache-Control: no-cache".
 */
public interface SearchApi {

	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<DropDownResult> fetchDropDown(@x String url);

	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<SearchResult> search(@x String url);
}
