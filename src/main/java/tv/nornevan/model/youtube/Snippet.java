/*
 * Gson fills the four fields from a playlist item's JSON. The parcel methods flatten them into
 * four strings and rebuild Thumbnails, YouTubeDefault and ResourceId on the way back in.
 * writeToParcel and the private constructor must therefore read and write the same strings in the
 * same order.
 */
package tv.nornevan.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "snippet" of a YouTube Data API v3 playlist item. Parcelling carries the title, the playlist
 * id, the default thumbnail's url and the video id.
 */
public class Snippet implements Parcelable {

    public final static Parcelable.Creator<Snippet> CREATOR = new Creator<Snippet>() {
        @Override
        public Snippet createFromParcel(Parcel source) {
            return new Snippet(source);
        }

        @Override
        public Snippet[] newArray(int size) {
            return new Snippet[size];
        }
    };
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("playlistId")
    @Expose
    private String playlistId;
    @SerializedName("thumbnails")
    @Expose
    private Thumbnails thumbnails;
    @SerializedName("resourceId")
    @Expose
    private ResourceId resourceId;

    public Snippet() {
    }

    private Snippet(Parcel parcel) {
        this.title = parcel.readString();
        this.playlistId = parcel.readString();
        String thumbnailUrl = parcel.readString();
        // A null url means the written snippet had no default thumbnail, so thumbnails stays null
        // and getThumbnails() returns null as it did before.
        if (thumbnailUrl != null) {
            this.thumbnails = new Thumbnails(new YouTubeDefault(thumbnailUrl));
        }
        // A ResourceId is always built here, so after a round trip getResourceId() is not null
        // even if it was before; its video id is then null.
        this.resourceId = new ResourceId(parcel.readString());
    }

    public String getTitle() {
        return title;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the private Parcel constructor.
        dest.writeString(title);
        dest.writeString(playlistId);
        // Only the default thumbnail's url is written: a snippet whose thumbnails holds no default
        // writes null here and comes back without thumbnails.
        dest.writeString(thumbnails != null && thumbnails.get_default() != null ? thumbnails.get_default().getUrl() : null);
        dest.writeString(resourceId != null ? resourceId.getVideoId() : null);
    }
}
