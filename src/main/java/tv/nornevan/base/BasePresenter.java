/*
 * Shared base for presenters. It holds the view callback and an optional error listener for
 * subclasses, turns ApiError values into messages, and lazily builds one emedia home item.
 * handleError does nothing without a view; otherwise it first calls the view's onStart2 and then
 * routes the error either to the listener or to the view's onSuccess.
 */
package tv.nornevan.base;

import core.network.error.ApiError;
import tv.nornevan.R;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.model.home.response.HomeItemBean;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.presenter.ViewCallback;

public class BasePresenter {
   protected ViewCallback view;
    private HomeItemBean emediaItem = null;
    protected SelectionCallback errorListener;
    /**
     * Built once per presenter and cached. Its link is the same string as its name, and all three
     * images use the emedia_images_base string resource with fixed file names appended. It needs
     * BaseApplication.onCreate to have run, because it reads the static application context.
     */
    public HomeItemBean getEmediaItem() {
        if (emediaItem == null) {
            emediaItem = new HomeItemBean();
            emediaItem.setName(MediaType.EMEDIA.toString());
            emediaItem.setLink(emediaItem.getName());
            String images = BaseApplication.getAppContext().getString(R.string.emedia_images_base);
            emediaItem.setItemImage(images + "emedia_default.png");
            emediaItem.setBackdropImage(images + "emedia_home_backdrop.jpg");
            emediaItem.setSelectedImage(images + "emedia_home_selected.png");
        }
        return emediaItem;
    }
    public void handleError(ApiError item){
        if(view != null){
            view.onStart2();
            // With a listener set, only HTTP errors are handled: codes 440, 203, 500 and 502 go to
            // the listener and other codes go to the view. Network and unexpected errors produce
            // no message.
            if (errorListener != null) {
            if (item.getErrorType() == ApiError.ErrorType.HTTP) {
                switch (item.getErrorCode()) {
                    case 440:
                    case 203:
                    case 500:
                    case 502:
                        if (item.getErrorMessage() != null && !item.getErrorMessage().trim().isEmpty()) {
                            // The message and code are joined with no separator: message "Expired"
                            // with code 440 gives "Expired440".
                            errorListener.onSelected(item.getErrorMessage() + item.getErrorCode());
                        } else {
                            errorListener.onSelected("Session Timout " + " code:" + item.getErrorCode());
                        }
                        break;
                    // Code 999 sends the literal "1" to the view in both branches instead of a
                    // message text.
                    case 999:
                        view.onSuccess("1");
                        break;
                    default:
                        view.onSuccess(item.getErrorMessage());
                        break;
                }
            }

            } else {

            // Without a listener, network and unexpected errors get fixed texts, 404 and 500 get a
            // generic text that includes the code, and any other HTTP code passes the server
            // message through, which may be null.
            if (item.getErrorType() == ApiError.ErrorType.NETWORK) {
                view.onSuccess("Unable to connect to server.");

            } else if (item.getErrorType() == ApiError.ErrorType.UNEXPECTED) {
                view.onSuccess("Unexpected error...try after sometime.");

            } else if (item.getErrorType() == ApiError.ErrorType.HTTP) {
                switch (item.getErrorCode()) {
                    case 404:
                        view.onSuccess("Something went wrong...try after sometime. code: " + item.getErrorCode());
                        break;
                    case 999:
                        view.onSuccess("1");
                        break;
                    case 500:
                        view.onSuccess("Something went wrong...try after sometime. code: " + item.getErrorCode());
                        break;
                    default:
                        view.onSuccess(item.getErrorMessage());
                        break;
                }
            }

            }
        }
    }

    public void setView(ViewCallback view) {
        this.view = view;
    }

    public void setErrorListener(SelectionCallback errorListener) {
        this.errorListener = errorListener;
    }
}
