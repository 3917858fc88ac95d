package tv.nornevan.eMedia.api;

import c.b.f;
import c.b.i;
import c.b.k;
import c.b.t;
import c.b.x;

import tv.nornevan.eMedia.api.model.xml.ChannelXmlRoot;
import tv.nornevan.eMedia.data.JsonChannelList;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;

/**
 * fetchWithHeader takes its Cache-Control value from the caller. Every other method fixes one,
 * ranging from no-cache to max-age=0 and max-age=21600.
 */
public interface ChannelService {

    @f(a = "json")
    @k(a = "Cache-Control: no-cache")
    c.b_2<JsonChannelList> fetchChannels();

    /**
     * 21600 seconds lets a cached search be reused for six hours.
     */
    @f(a = "/search/repositories")
    @k(a = "Cache-Control: max-age=21600")
    c.b_2<LanguagesAPIResponse> searchRepositories(@t(a = "q") String query);

    @f
    c.b_2<LanguagesAPIResponse> fetchWithHeader(@x String url, @i(a = "Cache-Control:") String cacheControl);

    @f
    @k(a = "Cache-Control: max-age=0")
    c.b_2<LanguagesAPIResponse> fetchFresh(@x String url);

    @f
    @k(a = "Cache-Control: no-cache")
    c.b_2<ChannelXmlRoot> fetchChannelXml(@x String url);

    @f
    @k(a = "Cache-Control: no-cache")
    c.b_2<Object> fetchRaw(@x String url);
}
