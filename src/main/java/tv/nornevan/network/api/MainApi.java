package tv.nornevan.network.api;

import c.b.c_2;
import c.b.e;
import c.b.i;
import c.b.s;
import c.b.x;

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
 * OAUTHCONSUMERKEY, OAUTHNONCE, OAUTHTIMESTAMP, OAUTHSIGNATURE and MACID are sent under these
 * exact names, whatever the Java parameter is called. fetchTicker's oauthSignatureKey, for
 * example, still goes out as OAUTHSIGNATURE. fetchTemporaryCredentials and both credential calls
 * send no MACID. Methods with an empty template take the whole target in their server argument.
 * verifyOtp and resendOtp spell the user name "UserName", while the credential calls use
 * "USERNAME", so keep each spelling as written. createNewUserCredentials repeats
 * fetchPermanentCredentials' arguments, adds CREATENEWUSER and NEWUSERPASSWORD, and returns the
 * same type. updatePreferredLanguage fills "{language_id}" from languageId, sends
 * preferred_content by name and returns a plain String. fetchLanguageList takes the same arguments
 * and returns the same type as CategoryApi.fetchLanguages. Every method here carries
 * "Cache-Control: no-cache".
 */
public interface MainApi {
	

	/**
	 * Same "{deviceId}" template and result type as fetchSignedInitialConfig, but only deviceId
	 * goes out, with no OAUTH values or MACID.
	 */
	@c.b.f(a = "{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<InitialAPIResponse> fetchInitialConfig(@s(a = "deviceId") String deviceId);
	
	// send username to forget password server
	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<ForgetPasswordResponse> fetchForgotPassword(@x String server, @i(a = "USERNAME") String user);
	
	// send username & vcode to otp server
	@c.b.o()
	@c.b.k(a = "Cache-Control: no-cache")
	@e
	public c.b_2<OtpResponse> verifyOtp(@x String server, @i(a = "UserName") String user, @c_2(a = "vcode") String vcode);
	
	// Retrieve Temporary Credentials
	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<TemporaryCredentialsApiResponse> fetchTemporaryCredentials(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                                        @i(a = "OAUTHNONCE") String oauthNonce,
	                                                                        @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                                        @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                                                        @s(a = "countryCode") String countryCode,
	                                                                        @s(a = "deviceId") String deviceId);

	// Retrieve Home Screen Items
	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<HomeAPIResponse> fetchHome(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                        @i(a = "OAUTHNONCE") String oauthNonce,
	                                        @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                        @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                        @i(a = "MACID") String macId,
	                                        @s(a = "countryCode") String countryCode,
	                                        @s(a = "deviceId") String deviceId);

	// Retrieve Credentials/Register
	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<PermanentCredentialsApiResponse> fetchPermanentCredentials(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                                        @i(a = "OAUTHNONCE") String oauthNonce,
	                                                                        @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                                        @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                                                        @i(a = "USERNAME") String username,
	                                                                        @i(a = "PASSWORD") String password,
	                                                                        @i(a = "GUEST_USER") String guestUser,
	                                                                        @s(a = "countryCode") String countryCode,
	                                                                        @s(a = "deviceId") String deviceId);

	// Create User Credentials/Register
	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<PermanentCredentialsApiResponse> createNewUserCredentials(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                                       @i(a = "OAUTHNONCE") String oauthNonce,
	                                                                       @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                                       @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                                                       @i(a = "USERNAME") String username,
	                                                                       @i(a = "PASSWORD") String password,
	                                                                       @i(a = "GUEST_USER") String guestUser,
	                                                                       @i(a = "CREATENEWUSER") String createNewUser,
	                                                                       @i(a = "NEWUSERPASSWORD") String newPassword,
	                                                                       @s(a = "countryCode") String countryCode,
	                                                                       @s(a = "deviceId") String deviceId);

	// Carousel call
	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<CarouselAPIResponse> fetchCarousel(@x String server);

	// Resend otp server
	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<OtpResendResponse> resendOtp(@x String server, @i(a = "UserName") String user);

	/**
	 * Signed counterpart of fetchInitialConfig. It uses the same template and InitialAPIResponse,
	 * plus the four OAUTH values and MACID.
	 */
	@c.b.f(a = "{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<InitialAPIResponse> fetchSignedInitialConfig(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                          @i(a = "OAUTHNONCE") String oauthNonce,
	                                                          @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                          @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                                          @i(a = "MACID") String macId,
	                                                          @s(a = "deviceId") String deviceId);

	// Retrieve URL call
	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<VideoResultUrl> fetchVideoUrl(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                           @i(a = "OAUTHNONCE") String oauthNonce,
	                                           @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                           @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                           @i(a = "MACID") String macId,
	                                           @s(a = "countryCode") String countryCode,
	                                           @s(a = "deviceId") String deviceId);

	// call logout API
	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<LogoutResponse> logout(@x String server);

	// Retrieve destination apps
	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<DagResult> fetchDag(@x String server,
	                                 @i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                 @i(a = "OAUTHNONCE") String oauthNonce,
	                                 @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                 @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                 @i(a = "MACID") String macId);

	//Fetch all Languages
	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<LanguagesAPIResponse> fetchLanguageList(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                     @i(a = "OAUTHNONCE") String oauthNonce,
	                                                     @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                     @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                                     @i(a = "MACID") String macId,
	                                                     @s(a = "countryCode") String countryCode,
	                                                     @s(a = "deviceId") String deviceId);

	//Fetch Profile
	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<ProfileInfo> fetchProfile(@x String server);

	//Update Language
	@c.b.o(a = "{language_id}")
	@c.b.k(a = "Cache-Control: no-cache")
	@c.b.e
	public c.b_2<String> updatePreferredLanguage(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                             @i(a = "OAUTHNONCE") String oauthNonce,
	                                             @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                             @i(a = "OAUTHSIGNATURE") String oauthSignature,
	                                             @i(a = "MACID") String macId,
	                                             @s(a = "language_id") String languageId,
	                                             @c_2(a = "preferred_content") String preferredContent);

	//Fetch policy
	@c.b.f()
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<Nornevan_Policy> fetchPolicy(@x String server);

	//Fetch Ticker
	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<TickerApiResponse> fetchTicker(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                            @i(a = "OAUTHNONCE") String oauthNonce,
	                                            @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                            @i(a = "OAUTHSIGNATURE") String oauthSignatureKey,
	                                            @i(a = "MACID") String macId,
	                                            @s(a = "countryCode") String countryCode,
	                                            @s(a = "deviceId") String deviceId);
}
