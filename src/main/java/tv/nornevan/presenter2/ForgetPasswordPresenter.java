/*
 * Sends a password-reset request for an email and passes the reply to the view. The URL is the
 * given filterValue plus a trailing slash, and the reply is handed on through
 * onForgetPasswordResult.
 */
package tv.nornevan.presenter2;

import tv.nornevan.base.BasePresenter;
import tv.nornevan.model.home.login.ForgetPasswordResponse;
import tv.nornevan.view.ForgetPasswordView;

public class ForgetPasswordPresenter extends BasePresenter implements tv.nornevan.mvp.view.ForgetPasswordView {
    private ForgetPasswordView view;
    private tv.nornevan.presenter.ForgetPasswordPresenter repository;


    public ForgetPasswordPresenter(ForgetPasswordView view) {
        this.view = view;
        repository = new tv.nornevan.presenter.ForgetPasswordPresenter(this);
    }

     public void requestForgetPassword(String filterValue, String email) {
          String params = "/";
          String url = filterValue + params;
          repository.requestPasswordReset(url, email);
     }

     public void onForgetPasswordResult(ForgetPasswordResponse response) {
        view.showForgetPassword(response);
    }
}
