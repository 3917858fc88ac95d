/*
 * Receives a request's typed response with its index and extra object.
 */
package tv.nornevan.eMedia.api.callback;

public interface EMediaResponseListener<T> {
    void onResponse(int requestIndex, T response, Object extra);
}
