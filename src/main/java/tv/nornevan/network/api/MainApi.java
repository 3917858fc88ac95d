/*
 * Declares the Retrofit calls of the main service, each carrying a no-cache request header so
 * OkHttp revalidates rather than serving stored responses. Two kinds of target appear: methods
 * with a path template are resolved against the Retrofit instance's base URL, while methods taking
 * an @Url argument get their address per call, an absolute URL replacing the base URL entirely.
 * verifyOtp and updatePreferredLanguage are form-encoded POSTs sending vcode and preferred_content
 * as body fields. Credential values such as USERNAME and PASSWORD travel as request headers rather
 * than in a body.
 */
package tv.nornevan.network.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.model.home.Nornevan_Policy;
import tv.nornevan.model.home.PermanentCredentialsApiResponse;
import tv.nornevan.model.home.TemporaryCredentialsApiResponse;
import tv.nornevan.model.home.carousel.CarouselAPIResponse;
import tv.nornevan.model.home.login.ForgetPasswordResponse;
import tv.nornevan.model.home.login.LogoutResponse;
import tv.nornevan.model.home.login.OtpResendResponse;
import tv.nornevan.model.home.login.OtpResponse;
import tv.nornevan.model.home.response.HomeAPIResponse;
import tv.nornevan.model.home.response.TickerApiResponse;
import tv.nornevan.model.profile.ProfileInfo;
import tv.nornevan.model.video.VideoResultUrl;

/**
 * Several methods share {countryCode}/{deviceId} with the same OAuth headers, so equal arguments
 * give equal URLs and only the base URL chosen through ApiClient separates the endpoints; because
 * getService keeps its first Retrofit instance, a different base URL needs resetService.
 * createNewUserCredentials repeats fetchPermanentCredentials' headers and adds CREATENEWUSER and
 * NEWUSERPASSWORD. fetchTemporaryCredentials omits MACID. updatePreferredLanguage returns
 * Call<String>; RetrofitFactory.createClient adds the scalars converter, which hands back the body
 * text as is.
 */
public interface MainApi {
	

