/*
 * Declares three Retrofit GET calls that share one relative path, {countryCode}/{deviceId}, the
 * same OAuth and MACID headers and a no-cache request header, differing only in the type the body
 * is converted into. Because the path is shared, the Retrofit instance's base URL decides which
 * endpoint answers, and ApiClient.getService keeps its first instance, so switching endpoints goes
 * through ApiClient.resetService. Whether the body is read as XML or JSON is fixed by the
 * isFirstConverter flag passed when that instance was made.
 */
package tv.nornevan.network.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PaginationItemInfoResult;
import tv.nornevan.model.video.ChannelResult;

public interface CategoryApi {

	/**
	 * Path values are URL-encoded into the two segments: countryCode IN and deviceId abc123 append
	 * IN/abc123 to the base URL. A null path value makes Retrofit throw, while a null header
	 * argument just leaves that header out.
	 */
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<LanguagesAPIResponse> fetchLanguages(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                  @Header("OAUTHNONCE") String oauthNonce,
	                                                  @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                  @Header("OAUTHSIGNATURE") String oauthSignatureKey,
	                                                  @Header("MACID") String macId,
	                                                  @Path("countryCode") String countryCode,
	                                                  @Path("deviceId") String deviceId);

	/**
	 * The no-cache request header makes OkHttp revalidate with the server instead of answering
	 * from a stored response in the shared cache.
	 */
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<PaginationItemInfoResult> fetchPaginationItems(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                            @Header("OAUTHNONCE") String oauthNonce,
	                                                            @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                            @Header("OAUTHSIGNATURE") String oauthSignatureKey,
	                                                            @Header("MACID") String macId,
	                                                            @Path("countryCode") String countryCode,
	                                                            @Path("deviceId") String deviceId);

	/**
	 * For equal arguments this requests the same URL as the two calls above; only the base URL of
	 * the building instance tells them apart.
	 */
	@GET("{countryCode}/{deviceId}")
	@Headers("Cache-Control: no-cache")
	public Call<ChannelResult> fetchChannels(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                          @Header("OAUTHNONCE") String oauthNonce,
	                                          @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                          @Header("OAUTHSIGNATURE") String oauthSignatureKey,
	                                          @Header("MACID") String macId,
	                                          @Path("countryCode") String countryCode,
	                                          @Path("deviceId") String deviceId);
}
