/*
 * Adapts a Retrofit callback to the loader's LoadCallback and ErrorCallback pair. Each result is
 * tagged with the request index, name and URL given at construction. Every HTTP response,
 * successful or not, goes to the load callback with its body and status code; only call failures
 * reach the error callback.
 */
package tv.nornevan.eMedia.loader;

import android.app.Activity;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tv.nornevan.eMedia.callback.ErrorCallback;
import tv.nornevan.eMedia.callback.LoadCallback;
import tv.nornevan.network.ApiException;
import tv.nornevan.ui.util.Logger;

public class ResponseCallback<T> implements Callback<T> {
    private LoadCallback successCallback = null;
    private ErrorCallback errorCallback = null;
    private int requestIndex = 1;
    private Context context = null;
    private String name;
    private String url;
    private boolean detached = false;

    public ResponseCallback(Context context, int requestIndex, String name, String url, LoadCallback successCallback, ErrorCallback errorCallback) {
        this.context = context;
        this.requestIndex = requestIndex;
        this.url = url;
        this.name = name;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    public void onResponse(Call<T> apiCall, Response<T> response) {
        // The context must be an Activity, since the cast throws otherwise. Results are dropped
        // when the context is null or the activity is finishing.
        Activity activity = (Activity) context;
        int status = response.code();
        // Prefer the status of the cached response when one is present
        if (response.isSuccessful() && response.raw().cacheResponse() != null) {
            status = response.raw().cacheResponse().code();
        }
        if (activity != null && !activity.isFinishing() && successCallback != null) {
            successCallback.onResult(requestIndex, response.body(), status, url, name);
        }
    }

    @Override
    public void onFailure(Call<T> apiCall, Throwable throwable) {
        String message = throwable.toString();
        Logger.logWithTag("ERROR", message);
        // For an ApiException the message is only the status code as text; other failures send the
        // throwable's string.
        if (throwable instanceof ApiException)
            message = (((ApiException) throwable).getStatusCode()) + "";
        if (errorCallback != null)
            errorCallback.onError(requestIndex, message, url);
    }
}
