/*
 * Receives a failure as an integer code, an object and a text message.
 */
package tv.nornevan.eMedia.callback;

public interface ErrorCallback {

   /**
    * Callers in this document pass the HTTP status code first.
    */
   void onError(int httpResponseCode, Object dialog, String msg);
}
