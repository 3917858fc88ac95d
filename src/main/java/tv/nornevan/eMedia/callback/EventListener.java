package tv.nornevan.eMedia.callback;

public interface EventListener {
    void onMessage(String message, Object... args);
}
