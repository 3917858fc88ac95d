package tv.nornevan.eMedia.callback;

public interface LoadingListener {
    void onToggle(boolean hasMore);
}
