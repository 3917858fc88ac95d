/*
 * Single callback that reports a boolean change in loading state, passed as hasMore.
 */
package tv.nornevan.eMedia.callback;

public interface LoadingListener {
    void onLoadingChanged(boolean hasMore);
}
