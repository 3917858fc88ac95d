/*
 * Receives a named event string together with any number of extra arguments.
 */
package tv.nornevan.eMedia.callback;

public interface EventListener {
    void onEvent(String message, Object... args);
}
