/*
 * Drives the sign-in sequence for the home screen through the HomePresenter api, which is built
 * with this presenter. The steps run as follows: the initial request, then saveInitialResponse,
 * temporary credentials and permanent credentials. After that comes either an OTP dialog or a
 * reinitialise request. onInitialResponse stores the server settings and requests home data, and
 * onHomeResponse then requests the playlist and ticker links. Values are shared through HomeConfig
 * and PreferenceStore keys, and initialResponse and deviceId are kept as fields so later steps can
 * resend them.
 */
package tv.nornevan.presenter2;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.presenter.HomePresenter;
import tv.nornevan.base.BasePresenter;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.model.home.DataBean;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.model.home.PermanentCredentialsApiResponse;
import tv.nornevan.model.home.TemporaryCredentialsApiResponse;
import tv.nornevan.model.home.carousel.CarouselAPIResponse;
import tv.nornevan.model.home.login.OtpResendResponse;
import tv.nornevan.model.home.login.OtpResponse;
import tv.nornevan.model.home.login.RegisterUserResponse;
import tv.nornevan.model.home.response.HomeAPIResponse;
import tv.nornevan.model.home.response.TickerApiResponse;
import tv.nornevan.view.HomeView;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;
import tv.nornevan.ui.vod.OtpDialog;

public class LoginPresenter extends BasePresenter {
    /**
     * Set by saveInitialResponse and callTemporaryCredentials. It is read again by the
     * permanent-credential, reinitialise and dialog retry paths, so one of those setters must have
     * run first.
     */
    private InitialAPIResponse initialResponse;
    /*Current States*/
    private boolean existingUserRetry;
    /**
     * Shadows BasePresenter's view field, so the super.view calls below reach the base class's
     * field, not this HomeView.
     */
    private HomeView view;
    private HomePresenter api;
    /**
     * Taken from the device in the constructor, but replaced by whatever callInitialApi receives.
     */
    private String deviceId;

    public LoginPresenter(HomeView view) {
        this.existingUserRetry = false;
        this.view = view;
        this.api = new HomePresenter(this);
        this.deviceId = ScreenUtils.getDeviceId(this.view.getActivity2());

    }

    /**
     * Requests the page's ticker link plus a trailing slash through api.registerUser, passing the
     * device id.
     */
    private void loadTicker(HomeAPIResponse homeAPIResponse) {
        api.registerUser(homeAPIResponse.getPage().getTicker().getLink() + "/", deviceId);
    }

    private void dismissLoader() {
        super.view.onStart2();
    }

    public void callInitialApi(String deviceId) {
        Logger.log("API CALLED  initialAPICall");
        this.deviceId = deviceId;
        api.fetchInitial(deviceId, false);
    }

    public void callHomeApi(String filterValue, String allSections, int i) {
        Logger.log("API CALLED  homeAPI");
        api.fetchHomeData(filterValue, allSections, i);
    }

    /**
     * Blanks the HomeConfig section key and name before asking for a new temporary pair, so no old
     * credentials remain there until onTemporaryCredentials fills them.
     */
    public void callTemporaryCredentials(InitialAPIResponse initialAPIResponse) {
        Logger.log("API CALLED  temporaryCredential");
        this.initialResponse = initialAPIResponse;
        HomeConfig.getInstance().setSectionKey("");
        HomeConfig.getInstance().setSectionName("");
        api.fetchTemporaryCredentials(initialAPIResponse, deviceId);
    }

