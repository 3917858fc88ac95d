/*
 * Sends a forgot-password request for an email or mobile number to the given domain, and passes
 * the reply or the failure to a ForgetPasswordView.
 */
package tv.nornevan.presenter;

import core.network.error.ApiError;
import tv.nornevan.model.home.login.ForgetPasswordResponse;
import tv.nornevan.mvp.view.ForgetPasswordView;
import tv.nornevan.network.api.MainApi;
import tv.nornevan.network2.ApiCallback;

public class ForgetPasswordPresenter extends ApiCallback {

    private ForgetPasswordView view;
    protected MainApi authApi;

    public ForgetPasswordPresenter(ForgetPasswordView view) {
        authApi = createService(MainApi.class);
        this.view = view;
    }

    /**
     * The domain serves both as the Retrofit base URL and as the first request argument.
     */
    public void requestPasswordReset(String domain, String emailOrMobile) {
        MainApi loginApi = createServiceForUrl(domain, MainApi.class, false);
        loginApi.fetchForgotPassword(domain, emailOrMobile).enqueue(this);
    }

    @Override
    protected void onError(ApiError error) {
        view.handleError(error);
    }

    @Override
    protected void onSuccess(Object object) {
        // Only a ForgetPasswordResponse reaches the view; any other result type is ignored.
        if (object instanceof ForgetPasswordResponse) {
            ForgetPasswordResponse response = (ForgetPasswordResponse) object;
            view.onForgetPasswordResult(response);
        }
    }
}
