/*
 * Holds one browsable catalogue entry, either a category or a playable item, filled from XML by
 * Simple XML annotations and from JSON by Gson annotations. Items are passed between Android
 * components as Parcelables. writeToParcel writes a leading e-media flag byte and then a fixed
 * field sequence; CREATOR reads that byte to pick the class, and the parcel constructor reads the
 * rest in the same order. Some getters derive their results from several fields and store them
 * back, such as trailer selection, path normalization and link decryption. The e-media link list
 * carries a cursor that getNextEMediaLink advances.
 */
package tv.nornevan.model.categoryselection;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import tv.nornevan.crypto.MediaType;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.browse.EMediaLink;
import tv.nornevan.eMedia.link.item.EMediaSectionItem;
import tv.nornevan.ui.util.Decryptor;

@Root(name = "item", strict = false)
public class SectionGenreItemBean
        extends ChannelItem
        implements Parcelable {

    /**
     * Unparcels by reading the flag byte that writeToParcel puts first, then hands the parcel, now
     * past that byte, to the matching constructor.
     */
    public static final Creator<SectionGenreItemBean> CREATOR = new Creator<SectionGenreItemBean>() {
        @Override
        public SectionGenreItemBean createFromParcel(Parcel in) {
            // Leading byte marks whether the parcel holds an e-media item
            if (in.readByte() == 1) {
                // The subclass constructor receives the parcel positioned just after the flag
                // byte.
                return new EMediaSectionItem(in);
            }
            // The parcel constructor assumes the flag byte has already been consumed, so it should
            // only be reached through this CREATOR.
            return new SectionGenreItemBean(in);
        }

        @Override
        public SectionGenreItemBean[] newArray(int size) {
            return new SectionGenreItemBean[size];
        }
    };
    /**
     * XML only, with no Gson name, and never written to the parcel, so it is lost when the item is
     * passed between components.
     */
    @Element(name = "channel_list", required = false)
    private String channel_list;
    /**
     * Nested child items read from an "items" XML list; not parcelled, so an unparcelled item has
     * a null list.
     */
    @ElementList(name = "items", required = false)
    private List<SectionGenreItemBean> items;
    /**
     * Takes the text content of the item_image element. The empty default stays when the element
     * is missing.
     */
    @Path("item_image")
    @Text(required = false)
    public String item_image = "";
    @SerializedName("view")
    @Element(name = "view", required = false)
    protected String view = "";
    /**
     * Raw link as received, which may be encrypted. getPlayLink returns it untouched, while
     * getPlayLink_OR_Link decrypts it when e_l marks it as encrypted video.
     */
    @Expose
    @SerializedName("link")
    @Element(name = "link", required = false)
    protected String playLink_OR_Link = "";
    @Expose
    @SerializedName("duration")
    @Element(name = "duration", required = false)
    protected String duration = "";
    @Element(required = false)
    protected String channel_remote_number = "";
    @Element(required = false)
    protected String selected_image = "";
    @Element(required = false)
    protected String description = "";
    @Element(required = false)
    protected String backdrop_image;
    @Expose
    @SerializedName("restrict_link")
    @Element(name = "restrict_link", required = false)
    private String restrict_link = "";
    @Expose
    @SerializedName("play_time")
    @Element(name = "play_time", required = false)
    protected String play_time = "";
    @Element(required = false)
    protected boolean isTrailerPlayed;
    @Expose
    @SerializedName("response_link")
    @Element(name = "response_link", required = false)
    protected String response_link = "";
    /**
     * Bound to the "protected" key, which cannot be a Java field name because it is a keyword.
     */
    @Expose
    @SerializedName("protected")
    @Element(name = "protected", required = false)
    protected String protectedX = "";
    @Expose
    @SerializedName("program_listing")
    @Element(name = "program_listing", required = false)
    protected String program_listing = "";
    @Expose
    @SerializedName("program_guide")
    @Element(name = "program_guide", required = false)
    protected String program_guide = "";
    @Expose
    @SerializedName("catchup_tv")
    @Element(name = "catchup_tv", required = false)
    protected String catchup_tv = "";
    @Expose
    @SerializedName("songs_playlist")
    @Element(name = "songs_playlist", required = false)
    protected String songsPlaylistId = "";
    @Expose
    @SerializedName("songs_playlist_type")
    @Element(name = "songs_playlist_type", required = false)
    protected String songsPlaylistType = "";
    @Expose
    @SerializedName("path")
    @Element(name = "path", required = false)
    protected String path = "";
    @Expose
    @SerializedName("ost_trailor")
    @Element(name = "ost_trailor", required = false)
    protected String ost_trailor;
    @Expose
    @SerializedName("ost_trailor_type")
    @Element(name = "ost_trailor_type", required = false)
    protected String ost_trailor_type;
    /**
     * JSON only, with no XML element, and not parcelled.
     */
    @Expose
    @SerializedName("html_url")
    private String htmlUrl;
    @Expose
    @SerializedName("imdb_id")
    @Element(name = "imdb_id", required = false)
    protected String imdb_id = "";
    @Element(required = false)
    private String producer = "";
    @Element(required = false)
    private String director = "";
    @Element(required = false)
    private String genre = "";
    @Element(required = false)
    private String cast = "";
    /**
     * Marker compared against MediaType.ENCRYPT_VIDEO in getPlayLink_OR_Link. With the empty
     * default, no decryption happens.
     */
    @Element(required = false)
    private String e_l = "";
    @Element(required = false)
    protected String category = "";
    @Element(required = false)
    protected String trailer_url = "";
    @Element(required = false)
    protected String trailer_type = "";
    /**
     * Result of getTypeOfTrailer, overwritten each time trailer_type or ost_trailor_type is
     * non-empty.
     */
    @Element(required = false)
    protected String typeOfTrailer = "";
    /**
     * Result of getItemTrailor, overwritten each time trailer_url or ost_trailor is non-empty.
     */
    @Element(required = false)
    private String itemTrailor = "";
    @Element(required = false)
    protected String catchStartTime = "";
    @Element(required = false)
    protected String catchUpName = "";
    @Element(required = false)
    protected String catchUpdate = "";
    @Element(required = false)
    protected String[] content;
    /**
     * This field and the four below carry no binding annotations, so they are set only through
     * setters or the parcel. playerType is exposed as getKind/setKind.
     */
    protected String youtubePlaylistId = "";
    protected String youtubeVideoId = "";
    protected String dailyMotionVideoId = "";
    protected String playerType = "other";
    protected String pageType = "OTHER";
    /**
     * Cursor into eMediaLinks used by getNextEMediaLink. It is not parcelled, so an unparcelled
     * item starts again at index 0.
     */
    private int iterator = 0;
    @Element(name = "cache", required = false)
    @Expose
    @SerializedName("cache")
    protected String categoryCache;
    @Element(name = "items_link", required = false)
    @Expose
    @SerializedName("items_link")
    protected String itemsLink;
    /**
     * Primitive int, so a missing element leaves it at 0.
     */
    @Element(name = "total_items", required = false)
    @Expose
    @SerializedName("total_items")
    protected int categoryTotalItems;
    @Expose
    @SerializedName("item_startidx")
    @Element(name = "item_startidx", required = false)
    protected int categoryItemStartIdx;
    @Expose
    @SerializedName("playlist_id")
    @Element(name = "playlist_id", required = false)
    protected String playlist_id;
    @Expose
    @SerializedName("popup")
    @Element(name = "popup", required = false)
    protected Popup popup;
    /**
     * Not bound from XML or JSON, but parcelled, so a value set by the app survives transfer.
     */
    protected String categoryName;
    @Expose
    @SerializedName("electronic_program_guide")
    @Element(name = "electronic_program_guide", required = false)
    protected String electronicProgramGuide;
    protected boolean isRecent;
    @Element(name = "category_view", required = false)
    @Expose
    @SerializedName("category_view")
    protected String categoryView = null;
    /**
     * Lazily created by addEMediaLink and getEMediaLinks, and written as a typed list of
     * EMediaLink.
     */
    protected ArrayList<EMediaLink> eMediaLinks;
    @Expose
    @SerializedName("security_type")
    @Element(name = "security_type", required = false)
    protected String securityType;
    @Element(name = "security", required = false)
    @Expose
    @SerializedName("security")
    private String security;
    @Expose
    @SerializedName("security_key")
    @Element(name = "security_key", required = false)
    protected String securityKey;
    /**
     * Changed through setIsLocked, which also calls notifyChange.
     */
    private boolean isLocked = false;
    private String categoryId;
    private String parentCategoryName;
    private String parentCategoryLink;
    public boolean selected;

    private String searchTerm;

    /**
     * Reads fields in exactly the order writeToParcel writes them after its first byte. A field
     * added to or moved in one method must be added or moved at the same position in the other, or
     * every later read shifts.
     */
    protected SectionGenreItemBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        view = in.readString();
        playLink_OR_Link = in.readString();
        duration = in.readString();
        item_image = in.readString();
        description = in.readString();
        restrict_link = in.readString();
        response_link = in.readString();
        protectedX = in.readString();
        program_listing = in.readString();
        program_guide = in.readString();
        catchup_tv = in.readString();
        categoryCache = in.readString();
        categoryItemStartIdx = in.readInt();
        categoryTotalItems = in.readInt();
        itemsLink = in.readString();
        songsPlaylistId = in.readString();
        songsPlaylistType = in.readString();
        path = in.readString();
        playlist_id = in.readString();
        youtubePlaylistId = in.readString();
        youtubeVideoId = in.readString();
        dailyMotionVideoId = in.readString();
        playerType = in.readString();
        pageType = in.readString();
        // Uses Popup's class loader so the nested Parcelable can be rebuilt. A null popup written
        // at the other end comes back as null.
        popup = in.readParcelable(Popup.class.getClassLoader());
        categoryName = in.readString();
        electronicProgramGuide = in.readString();
        play_time = in.readString();
        trailer_type = in.readString();
        trailer_url = in.readString();
        // Tests for nonzero here, while later flags test for 1. Both agree because writeToParcel
        // only writes 0 or 1.
        isRecent = in.readByte() != 0;
        imdb_id = in.readString();
        // readTypedList fills an existing list, so one is needed first. Afterwards the list is
        // non-null, possibly empty, even if the sender's list was null. The itemsLink fallback in
        // getEMediaLinks therefore no longer fires.
        if (eMediaLinks == null) {
            eMediaLinks = new ArrayList<>();
        } else {
            eMediaLinks.clear();
        }
        in.readTypedList(eMediaLinks, EMediaLink.CREATOR);
        // baseCategoryName, baseCategorySrcPath, masterType and isFavorite are inherited fields.
        // They are restored here because writeToParcel writes them at these positions.
        baseCategoryName = in.readString();
        baseCategorySrcPath = in.readString();
        securityType = in.readString();
        security = in.readString();
        securityKey = in.readString();
        masterType = in.readString();
        categoryView = in.readString();
        categoryId = in.readString();
        parentCategoryName = in.readString();
        parentCategoryLink = in.readString();
        selected = in.readByte() == 1;
        isLocked = in.readByte() == 1;
        isFavorite = in.readByte() == 1;
        searchTerm = in.readString();
    }

    public SectionGenreItemBean() {
    }

    /**
     * Creates the list on first use and skips a link that the list already contains according to
     * equals, so adding the same link twice keeps one entry.
     */
    public void addEMediaLink(EMediaLink e_MediaLink) {
        if (eMediaLinks == null) {
            eMediaLinks = new ArrayList<>();
        }
        if (!eMediaLinks.contains(e_MediaLink)) {
            eMediaLinks.add(e_MediaLink);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBackdropImage() {
        return backdrop_image;
    }

    @Override
    public String getBaseCategoryName() {
        return baseCategoryName;
    }

    @Override
    public String getBaseCategorySrcPath() {
        return baseCategorySrcPath;
    }

    public String getCast() {
        return cast;
    }

    public String getCatchStartTime() {
        return catchStartTime;
    }

    public String getCatchUpName() {
        return catchUpName;
    }

    public String getCatchUpdate() {
        return catchUpdate;
    }

    public String getCatchup_tv() {
        return catchup_tv;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryCache() {
        return categoryCache;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getCategoryView() {
        return categoryView;
    }

    public String getChannel_list() {
        return channel_list;
    }

    public String getChannel_remote_number() {
        return channel_remote_number;
    }

    public String[] getContent() {
        return content;
    }

    public String getDailyMotionVideoId() {
        return dailyMotionVideoId;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    public int getEMediaLinkIterator() {
        return iterator;
    }

    /**
     * When no list exists but itemsLink is set, builds a one-entry list from this item's name,
     * itemsLink and base category. For example, name "Drama" with itemsLink "x" yields one link
     * for "Drama". An existing list, even an empty one, is returned as is, and null is returned
     * when both are absent.
     */
    public ArrayList<EMediaLink> getEMediaLinks() {
        if (eMediaLinks == null && itemsLink != null && !itemsLink
                .isEmpty()) {
            eMediaLinks = new ArrayList<>();
            EMediaLink e_MediaLink = new EMediaLink(name, itemsLink, baseCategoryName, baseCategorySrcPath);
            eMediaLinks.add(e_MediaLink);
        }
        return eMediaLinks;
    }

    public String getE_l() {
        return e_l;
    }

    public String getElectronicProgram_guide() {
        return electronicProgramGuide;
    }

    public String getGenre() {
        return genre;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getImdb_id() {
        return imdb_id;
    }

    public boolean getIsTrailerPlayed() {
        return isTrailerPlayed;
    }

    @Override
    public String getItemImage() {
        return item_image;
    }

    /**
     * Picks trailer_url first, then ost_trailor, and stores the pick in itemTrailor. When both are
     * empty it returns whatever itemTrailor already held, which is "" by default.
     */
    public String getItemTrailor() {
        if (!TextUtils.isEmpty(trailer_url)) {
            itemTrailor = trailer_url;
        } else if (!TextUtils.isEmpty(ost_trailor)) {
            itemTrailor = ost_trailor;
        }
        return itemTrailor;
    }

    public int getItem_startidx() {
        return categoryItemStartIdx;
    }

    public List<SectionGenreItemBean> getItems() {
        return items;
    }

    @Override
    public String getItemsLink() {
        return itemsLink;
    }

    public String getKind() {
        return playerType;
    }

    @Override
    public String getMasterType() {
        // Trims surrounding spaces on read only. The isMasterType checks below compare the
        // untrimmed field.
        return masterType != null ? masterType.trim() : null;
    }

    /**
     * Returns the link at the cursor and then advances it, so two calls from 0 return entries 0
     * and 1 and leave the cursor at 2. There is no bounds check: callers must compare against the
     * list size, because going past the end throws from ArrayList.get.
     */
    public EMediaLink getNextEMediaLink() {
        return eMediaLinks.get(iterator++);
    }

    public String getOst_trailor() {
        return ost_trailor;
    }

    public String getOst_trailor_type() {
        return ost_trailor_type;
    }

    public String getPageType() {
        return pageType;
    }

    @Override
    public String getParentCategoryLink() {
        return parentCategoryLink;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    /**
     * Collapses path to the first matching label, checking case-sensitively in the order Movie,
     * VOD, Live TV. For example, "VOD/Movie" becomes "Movie". The field itself is overwritten, so
     * a later writeToParcel sends the collapsed value. A path matching none of the labels is
     * returned unchanged.
     */
    public String getPath() {
        if (path.contains("Movie")) {
            path = "Movie";
        } else if (path.contains("VOD")) {
            path = "VOD";
        } else if (path.contains("Live TV")) {
            path = "Live TV";
        }
        return path;
    }

    /**
     * Returns the stored link without decryption. getPlayLink_OR_Link gives the decrypted form.
     */
    public String getPlayLink() {
        return playLink_OR_Link;
    }

    public String getPlayLink_OR_Link() {
        // Links flagged as encrypted video are decrypted before use
        if (e_l.equalsIgnoreCase(MediaType.ENCRYPT_VIDEO.toString())) {
            return Decryptor.decrypt(playLink_OR_Link);
        }
        return playLink_OR_Link;
    }

    public String getPlay_time() {
        return play_time;
    }

    @Override
    public String getPlaylistId() {
        return playlist_id;
    }

    /**
     * Never returns null. A missing popup is replaced by a new Popup that is stored, so changes
     * the caller makes to it persist on this item.
     */
    public Popup getPopup() {
        if (popup == null) {
            popup = new Popup();
        }
        return popup;
    }

    public String getProducer() {
        return producer;
    }

    public String getProgram_guide() {
        return program_guide;
    }

    public String getProgram_listing() {
        return program_listing;
    }

    /**
     * Prefixes the remote number when one is present. For example, number "12" and name "News"
     * give "12. News", while an empty number gives just "News".
     */
    public String getProperName() {
        return TextUtils.isEmpty(channel_remote_number) ? name : channel_remote_number + ". " + name;
    }

    public String getProtectedX() {
        return protectedX;
    }

    public String getResponse_link() {
        return response_link;
    }

    public String getRestrict_link() {
        return restrict_link;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public String getSecurity() {
        return security;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public String getSecurityType() {
        return securityType;
    }

    public String getSelectedImage() {
        return selected_image;
    }

    public String getSongs_playlistId() {
        return songsPlaylistId;
    }

    public String getSongs_playlist_type() {
        return songsPlaylistType;
    }

    public int getTotal_items() {
        return categoryTotalItems;
    }

    public String getTrailer_type() {
        return trailer_type;
    }

    public String getTrailer_url() {
        return trailer_url;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * The priority here matches getItemTrailor: trailer_type wins over ost_trailor_type.
     * When both are empty the stored typeOfTrailer is returned.
     */
    public String getTypeOfTrailer() {
        if (!TextUtils.isEmpty(trailer_type)) {
            typeOfTrailer = trailer_type;
        } else if (!TextUtils.isEmpty(ost_trailor_type)) {
            typeOfTrailer = ost_trailor_type;
        }
        return typeOfTrailer;
    }

    public String getViews() {
        return view;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    /**
     * Case-insensitive match against five type names, including both playlist types. A null type
     * counts as not a category.
     */
    @Override
    public boolean isCategory() {
        if (type == null) {
            return false;
        }
        if (type.equalsIgnoreCase("category")
            || type.equalsIgnoreCase("movieCategory")
            || type.equalsIgnoreCase("vodCategory") || type
                .equalsIgnoreCase("dailyMotionPlaylist") || type
                .equalsIgnoreCase("youtubePlaylist")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEMedia() {
        return isEMedia;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Accepts both "live" and "livestream", because setMasterType normalizes to "live" but values
     * restored from the parcel or set elsewhere may still be "livestream".
     */
    public boolean isMasterTypeLive() {
        return masterType != null && (masterType.equalsIgnoreCase("live") || masterType
                .equalsIgnoreCase("livestream"));
    }

    public boolean isMasterTypeMovie() {
        return masterType != null && masterType.equalsIgnoreCase("movie");
    }

    public boolean isMasterTypeVod() {
        return masterType != null && masterType.equalsIgnoreCase("vod");
    }

    public boolean isRecent() {
        return isRecent;
    }

    /**
     * Depends only on the argument, not on this item. It matches "2-tierview" or "3-tierview" in
     * any case, and null gives false.
     */
    @Override
    public boolean isTwoTier_or_Threetierview(String str) {
        if (str == null) {
            return false;
        }
        if (str.equalsIgnoreCase("2-tierview") || str
                .equalsIgnoreCase("3-tierview")) {
            return true;
        }
        return false;
    }

    /**
     * Sets the cursor without a range check. The next getNextEMediaLink reads index i directly.
     */
    public void moveEMediaLinkTo(int i) {
        iterator = i;
    }

    public void moveEMediaLinkToFirst() {
        moveEMediaLinkTo(0);
    }

    public void setBackDropImage(String back_drop_image) {
        backdrop_image = back_drop_image;
    }

    @Override
    public void setBaseCategoryName(String str) {
        baseCategoryName = str;
    }

    public void setBaseCategorySrcPath(String sctionGenreItemBean_category) {
        baseCategorySrcPath = sctionGenreItemBean_category;
    }

    public void setCatchStartTime(String catch_start_time) {
        catchStartTime = catch_start_time;
    }

    public void setCatchUpName(String catchup_name) {
        catchUpName = catchup_name;
    }

    public void setCatchUpdate(String catch_update) {
        catchUpdate = catch_update;
    }

    public void setCatchup_tv(String catchup_tv_link) {
        catchup_tv = catchup_tv_link;
    }

    public void setCategory(String category_bar) {
        category = category_bar;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void setCategoryView(String str) {
        categoryView = str;
    }

    public void setChannel_list(String str) {
        channel_list = str;
    }

    public void setChannel_remote_number(String str) {
        channel_remote_number = str;
    }

    public void setDailyMotionVideoId(String dailyMotionVideoId) {
        this.dailyMotionVideoId = dailyMotionVideoId;
    }

    @Override
    public void setDescription(String str) {
        description = str;
    }

    public void setDuration(String str) {
        duration = str;
    }

    public void setGenre(String str) {
        genre = str;
    }

    public void setHtmlUrl(String url) {
        htmlUrl = url;
    }

    /**
     * Unlike the other setters, this one calls the inherited notifyChange after updating the flag.
     */
    @Override
    public void setIsLocked(boolean locked) {
        isLocked = locked;
        notifyChange();
    }

    public void setIsTrailerPlayed(boolean isTrailerPlayed) {
        this.isTrailerPlayed = isTrailerPlayed;
    }

    public void setItemStartIdx(int startIdx) {
        categoryItemStartIdx = startIdx;
    }

    @Override
    public void setItem_image(String itemImage) {
        item_image = itemImage;
    }

    public void setItems(List<SectionGenreItemBean> list) {
        items = list;
    }

    @Override
    public void setItemsLink(String str) {
        itemsLink = str;
    }

    public void setKind(String str) {
        playerType = str;
    }

    /**
     * Any value containing "live" in any case becomes "live". For example, "LiveStream" maps to
     * "live", while "Movie" is stored unchanged. Locale.ROOT keeps lowercasing independent of the
     * device locale, such as the Turkish dotted and dotless i.
     */
    @Override
    public void setMasterType(String master_type) {
        if (master_type != null && master_type.toLowerCase(Locale.ROOT)
                .contains("live")) {
            masterType = "live";
        } else {
            masterType = master_type;
        }
    }

    @Override
    public void setName(String str) {
        name = str;
    }

    public void setPageType(String page_type) {
        pageType = page_type;
    }

    public void setParentCategoryLink(String parentCategoryLink) {
        this.parentCategoryLink = parentCategoryLink;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public void setPlayLink(String str) {
        playLink_OR_Link = str;
    }

    public void setPlayLink_OR_Link(String str) {
        playLink_OR_Link = str;
    }

    public void setPlay_time(String playTime) {
        play_time = playTime;
    }

    public void setPlaylistId(String str) {
        playlist_id = str;
    }

    public void setPopup(Popup newPopup) {
        popup = newPopup;
    }

    public void setProgram_guide(String programGuide) {
        program_guide = programGuide;
    }

    public void setProgram_listing(String programListing) {
        program_listing = programListing;
    }

    public void setProtectedX(String str) {
        protectedX = str;
    }

    public void setRecent(boolean recent) {
        isRecent = recent;
    }

    public void setResponse_link(String responseLink) {
        response_link = responseLink;
    }

    public void setRestrict_link(String restrictLink) {
        restrict_link = restrictLink;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public void setSelected_image(String selectedImage) {
        selected_image = selectedImage;
    }

    public void setSongs_playlistId(String str) {
        songsPlaylistId = str;
    }

    public void setSongs_playlist_type(String song_playlist_type) {
        songsPlaylistType = song_playlist_type;
    }

    public void setTotal_items(int totalItems) {
        categoryTotalItems = totalItems;
    }

    public void setView(String newView) {
        view = newView;
    }

    public void setYoutubePlaylistId(String youtubePlaylistId) {
        this.youtubePlaylistId = youtubePlaylistId;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    /**
     * The leading byte is the isEMedia flag that CREATOR reads to choose the class. The rest must
     * mirror the parcel constructor's read order. Fields not written here, such as items,
     * channel_list, cast, ost_trailor and iterator, are lost in transfer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((isEMedia ? (byte) 1 : (byte) 0));
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(view);
        dest.writeString(playLink_OR_Link);
        dest.writeString(duration);
        dest.writeString(item_image);
        dest.writeString(description);
        dest.writeString(restrict_link);
        dest.writeString(response_link);
        dest.writeString(protectedX);
        dest.writeString(program_listing);
        dest.writeString(program_guide);
        dest.writeString(catchup_tv);
        dest.writeString(categoryCache);
        dest.writeInt(categoryItemStartIdx);
        dest.writeInt(categoryTotalItems);
        dest.writeString(itemsLink);
        dest.writeString(songsPlaylistId);
        dest.writeString(songsPlaylistType);
        dest.writeString(path);
        dest.writeString(playlist_id);
        dest.writeString(youtubePlaylistId);
        dest.writeString(youtubeVideoId);
        dest.writeString(dailyMotionVideoId);
        dest.writeString(playerType);
        dest.writeString(pageType);
        // Passes the flags through to the nested Popup. A null popup is written as null and read
        // back as null.
        dest.writeParcelable(popup, flags);
        dest.writeString(categoryName);
        dest.writeString(electronicProgramGuide);
        dest.writeString(play_time);
        // These getters return the raw trailer_type and trailer_url fields, not the derived values
        // from getTypeOfTrailer or getItemTrailor.
        dest.writeString(getTrailer_type());
        dest.writeString(getTrailer_url());
        dest.writeByte((isRecent ? (byte) 1 : (byte) 0));
        dest.writeString(imdb_id);
        // Writes a null marker when the list is null. On reading, that becomes an empty list, as
        // the constructor shows.
        dest.writeTypedList(eMediaLinks);
        dest.writeString(baseCategoryName);
        dest.writeString(baseCategorySrcPath);
        dest.writeString(securityType);
        dest.writeString(security);
        dest.writeString(securityKey);
        dest.writeString(masterType);
        dest.writeString(categoryView);
        dest.writeString(categoryId);
        dest.writeString(parentCategoryName);
        dest.writeString(parentCategoryLink);
        dest.writeByte((selected ? (byte) 1 : (byte) 0));
        dest.writeByte((isLocked ? (byte) 1 : (byte) 0));
        dest.writeByte((isFavorite ? (byte) 1 : (byte) 0));
        dest.writeString(searchTerm);
    }
}
