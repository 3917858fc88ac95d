/*
 * Holds string constants for the app's folder layout under the external storage root, plus the
 * playlist request prefix taken from app resources. All values are computed once, when the class
 * loads.
 */
package tv.nornevan.eMedia.loader;

import android.content.Context;
import android.os.Environment;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;

public class AppPaths {
    private static final String nornevanRoot = Environment.getExternalStorageDirectory().getPath()
            + "/NornevanTv";
    private static final String emediaRoot = nornevanRoot + "/eMedia";
    static final String zipDownloadDir = emediaRoot + "/zipDownload/";
    static final String zipDownloadFile = zipDownloadDir + "download.zip";
    static final String unzipDir = emediaRoot + "/unCompress/";
    public static final String playerDir = emediaRoot + "/player/";
    /**
     * Reads a string resource during class initialization, so the application context must already
     * exist when AppPaths is first used.
     */
    public static String youtubePlaylistUrl = BaseApplication.getAppContext().getString(R.string.youtube_api_base) + "playlistItems?part=";
    public static Context appContext = null;
}
