/*
 * Sends the login and home-screen requests and hands each parsed response to a LoginPresenter
 * view. Each request method builds its own URL and, for most calls, an OAuth-style signature from
 * a fresh nonce and timestamp, then enqueues the call with this presenter as its callback. Every
 * response comes back through onSuccess, which picks the view method by the response's runtime
 * type; every failure goes to onError. Two fields carry state from a request to its response:
 * isReinitial decides where an initial-config response goes, and loginFlag is reported with
 * permanent credentials, so overlapping calls of the same kind can mislabel results.
 */
package tv.nornevan.presenter;

import android.text.TextUtils;

import core.network.error.ApiError;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.model.home.PermanentCredentialsApiResponse;
import tv.nornevan.model.home.TemporaryCredentialsApiResponse;
import tv.nornevan.model.home.carousel.CarouselAPIResponse;
import tv.nornevan.model.home.login.OtpPostReq;
import tv.nornevan.model.home.login.OtpResendResponse;
import tv.nornevan.model.home.login.OtpResponse;
import tv.nornevan.model.home.login.RegisterUserResponse;
import tv.nornevan.model.home.response.HomeAPIResponse;
import tv.nornevan.model.home.response.TickerApiResponse;
import tv.nornevan.network.AppConfig;
import tv.nornevan.network.api.MainApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.presenter2.LoginPresenter;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.OAuthUtils;

public class HomePresenter extends ApiCallback {

    /**
     * Built once in the constructor; the request methods below create their own service per call
     * and do not use it.
     */
    protected MainApi api;

    private LoginPresenter view;

    /**
     * Written by fetchPermanentCredentials ("0") or fetchLoginCredentials ("1" or "0") and read in
     * onSuccess when a PermanentCredentialsApiResponse arrives, so it reflects whichever of those
     * ran last.
     */
    private String loginFlag;
    /**
     * Overwritten by every fetchInitial and reinitialize call; onSuccess uses it to send an
     * InitialAPIResponse to saveInitialResponse (false) or onInitialResponse (true).
     */
    private boolean isReinitial;

    public HomePresenter(LoginPresenter view) {
        api = createService(MainApi.class);
        this.view = view;

    }

    /**
     * Failures from every request kind land here, so the view cannot tell which request failed.
     */
    @Override
    protected void onError(ApiError error) {
        view.handleError(error);
    }

    /**
     * With url "u", section "s" and page title "p", the request path becomes "u/s/p"; the service
     * is created from a fixed base and the built path is passed to fetchCarousel.
     */
    public void fetchInitialUrl(String url) {
        url = url + "/" + HomeConfig.getInstance().getSectionId() + "/" + HomeConfig.getInstance().getPageTitle();
        ((MainApi) createServiceForUrl("http://www.google.com/", MainApi.class, true)).fetchCarousel(url).enqueue(this);

    }

    public void fetchCredentials(String loginUrl, String tokenUrl) {

        // A null or empty loginUrl sends nothing and no callback ever fires.
        if (!TextUtils.isEmpty(loginUrl)) {

            loginUrl = loginUrl + "/";

            ((MainApi) createServiceForUrl(loginUrl, MainApi.class, false)).resendOtp(loginUrl, tokenUrl).enqueue(this);
        }

    }

    /**
     * loginUrl is concatenated with no separator, so it must already end with "/": with "u/", 4
     * grid columns and gridItemsSize 20 the base becomes "u/4/20/", and the signed url is
     * "u/4/20/<sectionId>/<deviceId>".
     */
    public void fetchHomeData(String loginUrl, String deviceId, int gridItemsSize) {

        Logger.logWithTag("Home API ", "Device ID " + deviceId + "Index " + gridItemsSize + " URL " + loginUrl);
        loginUrl = loginUrl
                + HomeConfig.getInstance().getGridColumns() + "/"
                + gridItemsSize + "/";

        String url = loginUrl + HomeConfig.getInstance().getSectionId() + "/"
                + deviceId;

        // The same nonce and timestamp go into the signature and are sent with the request;
        // generating either twice would make the two disagree.
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String parms = OAuthUtils.buildSignedParamsNoUser(url, nonce, timestamp, false);
        ((MainApi) createServiceForUrl(loginUrl, MainApi.class, true)).fetchHome(AppConfig.consumerKey, nonce, timestamp, parms, deviceId, HomeConfig.getInstance().getSectionId(), deviceId).enqueue(this);

    }


