/*
 * Callback interface for profile requests: a logout reply and a profile reply each have their own
 * method, and any failure goes to handleError.
 */
package tv.nornevan.presenter2.view;

import core.network.error.ApiError;
import tv.nornevan.model.home.login.LogoutResponse;
import tv.nornevan.model.profile.ProfileInfo;

/**
 * Replies of presenter.ProfilePresenter, received by presenter2.ProfilePresenter.
 */
public interface ProfileView {

    void handleError(ApiError error);

    void onLogout(LogoutResponse logoutResponse);

    void onProfile(ProfileInfo profileInfo);
}
