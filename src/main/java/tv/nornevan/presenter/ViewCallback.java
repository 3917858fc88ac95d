/*
 * Lets a view be told of a start, a named success action and the finish of an operation.
 */
package tv.nornevan.presenter;

public interface ViewCallback {

    void onSuccess(String action);

    void onFinish();

    void onStart2();
}
