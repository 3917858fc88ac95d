/*
 * Retrofit interface declaring GET requests for a channel list, a repository search, channel XML
 * and a raw body. Each method returns an unexecuted Call, so the caller chooses whether to execute
 * or enqueue it. Paths without a leading slash resolve against the base URL, and @Url methods take
 * their address at call time.
 */
package tv.nornevan.eMedia.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.nornevan.eMedia.api.model.xml.ChannelXmlRoot;
import tv.nornevan.eMedia.publicip.JsonChannelList;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;

public interface ChannelService {

    @GET("json")
    @Headers("Cache-Control: no-cache")
    Call<JsonChannelList> fetchChannels();

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * in the base URL.
     */
    @GET("/search/repositories")
    @Headers("Cache-Control: max-age=21600")
    Call<LanguagesAPIResponse> searchRepositories(@Query("q") String query);

    /**
     * The Cache-Control value comes from the caller here, while the other methods fix it in a
     * header annotation.
     */
    @GET
    Call<LanguagesAPIResponse> fetchWithHeader(@Url String url, @Header("Cache-Control") String cacheControl);

    @GET
    @Headers("Cache-Control: max-age=0")
    Call<LanguagesAPIResponse> fetchFresh(@Url String url);

    @GET
    @Headers("Cache-Control: no-cache")
    Call<ChannelXmlRoot> fetchChannelXml(@Url String url);

    @GET
    @Headers("Cache-Control: no-cache")
    Call<Object> fetchRaw(@Url String url);
}
