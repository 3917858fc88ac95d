/*
 * Holds one thumbnail url. Gson fills it through the public constructor, and Snippet rebuilds it
 * from a parcel through the package-private one.
 */
package tv.nornevan.model.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "default" thumbnail of a snippet.
 */
public class YouTubeDefault {

    @SerializedName("url")
    @Expose
    private String url;

    public YouTubeDefault() {
    }

    YouTubeDefault(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
