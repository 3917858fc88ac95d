/*
 * Receives the profile info and the logout response for display.
 */
package tv.nornevan.view;

import tv.nornevan.model.home.login.LogoutResponse;
import tv.nornevan.model.profile.ProfileInfo;

public interface ProfileView {
    void showProfile(ProfileInfo description);
    void showLogout(LogoutResponse description);

}
