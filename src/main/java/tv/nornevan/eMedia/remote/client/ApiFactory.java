package tv.nornevan.eMedia.remote.client;

import retrofit2.Retrofit;
import tv.nornevan.network.RetrofitFactory;

/**
 * Retrofit clients for the eMedia requests (see loader/ContentRequester), built by RetrofitFactory.
 */
public class ApiFactory {

    /**
     * xmlResponse picks the Simple XML converter (channel and category files), otherwise Gson.
     * The cache choice travels in each request's Cache-Control header, so eMedia and noCache
     * build the same client.
     */
    public static Retrofit create(boolean eMedia, boolean xmlResponse, String baseUrl, boolean noCache) {
        return RetrofitFactory.createCachedClient(xmlResponse, baseUrl);
    }
}
