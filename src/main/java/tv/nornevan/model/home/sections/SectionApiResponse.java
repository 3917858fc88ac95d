/*
 * Holds one page of section items that Simple XML reads from an xml root, and can be passed
 * between Android components as a Parcelable. The XML fills the index, link, totals, version and
 * item list. cache, playerType, numberOfPage and playlistIds have no annotation, so Simple XML
 * skips them and only setters or the parcel fill them. writeToParcel and the Parcel constructor
 * must use the same field order.
 */
package tv.nornevan.model.home.sections;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

@Root(name = "xml", strict = false)
public class SectionApiResponse implements Parcelable {

    /**
     * Parcelable factory: createFromParcel hands off to the Parcel constructor, and newArray
     * allocates an array of the requested size.
     */
    public static final Creator<SectionApiResponse> CREATOR = new Creator<SectionApiResponse>() {

        @Override
        public SectionApiResponse[] newArray(int num) {
            return new SectionApiResponse[num];
        }

        @Override
        public SectionApiResponse createFromParcel(Parcel parcel) {
            return new SectionApiResponse(parcel);
        }
    };
    @Element(name = "item_startidx", required = false)
    private String itemStartidx;
    @ElementList(name = "items", required = false)
    private List<SectionGenreItemBean> items = new ArrayList<>();
    @Element(name = "items_link", required = false)
    private String itemsLink;
    @Element(name = "total_items", required = false)
    private String totalItems;
    @Element(name = "version", required = false)
    private String version;
    private String cache;

    /**
     * Read and written through getKind and setKind; it stays "other" until a caller changes it.
     */
    private String playerType = "other";

    private int numberOfPage = 0;

    private String playlistIds;

    public SectionApiResponse() {

    }

    /**
     * Builds a response without XML. version, cache and playlistIds stay null, playerType stays
     * "other" and numberOfPage stays 0; items is stored as given, not copied.
     */
    public SectionApiResponse(String itemStartidx, String totalItems, String itemsLink, List<SectionGenreItemBean> items) {
        super();
        this.itemStartidx = itemStartidx;
        this.totalItems = totalItems;
        this.itemsLink = itemsLink;
        this.items = items;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: version, itemStartidx,
     * totalItems, itemsLink, items, playerType, playlistIds, numberOfPage, cache. Reordering
     * either side shifts every later value into the wrong field.
     */
    public SectionApiResponse(Parcel parcel) {
        version = parcel.readString();
        itemStartidx = parcel.readString();
        totalItems = parcel.readString();
        itemsLink = parcel.readString();
        // Rebuilds each SectionGenreItemBean through its CREATOR; a list written as null comes
        // back as null.
        items = parcel.createTypedArrayList(SectionGenreItemBean.CREATOR);
        playerType = parcel.readString();
        playlistIds = parcel.readString();
        numberOfPage = parcel.readInt();
        cache = parcel.readString();
    }


    /**
     * Returns zero, so no special contents such as file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCache() {
        return cache;
    }

    public String getItemStartidx() {
        return itemStartidx;
    }

    public List<SectionGenreItemBean> getItems() {
        return items;
    }

    public String getItemsLink() {
        return itemsLink;
    }

    public String getKind() {
        return playerType;
    }

    public int getNumberOfPage() {
        return numberOfPage;
    }

    public String getPlaylistIds() {
        return playlistIds;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public String getVersion() {
        return version;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setItemStartidx(String itemStartidx) {
        this.itemStartidx = itemStartidx;
    }

    public void setItems(List<SectionGenreItemBean> items) {
        this.items = items;
    }

    public void setItemsLink(String itemsLink) {
        this.itemsLink = itemsLink;
    }

    public void setKind(String playerType) {
        this.playerType = playerType;
    }

    public void setNumberOfPage(int numberOfPage) {
        this.numberOfPage = numberOfPage;
    }

    public void setPlaylistIds(String playlistIds) {
        this.playlistIds = playlistIds;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(version);
        parcel.writeString(itemStartidx);
        parcel.writeString(totalItems);
        parcel.writeString(itemsLink);
        // Writes a count and then each item through its own writeToParcel, so SectionGenreItemBean
        // must implement Parcelable.
        parcel.writeTypedList(items);
        parcel.writeString(playerType);
        parcel.writeString(playlistIds);
        parcel.writeInt(numberOfPage);
        parcel.writeString(cache);
    }


}