    /**
     * A slash is appended, and the resulting url is both the service base and the verifyOtp
     * target; the OTP is stored in an OtpPostReq and its getVcode value is sent.
     */
    public void verifyOtp(String url, String verificationId, String OTP) {

        url = url + "/";
        MainApi verifyApi = ((MainApi) createServiceForUrl(url, MainApi.class, false));

        OtpPostReq mOtpModel = new OtpPostReq();
        mOtpModel.setVcode(OTP);

        verifyApi.verifyOtp(url, verificationId, mOtpModel.getVcode()).enqueue(this);
    }

    /**
     * Records whether the response is a re-initialisation before enqueuing, so onSuccess can route
     * the InitialAPIResponse.
     */
    public void fetchInitial(String url, boolean reinitial) {
        isReinitial = reinitial;
        ((MainApi) createServiceForUrl(AppConfig.initializeLink + "3.0" + "/", MainApi.class, true)).fetchInitialConfig(url).enqueue(this);
    }


    public void fetchTemporaryCredentials(InitialAPIResponse initialAPIResponse, String deviceId) {

        String tcUrl = initialAPIResponse.getData().getLoginApi().getTemporaryCredentialsUrl();
        //Change the protocol to https://
        tcUrl = tcUrl.replace("http://", "https://");

        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();

        // Signed over the https form, the same URL the service is created from, so the signature
        // matches the request.
        String params = OAuthUtils.buildSignedParamsNoUser(tcUrl, nonce, timestamp, false);

        String countryCode = initialAPIResponse.getData().getCountryCode();

        ((MainApi) createServiceForUrl(tcUrl, MainApi.class, false)).fetchTemporaryCredentials(AppConfig.consumerKey, nonce, timestamp, params, countryCode, deviceId).enqueue(this);

    }

    /**
     * Always sets loginFlag to "0" and also sends loginUrl and the stored API key, unlike
     * fetchLoginCredentials.
     */
    public void fetchPermanentCredentials(InitialAPIResponse initialAPIResponse, String deviceId, String loginUrl) {

        // The signature uses the https form of the authorization URL, while the service below is
        // created from the URL exactly as the initial response returned it.
        String signUrlReplacement = initialAPIResponse.getData().getLoginApi().getResourceOwnerAuthorizationUrl().replace("http://", "https://");
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String countryCode = initialAPIResponse.getData().getCountryCode();
        loginFlag = "0";
        String sectionType = HomeConfig.peekInstance().getSectionType();
        String sectionSlug = HomeConfig.peekInstance().getSectionSlug();

        String headerParams = OAuthUtils.buildSignedParams(signUrlReplacement, nonce, timestamp, sectionType, true);

        ((MainApi) createServiceForUrl(initialAPIResponse.getData().getLoginApi().getResourceOwnerAuthorizationUrl(), MainApi.class, false)).createNewUserCredentials(AppConfig.consumerKey, nonce, timestamp, headerParams, sectionType, sectionSlug, loginFlag, loginUrl, HomeConfig.peekInstance().getApiKey(), countryCode, deviceId).enqueue(this);

    }

    /**
     * The signed string is initializeLink followed directly by the device ID with no separator,
     * for example "L" and "d1" give "Ld1", while the service base is initializeLink alone; the
     * initialAPIResponse argument is not read.
     */
    public void reinitialize(InitialAPIResponse initialAPIResponse, String deviceId, boolean reinitial) {
        isReinitial = reinitial;
        String url = AppConfig.initializeLink;
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        Logger.logWithTag("REINITIAL DEVICE ID ", deviceId);
        url = url + deviceId;
        String parms = OAuthUtils.buildSignedParamsNoUser(url, nonce, timestamp, false);
        ((MainApi) createServiceForUrl(AppConfig.initializeLink, MainApi.class, true)).fetchSignedInitialConfig(AppConfig.consumerKey, nonce, timestamp, parms, deviceId, deviceId).enqueue(this);
    }

