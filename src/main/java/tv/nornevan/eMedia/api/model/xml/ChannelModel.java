/*
 * Channel description filled by Gson (Expose/SerializedName) and Simple XML (Element) from a
 * "channel" element. It adds logo, description, category type and view, encryption and refresh
 * settings to ChannelItem. It also travels through Android Parcels, and writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. isEncrypted and
 * isAutoRefreshEnabled recompute their boolean from the matching string field each time they are
 * read.
 */
package tv.nornevan.eMedia.api.model.xml;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import tv.nornevan.eMedia.base2.ChannelItem;

@Root(name = "channel", strict = false)
public class ChannelModel extends ChannelItem implements Parcelable{

    /**
     * Defaults to true, so a source without isBaseCategory still reports a base category.
     */
    @Expose
    @SerializedName("isBaseCategory")
    @Element(name = "isBaseCategory", required = false)
    public boolean baseCategory = true;

    /**
     * Factory the platform uses to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel in) {
            return new ChannelModel(in);
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };

    /**
     * Not annotated, so neither Gson nor Simple XML fills it; setCategorySourcePath writes it and
     * getBaseCategorySrcPath returns it.
     */
    protected String categorySrcPath = null;

    @Expose
    @SerializedName("channel_logo")
    @Element(name = "channel_logo", required = false)
    protected String itemImage = null;

    @Expose
    @SerializedName("description")
    @Element(name = "description", required = false)
    protected String description = null;

    @Expose
    @SerializedName("category_type")
    @Element(name = "category_type", required = false)
    protected String categoryType = null;

    @Expose
    @SerializedName("category_view")
    @Element(name = "category_view", required = false)
    protected String categoryView = null;

    /**
     * Raw text from the source; when it is non-null, isEncrypted derives the boolean below from
     * it.
     */
    @Expose
    @SerializedName("encryption")
    @Element(name = "encryption", required = false)
    private String encryption = null;
    protected boolean encrypted = false;

    /**
     * Compared case-insensitively wherever it is read: "auto" enables auto refresh and
     * "httpCacheAuto" forces cache expiry.
     */
    @Expose
    @SerializedName("refresh_type")
    @Element(name = "refresh_type", required = false)
    private String refreshType = null;
    protected boolean autoRefreshEnabled = false;

    /**
     * Seconds, with a default of 86400 (one day).
     */
    @Expose
    @SerializedName("refresh_time")
    @Element(name = "refresh_time", required = false)
    protected long refreshDelay = (long)86400;

    /**
     * Seconds since the epoch, and 0 means never updated. With the default delay, such a model is
     * expired whenever the clock is past 86400 s.
     */
    protected long lastUpdateTime = 0;
    protected boolean m3u = false;
    private boolean locked = false;

    /**
     * Marks every instance as eMedia, overriding ChannelItem's default of false.
     */
    public ChannelModel(){
        super();
        this.isEMedia = true;
    }

    public void setRefreshType(String refreshType){
        this.refreshType = refreshType;
    }

    // Times are in seconds; "httpCacheAuto" always counts as expired.
    public boolean isCacheExpired(){
        // Example: if lastUpdateTime is 1000 and refreshDelay is 86400, the model expires once the
        // clock reaches 87400 s.
        return ((refreshType != null) && refreshType.equalsIgnoreCase("httpCacheAuto")) || ((this.lastUpdateTime + this.refreshDelay) <= (System.currentTimeMillis() / 1000));
    }

    protected ChannelModel(Parcel in) {
        super();
        // isEMedia is not in the parcel, so it is set again here. isFavorite and ChannelItem's
        // type field are not parceled either and come back with their defaults.
        this.isEMedia = true;

        // The read order must match writeToParcel exactly. Each boolean travels as one byte, and
        // any non-zero byte is read as true.
        this.id = in.readString();
        this.name = in.readString();
        this.categorySrcPath = in.readString();
        this.itemsLink = in.readString();
        this.itemImage = in.readString();
        this.description = in.readString();
        this.masterType = in.readString();
        this.categoryType = in.readString();
        this.categoryView = in.readString();
        this.encryption = in.readString();
        this.encrypted = in.readByte() != 0;
        this.refreshType = in.readString();
        this.autoRefreshEnabled = in.readByte() != 0;
        this.refreshDelay = in.readLong();
        this.lastUpdateTime = in.readLong();
        this.m3u = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.baseCategoryName = in.readString();
        this.baseCategorySrcPath = in.readString();
        this.baseCategory = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it at the same position in the Parcel
        // constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.categorySrcPath);
        dest.writeString(this.itemsLink);
        dest.writeString(this.itemImage);
        dest.writeString(this.description);
        dest.writeString(this.masterType);
        dest.writeString(this.categoryType);
        dest.writeString(this.categoryView);
        dest.writeString(this.encryption);
        dest.writeByte((byte) (this.encrypted ? 1 : 0));
        dest.writeString(this.refreshType);
        dest.writeByte((byte) (this.autoRefreshEnabled ? 1 : 0));
        dest.writeLong(this.refreshDelay);
        dest.writeLong(this.lastUpdateTime);
        dest.writeByte((byte) (this.m3u ? 1 : 0));
        dest.writeByte((byte) (this.locked ? 1 : 0));
        dest.writeString(this.baseCategoryName);
        dest.writeString(this.baseCategorySrcPath);
        dest.writeByte((byte) (this.baseCategory ? 1 : 0));
    }

