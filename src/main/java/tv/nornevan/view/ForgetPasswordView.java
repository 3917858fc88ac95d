/*
 * Receives the password-reset response for display.
 */
package tv.nornevan.view;

import tv.nornevan.model.home.login.ForgetPasswordResponse;

public interface ForgetPasswordView {
    void showForgetPassword(ForgetPasswordResponse description);
}
