/*
 * Requests logout and profile data and passes each reply to the view through onLogout and
 * onProfile. Each URL is the given base plus a slash, and loadProfile puts HomeConfig's page title
 * before that slash.
 */
package tv.nornevan.presenter2;

import tv.nornevan.base.BasePresenter;
import tv.nornevan.model.home.login.LogoutResponse;
import tv.nornevan.model.profile.ProfileInfo;
import tv.nornevan.view.ProfileView;
import tv.nornevan.prefs.HomeConfig;

public class ProfilePresenter extends BasePresenter implements tv.nornevan.presenter2.view.ProfileView {
    private ProfileView view;
    private tv.nornevan.presenter.ProfilePresenter repository;

    public ProfilePresenter(ProfileView view) {
        this.view = view;
        repository = new tv.nornevan.presenter.ProfilePresenter(this);
    }

    public void loadLogout(String filterValue) {
        String params = "/";
        String url = filterValue + params;
        repository.logout(url);
    }

    public void onLogout(LogoutResponse logoutResponse) {
        view.showLogout(logoutResponse);
    }

    public void onProfile(ProfileInfo profileInfo) {
        view.showProfile(profileInfo);
    }

    public void loadProfile(String filterValue) {
        // With page title "abc" and base "x/", the profile URL is "x/abc/".
        String params = HomeConfig.getInstance().getPageTitle() + "/";
        String url = filterValue + params;
        repository.fetchProfile(url);


    }
}