    /**
     * Branches are tested in order and the first matching type wins; a response of any other type
     * is dropped without notice.
     */
    @Override
    protected void onSuccess(Object object) {

        // Initial config from fetchInitial with reinitial false is saved; the same type with the
        // flag true falls through to the onInitialResponse branch below.
        if (object instanceof InitialAPIResponse && !isReinitial) {
            InitialAPIResponse initialAPIResponse = (InitialAPIResponse) object;
            view.saveInitialResponse(initialAPIResponse);
        } else if (object instanceof TemporaryCredentialsApiResponse) {
            TemporaryCredentialsApiResponse tempCredentials = (TemporaryCredentialsApiResponse) object;
            view.onTemporaryCredentials(tempCredentials);
        } else if (object instanceof PermanentCredentialsApiResponse) {
            PermanentCredentialsApiResponse permanentCredentials = (PermanentCredentialsApiResponse) object;
            view.onPermanentCredentials(permanentCredentials, loginFlag);
        } else if (object instanceof InitialAPIResponse && isReinitial) {
            InitialAPIResponse initialAPIResponse = (InitialAPIResponse) object;
            view.onInitialResponse(initialAPIResponse);
        } else if (object instanceof HomeAPIResponse) {
            HomeAPIResponse homeAPIResponse = (HomeAPIResponse) object;
            view.onHomeResponse(homeAPIResponse);
        } else if (object instanceof CarouselAPIResponse) {
            CarouselAPIResponse carResponse = (CarouselAPIResponse) object;
            view.onCarousel(carResponse);
        } else if (object instanceof RegisterUserResponse) {
            RegisterUserResponse registerUserResponse = (RegisterUserResponse) object;
            view.onRegisterUser(registerUserResponse);
        } else if (object instanceof OtpResponse) {
            OtpResponse otpResponse = (OtpResponse) object;
            view.onOtpVerified(otpResponse);
        } else if (object instanceof OtpResendResponse) {
            OtpResendResponse otpResendResponse = (OtpResendResponse) object;
            view.onOtpResent(otpResendResponse);
        } else if (object instanceof TickerApiResponse) {
            TickerApiResponse tickerApiResponse = (TickerApiResponse) object;
            view.onTicker(tickerApiResponse);
        }

    }


    /**
     * Sends the fetchTicker request, signed over url + sectionId + "/" + deviceId, so url must end
     * with its own separator.
     */
    public void registerUser(String url, String deviceId) {

        String category = url + HomeConfig.getInstance().getSectionId() + "/" + deviceId;

        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String parms = OAuthUtils.buildSignedParamsNoUser(category, nonce, timestamp, false);
        ((MainApi) createServiceForUrl(url, MainApi.class, true)).fetchTicker(AppConfig.consumerKey, nonce, timestamp, parms, deviceId, HomeConfig.getInstance().getSectionId(), deviceId).enqueue(this);

    }

    public void fetchLoginCredentials(InitialAPIResponse initialAPIResponse, String deviceId) {
        String signUrlReplacement = initialAPIResponse.getData().getLoginApi().getResourceOwnerAuthorizationUrl().replace("http://", "https://");
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String countryCode = initialAPIResponse.getData().getCountryCode();
        String sectionType = HomeConfig.peekInstance().getSectionType();
        String sectionSlug = HomeConfig.peekInstance().getSectionSlug();
        // TextUtils.isEmpty is true for null or "", so a missing section type sends flag "1" and
        // any set value sends "0"; the same flag later reaches onPermanentCredentials.
        if (TextUtils.isEmpty(sectionType)) {
            loginFlag = "1";
        } else {
            loginFlag = "0";
        }

        String headers = OAuthUtils.buildSignedParams(signUrlReplacement, nonce, timestamp, sectionType, true);


        ((MainApi) createServiceForUrl(initialAPIResponse.getData().getLoginApi().getResourceOwnerAuthorizationUrl(), MainApi.class, false)).fetchPermanentCredentials(AppConfig.consumerKey, nonce, timestamp, headers, sectionType, sectionSlug, loginFlag, countryCode, deviceId).enqueue(this);

    }
}
