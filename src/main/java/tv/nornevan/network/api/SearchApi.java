/*
 * Declares two no-cache Retrofit GET calls whose whole address comes from the caller via @Url; an
 * absolute URL bypasses the base URL.
 */
package tv.nornevan.network.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

import tv.nornevan.model.search.DropDownResult;
import tv.nornevan.model.search.SearchResult;

public interface SearchApi {

	@GET
	@Headers("Cache-Control: no-cache")
	public Call<DropDownResult> fetchDropDown(@Url String url);

	@GET
	@Headers("Cache-Control: no-cache")
	public Call<SearchResult> search(@Url String url);
}