    public void onPermanentCredentials(PermanentCredentialsApiResponse permanentCredentialsApiResponse, String s) {
        dismissLoader();
        // Stores the permanent pair both in preferences and in HomeConfig, overwriting the
        // temporary pair that onTemporaryCredentials put there.
        PreferenceStore.getInstance(view.getActivity2()).putString("setPermanentKey", permanentCredentialsApiResponse.getOauthPermanentKey());
        PreferenceStore.getInstance(view.getActivity2()).putString("setOauthToken", permanentCredentialsApiResponse.getOautPermanentToken());
        HomeConfig.getInstance().setSectionKey(permanentCredentialsApiResponse.getOauthPermanentKey());
        HomeConfig.getInstance().setSectionName(permanentCredentialsApiResponse.getOautPermanentToken());
        // new_user picks the branch. Any non-empty value other than "0" (ignoring case), such as
        // "1", opens the OTP dialog. "0" marks the user as logged in and reinitialises. Null or
        // empty also reinitialises but leaves isLogin untouched.
        if (!TextUtils.isEmpty(permanentCredentialsApiResponse.getNew_user()) && !permanentCredentialsApiResponse.getNew_user().equalsIgnoreCase("0")) {
            dismissLoader();
            // The verification-code message is not toasted; it still reaches the dialog through
            // the "nornevan_msg" argument.
            if (!permanentCredentialsApiResponse.getNornevan_message().contains("We have emailed you a verification code")) {
                ToastUtil.showToast(permanentCredentialsApiResponse.getNornevan_message());
            }

            OtpDialog editNameFragment = new OtpDialog();
            Bundle bundle = new Bundle();
            bundle.putString("nornevan_msg", permanentCredentialsApiResponse.getNornevan_message());
            editNameFragment.setArguments(bundle);

            editNameFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
            editNameFragment.show(view.getActivity2().getFragmentManager(), "fragment_edit_name");

        } else {
            if ("0".equalsIgnoreCase(permanentCredentialsApiResponse.getNew_user())) {
                PreferenceStore.getInstance(view.getActivity2()).putBoolean("isLogin", true);
            }
            reInitialApi();
        }
    }

    public void onTemporaryCredentials(TemporaryCredentialsApiResponse temporaryCredentialsApiResponse) {
        HomeConfig.getInstance().setSectionKey(temporaryCredentialsApiResponse.getOauthKey());
        HomeConfig.getInstance().setSectionName(temporaryCredentialsApiResponse.getOauthToken());
        if (existingUserRetry) {
            // Cleared before the request, so the next temporary-credential reply takes the plain
            // path again.
            existingUserRetry = false;
            api.fetchPermanentCredentials(initialResponse, deviceId, "1");
        } else {
            callPermanentApi();
        }
    }

    public void onCarousel(CarouselAPIResponse response) {
        view.showCarousel(response);
    }

    public void onOtpResent(OtpResendResponse response) {
        super.view.onStart2();
        ToastUtil.showToast(response.getDetails());
    }

    public void onOtpVerified(OtpResponse response) {
        super.view.onStart2();
        ToastUtil.showToast(response.getDetails());
        // Only a status of "success", in any case, logs the user in and reinitialises. Any other
        // status just shows the details toast.
        if (response.getStatus().equalsIgnoreCase("success")) {
            PreferenceStore.getInstance(view.getActivity2()).putBoolean("isLogin", true);
            reInitialApi();
        }
    }

