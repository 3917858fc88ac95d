package tv.nornevan.model.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A snippet's "resourceId": the video the playlist item points at.
 */
public class ResourceId {

    @SerializedName("videoId")
    @Expose
    private String videoId;

    public ResourceId() {
    }

    ResourceId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
