/*
 * Starts an asynchronous Retrofit call for a URL and hands the result to a ResponseCallback, which
 * reports to the given load and error callbacks. requestContent decides only whether responses are
 * read as a stream, which is off for the git-search and public-IP sources. fetchContent then
 * chooses how the client is built and which service method is called, both from the source name.
 * Unknown source names, an empty URL and exceptions thrown during setup are reported through the
 * error callback with requestIndex.
 */
package tv.nornevan.eMedia.loader;

import android.content.Context;
import android.text.TextUtils;

import tv.nornevan.crypto.CacheConfig;
import tv.nornevan.eMedia.callback.ErrorCallback;
import tv.nornevan.eMedia.callback.LoadCallback;
import tv.nornevan.eMedia.api.ChannelService;
import tv.nornevan.eMedia.remote.client.ApiFactory;

public class ContentRequester {

    public static <T> void requestContent(Context context, int requestIndex,
                                          String contentTitle, String requestUrl,
                                          boolean noCache, String sourceName,
                                          LoadCallback<T> successCallback,
                                          ErrorCallback errorCallback) {
        try {
            // A null sourceName throws in this switch and is reported through the catch below.
            switch (sourceName) {
                case "E_MEDIA_GIT_SEARCH":
                case "PUBLIC_IP":
                    fetchContent(context, requestIndex, contentTitle, requestUrl,
                            noCache, sourceName, false, successCallback, errorCallback);
                    break;
                default:
                    fetchContent(context, requestIndex, contentTitle, requestUrl,
                            noCache, sourceName, true, successCallback, errorCallback);
                    break;
            }
        } catch (Exception e) {
            if (errorCallback != null)
                errorCallback.onError(requestIndex, null, null);
        }
    }

    private static <T> void fetchContent(Context context, int requestIndex,
                                         String contentTitle, String requestUrl,
                                         boolean noCache, String sourceName, boolean responseStream,
                                         LoadCallback<T> successCallback,
                                         ErrorCallback errorCallback) {
        ChannelService service;
        // An empty or null URL is reported at once, and no client is built.
        if (TextUtils.isEmpty(requestUrl))
            errorCallback.onError(requestIndex, null, null);
        else {
            // Source names are matched case-insensitively here but exactly in the switch below.
            // For example, "youtube" builds a client here and then falls into the default error
            // branch.
            if (sourceName.equalsIgnoreCase("VIDEO_DAG")
                    || sourceName.equalsIgnoreCase("VIDEO_DAG_TRACKER"))
                service = ApiFactory.create(false, true, "https://www.google.co.in/", noCache)
                        .create(ChannelService.class);
            else if (sourceName.equalsIgnoreCase("YOUTUBE")
                    || sourceName.equalsIgnoreCase("DAILY_MOTION"))
                service = ApiFactory.create(false, false, "https://www.google.co.in/", noCache)
                        .create(ChannelService.class);
            else if (sourceName.equalsIgnoreCase("E_MEDIA"))
                service = ApiFactory.create(true, responseStream, "https://www.google.co.in/", noCache)
                        .create(ChannelService.class);
            else
                service = ApiFactory.create(false, responseStream, requestUrl + "/", noCache)
                        .create(ChannelService.class);
            switch (sourceName) {
                case "E_MEDIA_GIT_SEARCH":
                    // The search uses a fixed query; requestUrl is only passed on to the callback.
                    service.searchRepositories("nornevan_eMedia_xml").enqueue(new ResponseCallback(context, requestIndex, contentTitle, requestUrl, successCallback, errorCallback));
                    break;
                case "E_MEDIA_HOME_ITEM":
                    service.fetchChannelXml(requestUrl).enqueue(new ResponseCallback(context, requestIndex, contentTitle, requestUrl, successCallback, errorCallback));
                    break;
                case "YOUTUBE":
                    service.fetchRaw(requestUrl).enqueue(new ResponseCallback(context, requestIndex, contentTitle, requestUrl, successCallback, errorCallback));
                    break;
                case "PUBLIC_IP":
                    service.fetchChannels().enqueue(new ResponseCallback(context, requestIndex, contentTitle, requestUrl, successCallback, errorCallback));
                    break;
                // URLs that contain the matched host word use fetchFresh. Other URLs use
                // fetchWithHeader, which sends CacheConfig's cache-control value when noCache is
                // true and "no-cache" otherwise.
                case "E_MEDIA":
                    (requestUrl != null && requestUrl.toLowerCase().contains("dropbox")
                            ? service.fetchFresh(requestUrl)
                            : service.fetchWithHeader(requestUrl, noCache ? CacheConfig.cacheControl : "no-cache"))
                            .enqueue(new ResponseCallback(context, requestIndex, contentTitle, requestUrl, successCallback, errorCallback));
                    break;
                default:
                    if (errorCallback != null)
                        errorCallback.onError(requestIndex, null, null);
                    break;
            }
        }
    }
}
