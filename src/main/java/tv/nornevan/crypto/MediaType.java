/*
 * Media and screen type labels. Each constant carries the exact string that toString returns, and
 * MediaHelper compares incoming type strings with these labels case-insensitively.
 */
package tv.nornevan.crypto;

/**
 * Media types used to decide how an item is played.
 */
public enum MediaType{


    VOD_PLAY_LIST("vodPlaylist"),
    VOD_PLAY_LIST_EXO("vodPlaylistExoPlayer"),
    DAILY_MOTION_PLAY_LIST("dailymotionplaylist"),
    YOUTUBE_PLAY_LIST("youtubeplaylist"),
    WMV("wmv"),
    WMV_EXO("WMVExoPlayer"),
    LIVEMWV("liveWMV"),
    FLV("liveFLV"),
    RTMP("liveRTMP"),
    YOUTUBE_SINGLE_VIDEO("youtubesinglevideo"),
    YOUTUBE("youtube"),
    ENCRYPT_VIDEO("FX01"),
    LIVETV("LIVETV"),
    LIVEPLAYLIST("livePlaylist"),
    MOVIES("MOVIES"),
    VOD("VOD"),
    EMEDIA("EMEDIA"),
    SEARCH("search"),
    FAVORITES("FAVORITES"),
    DAILY_MOTION("dailymotion"),
    CONTENT("content"),
    CHANNEL("channel"),
    CONTAINER("container"),
    PROMO("promo"),
    DAILY_MOTION_PLAY_SINGLE("dailymotionsinglevideo");


    private final String label;


    MediaType(String label) {
        this.label = label;
    }

    /**
     * Returns the label, not the constant name, so MediaType.WMV.toString() is "wmv"; changing a
     * label changes which items match.
     */
    @Override
    public String toString(){
        return this.label;
    }


}
