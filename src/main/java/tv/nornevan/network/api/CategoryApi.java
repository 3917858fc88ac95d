package tv.nornevan.network.api;

import c.b.i;
import c.b.s;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PaginationItemInfoResult;
import tv.nornevan.model.video.ChannelResult;

/**
 * All three methods share the template "{countryCode}/{deviceId}" and the same seven arguments.
 * They differ only in result type and in the base the service is built against. The names in
 * braces must match the names given on countryCode and deviceId, or the template is not filled.
 */
public interface CategoryApi {

	/**
	 * Same arguments and result type as MainApi.fetchLanguageList.
	 */
	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<LanguagesAPIResponse> fetchLanguages(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                  @i(a = "OAUTHNONCE") String oauthNonce,
	                                                  @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                  @i(a = "OAUTHSIGNATURE") String oauthSignatureKey,
	                                                  @i(a = "MACID") String macId,
	                                                  @s(a = "countryCode") String countryCode,
	                                                  @s(a = "deviceId") String deviceId);

	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<PaginationItemInfoResult> fetchPaginationItems(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                                            @i(a = "OAUTHNONCE") String oauthNonce,
	                                                            @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                                            @i(a = "OAUTHSIGNATURE") String oauthSignatureKey,
	                                                            @i(a = "MACID") String macId,
	                                                            @s(a = "countryCode") String countryCode,
	                                                            @s(a = "deviceId") String deviceId);

	@c.b.f(a = "{countryCode}/{deviceId}")
	@c.b.k(a = "Cache-Control: no-cache")
	public c.b_2<ChannelResult> fetchChannels(@i(a = "OAUTHCONSUMERKEY") String oauthConsumerKey,
	                                          @i(a = "OAUTHNONCE") String oauthNonce,
	                                          @i(a = "OAUTHTIMESTAMP") String oauthTimeStamp,
	                                          @i(a = "OAUTHSIGNATURE") String oauthSignatureKey,
	                                          @i(a = "MACID") String macId,
	                                          @s(a = "countryCode") String countryCode,
	                                          @s(a = "deviceId") String deviceId);
}
