/*
 * Callback that the AppUtils refresh task calls on the main thread with an event string.
 */
package tv.nornevan.ui.util;

public interface RefreshListener {

    void onEvent(String data);

}
