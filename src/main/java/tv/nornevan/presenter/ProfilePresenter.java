/*
 * Logs the user out and loads profile details, routing results to a ProfileView by response type
 * and every failure to handleError.
 */
package tv.nornevan.presenter;

import core.network.error.ApiError;
import tv.nornevan.model.home.login.LogoutResponse;
import tv.nornevan.model.profile.ProfileInfo;
import tv.nornevan.network.api.MainApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.presenter2.view.ProfileView;

public class ProfilePresenter extends ApiCallback {

    protected MainApi api;
    private ProfileView view;

    public ProfilePresenter(ProfileView view) {

        api = createService(MainApi.class);
        this.view = view;

    }

    @Override
    protected void onError(ApiError error) {
        view.handleError(error);
    }


    /**
     * Both requests here use the given url as the service base and as the call target; a fresh
     * service is built per call.
     */
    public void logout(String url) {
        ((MainApi) createServiceForUrl(url, MainApi.class, false)).logout(url).enqueue(this);

    }


    /**
     * Any response that is neither a LogoutResponse nor a ProfileInfo is ignored.
     */
    @Override
    protected void onSuccess(Object object) {

        if (object instanceof LogoutResponse) {
            LogoutResponse logoutResponse = (LogoutResponse) object;
            view.onLogout(logoutResponse);
        } else if (object instanceof ProfileInfo) {
            ProfileInfo userDetails = (ProfileInfo) object;
            view.onProfile(userDetails);
        }
    }

    public void fetchProfile(String url) {
        ((MainApi) createServiceForUrl(url, MainApi.class, true)).fetchProfile(url).enqueue(this);

    }
}
