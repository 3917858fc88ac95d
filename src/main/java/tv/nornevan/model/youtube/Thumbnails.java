package tv.nornevan.model.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A snippet's "thumbnails"; only the "default" size is read.
 */
public class Thumbnails {

    @SerializedName("default")
    @Expose
    private YouTubeDefault _default;

    public Thumbnails() {
    }

    Thumbnails(YouTubeDefault _default) {
        this._default = _default;
    }

    public YouTubeDefault get_default() {
        return _default;
    }
}
