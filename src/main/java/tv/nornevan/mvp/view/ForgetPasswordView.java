/*
 * Callback interface for the forgotten-password request: the parsed response comes to
 * onForgetPasswordResult, a failure to handleError.
 */
package tv.nornevan.mvp.view;

import core.network.error.ApiError;
import tv.nornevan.model.home.login.ForgetPasswordResponse;

/**
 * Replies of presenter.ForgetPasswordPresenter, received by presenter2.ForgetPasswordPresenter.
 */
public interface ForgetPasswordView {

    void handleError(ApiError error);

    void onForgetPasswordResult(ForgetPasswordResponse response);
}
