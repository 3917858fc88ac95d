package tv.nornevan.network.api;

import c.b.i;
import c.b.s;

import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.model.epg.EpgResultWrapper;
import tv.nornevan.model.epg.ProgramResultWrapper;

/**
 * All methods share "{number_of_channels}/{countryCode}/{deviceId}". The channel count is passed
 * as a String, so callers format it. Unlike CategoryApi and MainApi, none of these carry
 * "Cache-Control: no-cache".
 */
public interface EpgApi {

	@c.b.f(a = "{number_of_channels}/{countryCode}/{deviceId}")
	public c.b_2<ChannelEPGModel> fetchChannelList(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                               @i(a = "OAUTHNONCE") String oauthNonce,
	                                               @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                               @i(a = "OAUTHSIGNATURE") String oauthSignatureKey,
	                                               @i(a = "MACID") String macId,
	                                               @s(a = "number_of_channels") String numOfChannels,
	                                               @s(a = "countryCode") String countryCode,
	                                               @s(a = "deviceId") String deviceId);

	/**
	 * channelName goes out under the lower-case name "channelname". It sits before numOfChannels,
	 * so the argument order differs from the other two methods.
	 */
	@c.b.f(a = "{number_of_channels}/{countryCode}/{deviceId}")
	public c.b_2<ProgramResultWrapper> fetchProgramList(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                    @i(a = "OAUTHNONCE") String oauthNonce,
	                                                    @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                    @i(a = "OAUTHSIGNATURE") String oauthSignatureKey,
	                                                    @i(a = "MACID") String macId,
	                                                    @i(a = "channelname") String channelName,
	                                                    @s(a = "number_of_channels") String numOfChannels,
	                                                    @s(a = "countryCode") String countryCode,
	                                                    @s(a = "deviceId") String deviceId);

	@c.b.f(a = "{number_of_channels}/{countryCode}/{deviceId}")
	public c.b_2<EpgResultWrapper> fetchEpg(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                        @i(a = "OAUTHNONCE") String oauthNonce,
	                                        @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                        @i(a = "OAUTHSIGNATURE") String oauthSignatureKey,
	                                        @i(a = "MACID") String macId,
	                                        @s(a = "number_of_channels") String numOfChannels,
	                                        @s(a = "countryCode") String countryCode,
	                                        @s(a = "deviceId") String deviceId);
}