    /**
     * Shows a message dialog that cannot be cancelled, with buttons set by the free-trial flag.
     * "1" gives a single button that clears the section type, slug and the isLogin flag. Any other
     * value gives yes and no buttons.
     */
    public void onRegisterUser(final RegisterUserResponse userResponse) {
        dismissLoader();
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getActivity2());
        builder.setTitle("");
        builder.setIcon(R.color.transparent);
        builder.setCancelable(false);
        builder.setMessage(userResponse.getNornevanMessage());
        if ("1".equalsIgnoreCase(userResponse.getmFreeTrial())) {
            builder.setNegativeButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    HomeConfig.getInstance().setSectionType("");
                    HomeConfig.getInstance().setSectionSlug("");
                    PreferenceStore.getInstance(view.getActivity2()).remove("isLogin");
                    dialog.dismiss();
                }
            });
        } else {
            builder.setPositiveButton(android.R.string.yes,  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only an existing-user value of "0" does anything here. The flag is set
                    // before temporary credentials restart, so onTemporaryCredentials then makes
                    // the permanent-credentials call with "1".
                    if (userResponse.getExistingUser().equalsIgnoreCase("0")) {
                        Logger.log("API CALLED  permanentApiAPIWithExistingUserStatus");
                        existingUserRetry = true;
                        callTemporaryCredentials(initialResponse);
                    }
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The reset runs only while the ViewCallback is set, because it shows the loader at
                    // the end.
                    if (LoginPresenter.super.view != null) {
                        HomeConfig.getInstance().setSectionKey("");
                        HomeConfig.getInstance().setSectionName("");
                        HomeConfig.getInstance().setSectionType("");
                        PreferenceStore.getInstance(view.getActivity2()).remove("isLogin");
                        // Restarts from temporary credentials with the stored initial response,
                        // after the session values and login flag are cleared.
                        callTemporaryCredentials(initialResponse);
                        LoginPresenter.super.view.onFinish();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Buttons are looked up only after show(), since an AlertDialog creates its button views
        // then. The positive button's layout params are switched to right-to-left.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        positiveButtonLL.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        positiveButton.setLayoutParams(positiveButtonLL);

    }

    public void onHomeResponse(HomeAPIResponse homeAPIResponse) {
        // A null response or item list skips the Emedia check but is still stored and shown. Only
        // a non-null response goes on to the playlist and ticker requests.
        if (homeAPIResponse != null && homeAPIResponse.getItems() != null) {
            boolean flag = false;
            // Scans for an item named Emedia, ignoring case. If there is none, getEmediaItem() is
            // appended at the end, so [Movies, Series] becomes [Movies, Series, Emedia]. An
            // existing "EMEDIA" entry stops a second one from being added.
            for (int j = 0; j < homeAPIResponse.getItems().size(); j++) {
                if (homeAPIResponse.getItems().get(j).getName().equalsIgnoreCase("Emedia")) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                homeAPIResponse.getItems().add(getEmediaItem());
            }
        }
        HomeConfig.getInstance().setHomeResponse(homeAPIResponse);
        view.showHome(homeAPIResponse);
        if (homeAPIResponse != null) {
            loadHomeUrl(homeAPIResponse.getPage().getPlaylistUrl() + "/");
            loadTicker(homeAPIResponse);
        }
    }

    public void onTicker(TickerApiResponse tickerAPIResponse) {
        /*Nullcheck*/
        if (tickerAPIResponse.getTickers() != null && tickerAPIResponse.getTickers().getTicker() != null && tickerAPIResponse.getTickers().getTicker().size() > 0) {
            view.showTicker(tickerAPIResponse);
        }
    }

    public void callPermanentApi() {
        Logger.log("API CALLED  permanent");
        api.fetchLoginCredentials(initialResponse, deviceId);
    }

    public void loadHomeUrl(String filterValue) {
        api.fetchInitialUrl(filterValue);
    }

    /**
     * Stores the logout, forgot-password, subscription and registration values, plus the whole
     * response under "InitialAPIResponse", the key PlaylistPresenter loads in its constructor. It
     * also sets HomeConfig's section id to the country code and its filter value to the logout
     * URL, then starts the temporary-credential step.
     */
    public void saveInitialResponse(InitialAPIResponse initialAPIResponse) {
        this.initialResponse = initialAPIResponse;
        PreferenceStore.getInstance(view.getActivity2()).putString("logout_url", initialAPIResponse.getData().getLoginApi().getLogoutUrl());
        PreferenceStore.getInstance(view.getActivity2()).putString("forget_password", initialAPIResponse.getData().getLoginApi().getForgotPasswordUrl());
        PreferenceStore.getInstance(view.getActivity2()).putString("subscription_message", initialAPIResponse.getData().getSubscription_message());
        PreferenceStore.getInstance(view.getActivity2()).putString("subscription_url", initialAPIResponse.getData().getSubscription_url());
        PreferenceStore.getInstance(view.getActivity2()).putString("registration_message", initialAPIResponse.getData().getRegistration_message());
        PreferenceStore.getInstance(view.getActivity2()).saveInitialResponse("InitialAPIResponse", initialAPIResponse);
        HomeConfig.getInstance().setSectionId(initialAPIResponse.getData().getCountryCode());
        PreferenceStore.getInstance(view.getActivity2()).putString("country_code", initialAPIResponse.getData().getCountryCode());
        Logger.log("Logout URL " + initialAPIResponse.getData().getLoginApi().getLogoutUrl());
        HomeConfig.getInstance().setFilterValue(initialAPIResponse.getData().getLoginApi().getLogoutUrl());
        callTemporaryCredentials(initialAPIResponse);
    }

    public void reInitialApi() {
        Logger.log("API CALLED  reInitialAPICall");
        // Passes true as the last argument, where callInitialApi passes false, and sends the
        // stored initialResponse along.
        api.reinitialize(initialResponse, deviceId, true);
    }

    public void requestOtpVerification(String otp) {
        super.view.onFinish();
        // The verify link is read from the key that onInitialResponse writes, so that method must
        // have run for the link to be set.
        api.verifyOtp(PreferenceStore.getInstance(view.getActivity2()).getString("USER_VERIFY_CODE_LINK"), PreferenceStore.getInstance(view.getActivity2()).getString("user_id"), otp);
    }

    public void onInitialResponse(InitialAPIResponse initialResponse) {
        dismissLoader();
        DataBean dataBean = initialResponse.getData();
        Logger.log("Logout URL " + initialResponse.getData().getLoginApi().getLogoutUrl());
        Logger.log("Profile  URL " + initialResponse.getData().getUser_detail_info());
        PreferenceStore.getInstance(view.getActivity2()).putString("profile_info_detail", dataBean.getUser_detail_info());
        PreferenceStore.getInstance(view.getActivity2()).putString("forget_password", initialResponse.getData().getLoginApi().getForgotPasswordUrl());
        PreferenceStore.getInstance(view.getActivity2()).putString("USER_VERIFY_CODE_LINK", initialResponse.getData().getUser_verify_code_link());
        Logger.log("Resend verification  " + initialResponse.getData().getResend_verification_code_url());
        Logger.log("response.getData().getResend_verification_code_url()" + initialResponse.getData().getResend_verification_code_url());
        PreferenceStore.getInstance(view.getActivity2()).putString("RESEND_VERIFICATION_CODE_URL", initialResponse.getData().getResend_verification_code_url());
        HomeConfig.getInstance().setFilterValue(initialResponse.getData().getLoginApi().getLogoutUrl());
        HomeConfig.getInstance().setPreferredOptions(initialResponse.getData().getPreferred_content_options());
        HomeConfig.getInstance().setGenreName(initialResponse.getData().getUser_preferred_content());
        HomeConfig.getInstance().setCategoryName(initialResponse.getData().getPreferred_content_link());
        try {
            // Parses the same preferred-content string that was just given to setGenreName. A
            // non-numeric value such as "abc" throws NumberFormatException, which is logged, and
            // the grid column count stays as it was.
            HomeConfig.getInstance().setGridColumns(Integer.parseInt(initialResponse.getData().getUser_preferred_content()));
        } catch (NumberFormatException e) {
            Logger.log(e.getMessage());
        }
        PreferenceStore.getInstance(view.getActivity2()).putString("base_url", dataBean.getBaseURl());
        PreferenceStore.getInstance(view.getActivity2()).putInt("free_play_allowed", dataBean.getFree_play_allowed());
        PreferenceStore.getInstance(view.getActivity2()).putString("logout_url", initialResponse.getData().getLoginApi().getLogoutUrl());
        if (PreferenceStore.getInstance(view.getActivity2()).getBoolean("isLogin")) {
            view.showError();
        }
        // Policy URLs are written only when the response carries the policy bean. Otherwise the
        // URLs stored earlier stay.
        if (dataBean.getNornevanPolicyApiBean() != null) {
            PreferenceStore.getInstance(view.getActivity2()).putString("nornevan_terms_conditions", dataBean.getNornevanPolicyApiBean().getNornevanTermsConditionsUrl());
            PreferenceStore.getInstance(view.getActivity2()).putString("nornevan_privacy_policy", dataBean.getNornevanPolicyApiBean().getNornevanPrivacyPolicyUrl());
        }
        // Ends the step by requesting home data from the base URL, passing the device id and 0.
        callHomeApi(dataBean.getBaseURl(), deviceId, 0);
    }

    public void resendVerificationCode() {
        super.view.onFinish();
        // The resend URL comes from the key that onInitialResponse writes.
        api.fetchCredentials(PreferenceStore.getInstance(view.getActivity2()).getString("RESEND_VERIFICATION_CODE_URL"), PreferenceStore.getInstance(view.getActivity2()).getString("user_id"));
    }
}
