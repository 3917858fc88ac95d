/*
 * Declares three Retrofit GET calls on the path {number_of_channels}/{countryCode}/{deviceId} with
 * the same signed header set; the channel count travels as a String in the first segment. Only
 * fetchProgramList adds a channelname header. None sets a no-cache request header, unlike
 * CategoryApi, so OkHttp's shared cache may answer when a stored response's headers allow it. As
 * with the other interfaces, the base URL of the building Retrofit instance decides which endpoint
 * the shared path reaches.
 */
package tv.nornevan.network.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.model.epg.EpgResultWrapper;
import tv.nornevan.model.epg.ProgramResultWrapper;

public interface EpgApi {

	/**
	 * With number_of_channels 20, countryCode IN and deviceId abc123 the path becomes
	 * 20/IN/abc123, appended to a base URL that Retrofit requires to end with a slash.
	 */
	@GET("{number_of_channels}/{countryCode}/{deviceId}")
	public Call<ChannelEPGModel> fetchChannelList(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                               @Header("OAUTHNONCE") String oauthNonce,
	                                               @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                               @Header("OAUTHSIGNATURE") String oauthSignatureKey,
	                                               @Header("MACID") String macId,
	                                               @Path("number_of_channels") String numOfChannels,
	                                               @Path("countryCode") String countryCode,
	                                               @Path("deviceId") String deviceId);

	/**
	 * channelname goes in a header, not the path, so calls with equal path values but different
	 * channel names share one URL, which is also the key OkHttp's cache stores responses under; a
	 * null channelName drops the header.
	 */
	@GET("{number_of_channels}/{countryCode}/{deviceId}")
	public Call<ProgramResultWrapper> fetchProgramList(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                    @Header("OAUTHNONCE") String oauthNonce,
	                                                    @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                    @Header("OAUTHSIGNATURE") String oauthSignatureKey,
	                                                    @Header("MACID") String macId,
	                                                    @Header("channelname") String channelName,
	                                                    @Path("number_of_channels") String numOfChannels,
	                                                    @Path("countryCode") String countryCode,
	                                                    @Path("deviceId") String deviceId);

	/**
	 * Differs from fetchChannelList only in its result type, so equal arguments on the same base
	 * URL produce the same request.
	 */
	@GET("{number_of_channels}/{countryCode}/{deviceId}")
	public Call<EpgResultWrapper> fetchEpg(@Header("OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                        @Header("OAUTHNONCE") String oauthNonce,
	                                        @Header("OAUTHTIMESTAMP") String oauthTimeStamp,
	                                        @Header("OAUTHSIGNATURE") String oauthSignatureKey,
	                                        @Header("MACID") String macId,
	                                        @Path("number_of_channels") String numOfChannels,
	                                        @Path("countryCode") String countryCode,
	                                        @Path("deviceId") String deviceId);
}
