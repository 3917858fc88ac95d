/*
 * Maps a free-form page name to a fixed page-type label. Null or empty input gives "OTHER". Exact,
 * case-insensitive matches for the six eMedia names are tried first. Substring checks follow, in
 * this order: home, live, movie, vod or category, then favorites. Anything that matches none of
 * them also gives "OTHER".
 */
package tv.nornevan.eMedia.loader;

import android.text.TextUtils;

public class PageTypeResolver extends ContentRequester{
    public static String resolvePageType(String rawPageName) {
        // Order decides overlaps. "LiveMovies" contains "live" before "movie" is checked, so it
        // gives "LIVE". "eMediaHomeX" is not an exact match but contains "home", so it gives
        // "HOME".
        return TextUtils.isEmpty(rawPageName) ? "OTHER" : (rawPageName
                .toLowerCase().equalsIgnoreCase("eMediaHome") ? "E_MEDIA_HOME" : (rawPageName
                .toLowerCase().equalsIgnoreCase("eMediaSearch") ? "E_MEDIA_SEARCH" : (rawPageName
                .toLowerCase().equalsIgnoreCase("eMediaURL") ? "E_MEDIA_URL" : (rawPageName
                .toLowerCase().equalsIgnoreCase("eMediaRemove") ? "E_MEDIA_REMOVE" : (rawPageName
                .toLowerCase().equalsIgnoreCase("eMediaSettings") ? "E_MEDIA_SETTINGS" : (rawPageName
                .toLowerCase().equalsIgnoreCase("eMedia") ? "E_MEDIA" : (rawPageName
                .toLowerCase().contains("home")
                ? "HOME"
                : (rawPageName.toLowerCase().contains("live")
                ? "LIVE" : (rawPageName
                .toLowerCase().contains("movie")
                ? "MOVIE" : (rawPageName
                .toLowerCase().contains("vod")
                || rawPageName.toLowerCase().contains("category")
                || rawPageName
                .toLowerCase()
                .contains("vod_category_detail")
                || rawPageName
                .toLowerCase()
                .contains("vod_category_detail_player") ? "VOD" : (rawPageName
                .toLowerCase().contains("favorites")
                ? "FAVORITE" : "OTHER")))))))))));
    }
}
