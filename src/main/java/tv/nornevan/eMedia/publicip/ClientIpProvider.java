/*
 * Holds the device's public IP address for the whole process, fetched by PageTypeResolver from the
 * ip_api_base URL and parsed into a JsonChannelList. requestIp starts a fetch only while no result
 * is loaded. Success stores the result and reports onSuccess to the one registered
 * IpChangeListener; failure retries and at last reports onFailure with the error details. reset
 * drops the instance so the next getInstance starts over.
 */
package tv.nornevan.eMedia.publicip;

import android.content.Context;

import tv.nornevan.R;
import tv.nornevan.eMedia.callback.ErrorCallback;
import tv.nornevan.eMedia.callback.LoadCallback;
import tv.nornevan.eMedia.loader.PageTypeResolver;

public class ClientIpProvider {

    private static ClientIpProvider instance = null;
    private IpChangeListener callback = null;
    private Context context;
    private JsonChannelList ipQuery;
    private boolean loaded = false;
    private boolean inProgress = false;
    private int retryCount = 0;

    private ClientIpProvider(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept and later contexts are ignored until reset.
     */
    public static ClientIpProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ClientIpProvider(context);
        }

        return instance;
    }

    private void handleResponse(JsonChannelList query) {
        loaded = true;
        inProgress = false;
        retryCount = 0;

        this.ipQuery = query;
        if (callback != null) {
            callback.onEvent("onSuccess");
        }
    }

    /**
     * The first param is read as the HTTP code, and with fewer than two params the code counts as
     * -1. A 203 stops retrying without notifying anyone. Otherwise up to two retries are made: the
     * first and second failures raise retryCount to 1 and 2 and request again, and the third, with
     * retryCount at 2, resets it and reports onFailure.
     */
    private void onIpFailed(Object... params) {
        loaded = false;

        int statusCode =  (params != null && params.length > 1) ? (Integer)params[0] : -1;

        if(statusCode == 203){
            // no retry for status 203
            retryCount = 0;
        } else if (retryCount < 2 && context != null) {
            retryCount++;
            requestIp();
        } else {
            retryCount = 0;
            inProgress = false;

            if(callback != null)
                callback.onEvent("onFailure", params);
        }
    }

    /**
     * Null until a response has been handled.
     */
    public String getIp() {
        return (ipQuery != null) ? ipQuery.getQuery() : null;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void onIpReceived(IpChangeListener ipCallback) {
        callback = ipCallback;
    }

    public void requestIp() {
        if (!loaded) {
            inProgress = true;

            PageTypeResolver.requestContent(context, 5000,
                    null, context.getString(R.string.ip_api_base), false,
                    "PUBLIC_IP",
                    new LoadCallback<JsonChannelList>() {
                        @Override
                        public void onResult(int requestCode, JsonChannelList item, Object dialog, String category, String id) {
                            handleResponse(item);
                        }
                    },
                    new ErrorCallback() {
                        @Override
                        public void onError(int httpStatusCode, Object details, String url) {
                            onIpFailed(httpStatusCode, details, url);
                        }
                    });
        }
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void reset() {
        instance = null;
        context = null;
        callback = null;
        loaded = false;
        retryCount = 0;
    }

    public interface IpChangeListener {
        void onEvent(String event, Object... args);
    }
}