	/**
	 * Sends no OAuth or MACID headers, unlike fetchSignedInitialConfig. The path is the device id
	 * alone, appended to a base URL that must end with a slash: a base ending in config/ with
	 * deviceId abc123 requests that base followed by abc123. A null deviceId makes Retrofit throw
	 * when the request is built instead of sending anything.
	 */
	@GET("{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<InitialAPIResponse> fetchInitialConfig(@Path("deviceId") String deviceId);
	
	// send username to forget password server
	@GET
	@Headers("Cache-Control: no-cache")
	public Call<ForgetPasswordResponse> fetchForgotPassword(@Url String server, @Header("USERNAME") String user);
	
	// send username & vcode to otp server
	@POST
	@Headers("Cache-Control: no-cache")
	@FormUrlEncoded
	public Call<OtpResponse> verifyOtp(@Url String server, @Header("UserName") String user, @Field("vcode") String vcode);
	
	// Retrieve Temporary Credentials
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<TemporaryCredentialsApiResponse> fetchTemporaryCredentials(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                                        @Header("OAUTHNONCE") String oauthNonce,
	                                                                        @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                                        @Header("OAUTHSIGNATURE") String oauthSignature,
	                                                                        @Path("countryCode") String countryCode,
	                                                                        @Path("deviceId") String deviceId);

	// Retrieve Home Screen Items
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<HomeAPIResponse> fetchHome(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                        @Header("OAUTHNONCE") String oauthNonce,
	                                        @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                        @Header("OAUTHSIGNATURE") String oauthSignature,
	                                        @Header("MACID") String macId,
	                                        @Path("countryCode") String countryCode,
	                                        @Path("deviceId") String deviceId);

	// Retrieve Credentials/Register
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<PermanentCredentialsApiResponse> fetchPermanentCredentials(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                                        @Header("OAUTHNONCE") String oauthNonce,
	                                                                        @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                                        @Header("OAUTHSIGNATURE") String oauthSignature,
	                                                                        @Header("USERNAME") String username,
	                                                                        @Header("PASSWORD") String password,
	                                                                        @Header("GUEST_USER") String guestUser,
	                                                                        @Path("countryCode") String countryCode,
	                                                                        @Path("deviceId") String deviceId);

	// Create User Credentials/Register
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<PermanentCredentialsApiResponse> createNewUserCredentials(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                                       @Header("OAUTHNONCE") String oauthNonce,
	                                                                       @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                                       @Header("OAUTHSIGNATURE") String oauthSignature,
	                                                                       @Header("USERNAME") String username,
	                                                                       @Header("PASSWORD") String password,
	                                                                       @Header("GUEST_USER") String guestUser,
	                                                                       @Header("CREATENEWUSER") String createNewUser,
	                                                                       @Header("NEWUSERPASSWORD") String newPassword,
	                                                                       @Path("countryCode") String countryCode,
	                                                                       @Path("deviceId") String deviceId);

	// Carousel call
	@GET
	@Headers("Cache-Control: no-cache")
	public Call<CarouselAPIResponse> fetchCarousel(@Url String server);

	// Resend otp server
	@GET
	@Headers("Cache-Control: no-cache")
	public Call<OtpResendResponse> resendOtp(@Url String server, @Header("UserName") String user);

	/**
	 * Same path and result type as fetchInitialConfig but with the signed header set, so for one
	 * deviceId both methods request the same URL and differ only in headers. Any header whose
	 * argument is null is left out of the request rather than sent empty, so a caller without a
	 * MACID value still gets a request, just without that header.
	 */
	@GET("{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<InitialAPIResponse> fetchSignedInitialConfig(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                          @Header("OAUTHNONCE") String oauthNonce,
	                                                          @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                          @Header("OAUTHSIGNATURE") String oauthSignature,
	                                                          @Header("MACID") String macId,
	                                                          @Path("deviceId") String deviceId);

	// Retrieve URL call
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<VideoResultUrl> fetchVideoUrl(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                           @Header("OAUTHNONCE") String oauthNonce,
	                                           @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                           @Header("OAUTHSIGNATURE") String oauthSignature,
	                                           @Header("MACID") String macId,
	                                           @Path("countryCode") String countryCode,
	                                           @Path("deviceId") String deviceId);

	// call logout API
	@GET
	@Headers("Cache-Control: no-cache")
	public Call<LogoutResponse> logout(@Url String server);

	// Retrieve destination apps
	@GET
	@Headers("Cache-Control: no-cache")
	public Call<DagResult> fetchDag(@Url String server,
	                                 @Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                 @Header("OAUTHNONCE") String oauthNonce,
	                                 @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                 @Header("OAUTHSIGNATURE") String oauthSignature,
	                                 @Header("MACID") String macId);

	//Fetch all Languages
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<LanguagesAPIResponse> fetchLanguageList(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                     @Header("OAUTHNONCE") String oauthNonce,
	                                                     @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                     @Header("OAUTHSIGNATURE") String oauthSignature,
	                                                     @Header("MACID") String macId,
	                                                     @Path("countryCode") String countryCode,
	                                                     @Path("deviceId") String deviceId);

	//Fetch Profile
	@GET
	@Headers("Cache-Control: no-cache")
	public Call<ProfileInfo> fetchProfile(@Url String server);

	//Update Language
	@POST("{language_id}")
	@Headers("Cache-Control: no-cache")
	@FormUrlEncoded
	public Call<String> updatePreferredLanguage(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                             @Header("OAUTHNONCE") String oauthNonce,
	                                             @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                             @Header("OAUTHSIGNATURE") String oauthSignature,
	                                             @Header("MACID") String macId,
	                                             @Path("language_id") String languageId,
	                                             @Field("preferred_content") String preferredContent);

	//Fetch policy
	@GET
	@Headers("Cache-Control: no-cache")
	public Call<Nornevan_Policy> fetchPolicy(@Url String server);

	//Fetch Ticker
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<TickerApiResponse> fetchTicker(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                            @Header("OAUTHNONCE") String oauthNonce,
	                                            @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                            @Header("OAUTHSIGNATURE") String oauthSignatureKey,
	                                            @Header("MACID") String macId,
	                                            @Path("countryCode") String countryCode,
	                                            @Path("deviceId") String deviceId);
}
