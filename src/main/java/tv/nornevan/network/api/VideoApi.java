package tv.nornevan.network.api;

import c.b.i;
import c.b.o;
import c.b.t;
import c.b.x;

import tv.nornevan.model.dailymotion.DailyMotionResult;
import tv.nornevan.model.youtube.YouTubeResult;

/**
 * No method here carries "Cache-Control: no-cache", unlike MainApi, CategoryApi and SearchApi.
 */
public interface VideoApi   {
	

	@c.b.f()
	public c.b_2<YouTubeResult> fetchYouTubeResults(@x String server);

	@c.b.f()
	public c.b_2<DailyMotionResult> fetchDailyMotionResults(@x String server, @i(a = "channelname") String name);

	/**
	 * maxResults is passed as a String, so the caller formats the count.
	 */
	@c.b.f(a = "playlistItems")
	public c.b_2<YouTubeResult> fetchYouTubePlaylist( @t(a = "part") String part,
	                                                  @t(a = "maxResults") String resultCount,
	                                                  @t(a = "playlistId") String playlistId,
	                                                  @t(a = "key") String ApiKey,
	                                                  @i(a = "channelname") String channelName);

	@o()
	public c.b_2<String> postUrl(@x String url);

	/**
	 * Same "playlistItems" template as fetchYouTubePlaylist, but it adds pageToken and sends no
	 * channelname.
	 */
	@c.b.f(a = "playlistItems")
	public c.b_2<YouTubeResult> fetchPlaylistPage( @t(a = "part") String part,
	                                               @t(a = "maxResults") String resultCount,
	                                               @t(a = "playlistId") String playlistId,
	                                               @t(a = "key") String ApiKey,
	                                               @t(a = "pageToken") String pageToken);
}
