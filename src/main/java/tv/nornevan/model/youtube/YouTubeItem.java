/*
 * Gson model of one YouTube video entry that also acts as a ChannelItem and can be passed between
 * Android components as a Parcelable. Gson fills kind, etag, snippet and contentDetails from the
 * matching JSON keys. The name and playlist id are read through the snippet, and the type strings
 * are fixed. Only snippet and contentDetails are written to and read from a Parcel, in that order.
 */
package tv.nornevan.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tv.nornevan.eMedia.base2.ChannelItem;

public class YouTubeItem extends ChannelItem implements Parcelable {

    public final static Parcelable.Creator<YouTubeItem> CREATOR = new Creator<YouTubeItem>() {
        @Override
        public YouTubeItem createFromParcel(Parcel source) {
            return new YouTubeItem(source);
        }

        @Override
        public YouTubeItem[] newArray(int size) {
            return new YouTubeItem[size];
        }
    };
    @SerializedName("kind")
    @Expose
    private String kind = null;
    @SerializedName("etag")
    @Expose
    private String etag = null;
    @SerializedName("snippet")
    @Expose
    private Snippet snippet;
    @SerializedName("contentDetails")
    @Expose
    private ContentDetails contentDetails;

    public YouTubeItem() {
    }

    /**
     * Reads in the same order that writeToParcel writes. kind and etag are not in the parcel, so a
     * rebuilt item has them null.
     */
    private YouTubeItem(Parcel parcel) {

        this.snippet = parcel.readParcelable(Snippet.class.getClassLoader());
        this.contentDetails = parcel.readParcelable(ContentDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    @Override
    public String getId() {
        // Returns the id field inherited from ChannelItem; nothing in this class assigns it.
        return id;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public String getName() {
        // Expects snippet to be set; with a null snippet, this method and getPlaylistId throw
        // NullPointerException.
        return snippet.getTitle();
    }

    @Override
    public String getPlaylistId() {
        return snippet.getPlaylistId();
    }

    public String getPlaylistType() {
        return "youtube";
    }

    public Snippet getSnippet() {
        return snippet;
    }

    @Override
    public String getType() {
        return "youtubeSingleVideo";
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setContentDetails(ContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the private Parcel constructor.
        dest.writeParcelable(snippet, flags);
        dest.writeParcelable(contentDetails, flags);
    }

}