    @Override
    public String getRefreshType(){
        // A null or empty value reads as "manual" without changing the field.
        return (this.refreshType != null) && !this.refreshType.isEmpty() ? this.refreshType : "manual";
    }

    @Override
    public String getBaseCategoryName(){
        // Returns name rather than the inherited baseCategoryName, so setBaseCategoryName does not
        // change what this reports.
        return this.name;
    }

    @Override
    public String getBaseCategorySrcPath(){
        // Reads categorySrcPath, which the override of setCategorySourcePath writes in place of
        // the inherited field.
        return this.categorySrcPath;
    }

    @Override
    public String getItemImage(){
        return this.itemImage;
    }

    @Override
    public String getDescription(){
        return this.description;
    }

    @Override
    public String getMasterType(){
        return this.masterType;
    }

    @Override
    public Boolean isBaseCategory(){
        return this.baseCategory;
    }

    @Override
    public boolean isEMedia() {
        return this.isEMedia;
    }

    @Override
    public String getCategoryView(){
        return this.categoryView;
    }

    @Override
    public long getLastUpdateTime(){
        return this.lastUpdateTime;
    }

    @Override
    public String getType(){
        return this.categoryType;
    }

    @Override
    public boolean isEncrypted(){
        // When the string is present it decides the result: "YES" in any case gives true, and
        // anything else gives false. With null, the stored flag from the parcel or setEncryption
        // is returned.
        if(this.encryption != null){
            this.encrypted = this.encryption.equalsIgnoreCase("yes") ? true : false;
        }
        return this.encrypted;
    }

    @Override
    public boolean isAutoRefreshEnabled(){
        // Only "auto" in any case enables auto refresh, and "httpCacheAuto" gives false here. A
        // null refreshType is also overwritten with "manual" as a side effect.
        if(this.refreshType != null){
            this.autoRefreshEnabled = this.refreshType.equalsIgnoreCase("auto") ? true : false;
        }else{
            this.refreshType = "manual";
            this.autoRefreshEnabled = false;
        }
        return this.autoRefreshEnabled;
    }

    @Override
    public long getRefreshDelay(){
        return this.refreshDelay;
    }

    @Override
    public String getParentCategoryLink(){
        // Every channel of this type reports "root" as its parent link.
        return "root";
    }

    @Override
    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public void setAutoRefresh(String refreshType) {
        // Null or empty input falls back to "manual", whereas setRefreshType stores its argument
        // as given.
        if((refreshType != null) && !refreshType.isEmpty()){
            this.refreshType = refreshType;
        }else{
            this.refreshType = "manual";
        }
    }

    @Override
    public void setCategorySourcePath(String baseCategorySrcPath){
        this.categorySrcPath = baseCategorySrcPath;
    }

    @Override
    public void setCategoryView(String categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setEncryption(boolean isEncrypted) {
        // Keeps the string consistent with the flag, so isEncrypted's recomputation returns the
        // same value.
        if(isEncrypted){
            this.encryption = "yes";
        }else{
            this.encryption = "no";
        }
        this.encrypted = isEncrypted;
    }

    @Override
    public void setIsLocked(boolean isLocked) {
        this.locked = isLocked;
        // BaseObservable.notifyChange tells data-binding observers that all properties of this
        // object may have changed.
        notifyChange();
    }

    @Override
    public void setItem_image(String getItem_image) {
        this.itemImage = getItem_image;
    }

    @Override
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public void setM3U(boolean isM3U) {
        this.m3u = isM3U;
    }

    @Override
    public void setMasterType(String masterType){
        this.masterType = masterType;
    }

    @Override
    public void setRefreshDelay(long refreshdelay) {
        this.refreshDelay = refreshdelay;
    }

    @Override
    public void setType(String type) {
        // Writes categoryType, which getType returns; the inherited type field is left untouched.
        this.categoryType = type;
    }
}
