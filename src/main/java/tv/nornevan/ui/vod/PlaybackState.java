package tv.nornevan.ui.vod;

/**
 * Playback flags shared between screens. itemOpened is set when a VOD list item is opened for
 * playback.
 */
public class PlaybackState {

    public static boolean itemOpened = false;
}
