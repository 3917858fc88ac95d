/*
 * Gson model of a YouTube list response: page metadata, a next-page token and the list of
 * YouTubeItem entries, plus a title that is set in code rather than parsed.
 */
package tv.nornevan.model.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YouTubeResult {

    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken = "";
    @SerializedName("pageInfo")
    @Expose
    private PageInfo pageInfo;
    private String tilte;

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    @SerializedName("items")
    @Expose
    private List<YouTubeItem> items = null;

    public String getEtag() {
        return etag;
    }

    public List<YouTubeItem> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setItems(List<YouTubeItem> items) {
        this.items = items;
    }

}
