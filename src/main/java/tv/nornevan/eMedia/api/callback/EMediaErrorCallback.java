/*
 * Receives a failed request's index together with its extra object.
 */
package tv.nornevan.eMedia.api.callback;

public interface EMediaErrorCallback {
    void onError(int requestIndex, Object extra);
}
