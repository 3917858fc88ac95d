/*
 * Implemented by the screen VideoPlaylistPresenter feeds; YouTube results arrive with private and
 * deleted videos already removed.
 */
package tv.nornevan.view;

import tv.nornevan.model.dailymotion.DailyMotionResult;
import tv.nornevan.model.youtube.YouTubeResult;

public interface VideoPlaylistView {
    void showYouTubeResult(YouTubeResult result);
    void showDailyMotionResult(DailyMotionResult result);
}
