/*
 * Delivers a typed result with its request code, a dialog object, an id and an event string.
 */
package tv.nornevan.eMedia.callback;

public interface LoadCallback <T>{
    void onResult(int requestCode, T t,  Object dialog, String id, String event);
}
