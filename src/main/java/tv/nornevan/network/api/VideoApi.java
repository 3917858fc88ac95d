/*
 * Declares five Retrofit calls, none with a no-cache header, so OkHttp's shared cache may answer
 * them. Three take a whole URL per call, while the two playlistItems methods build a relative path
 * plus query parameters against the base URL.
 */
package tv.nornevan.network.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.nornevan.model.dailymotion.DailyMotionResult;
import tv.nornevan.model.youtube.YouTubeResult;

public interface VideoApi   {
	

	@GET
	public Call<YouTubeResult> fetchYouTubeResults(@Url String server);

	@GET
	public Call<DailyMotionResult> fetchDailyMotionResults(@Url String server, @Header("channelname") String name);

	@GET("playlistItems")
	public Call<YouTubeResult> fetchYouTubePlaylist( @Query("part") String part,
	                                                  @Query("maxResults") String resultCount,
	                                                  @Query("playlistId") String playlistId,
	                                                  @Query("key") String ApiKey,
	                                                  @Header("channelname") String channelName);

	@POST
	public Call<String> postUrl(@Url String url);

	/**
	 * Continues a playlistItems listing with pageToken instead of the channelname header; Retrofit
	 * omits a query parameter whose value is null, so a null pageToken sends no pageToken
	 * parameter.
	 */
	@GET("playlistItems")
	public Call<YouTubeResult> fetchPlaylistPage( @Query("part") String part,
	                                               @Query("maxResults") String resultCount,
	                                               @Query("playlistId") String playlistId,
	                                               @Query("key") String ApiKey,
	                                               @Query("pageToken") String pageToken);
}
