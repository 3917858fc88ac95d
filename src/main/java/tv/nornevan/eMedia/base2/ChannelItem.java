/*
 * Observable base for channel entries, mapping id, base_url, name, type, mastertype and isEMedia
 * from JSON or XML. Many getters here return fixed values (null, false, "manual", 0L), and many
 * setters do nothing. Subclasses such as ChannelModel override them to keep real values.
 * setIsFavorite calls notifyChange so that data-bound views refresh.
 */
package tv.nornevan.eMedia.base2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "channel", strict = false)
public class ChannelItem extends android.databinding.BaseObservable {

    /**
     * Written only by setIsFavorite; it is not mapped from JSON or XML.
     */
    protected boolean isFavorite = false;
    /**
     * Not annotated, so only setBaseCategoryName fills it.
     */
    protected String baseCategoryName;
    protected String baseCategorySrcPath;

    @Expose
    @SerializedName("id")
    @Element(name = "id", required = false)
    protected String id = null;

    @Expose
    @SerializedName("base_url")
    @Element(name = "base_url", required = false)
    protected String itemsLink = null;

    @Expose
    @SerializedName("name")
    @Element(name = "name", required = false)
    protected String name = null;

    /**
     * setType writes it, but getType in this class ignores it and returns null.
     */
    @Expose
    @SerializedName("type")
    @Element(name = "type", required = false)
    protected String type = "";

    @Expose
    @SerializedName("mastertype")
    @Element(name = "mastertype", required = false)
    protected String masterType = null;

    @Expose
    @SerializedName("isEMedia")
    @Element(name = "isEMedia", required = false)
    protected boolean isEMedia = false;

    public String getId() {
        return this.id;
    }

    /**
     * Returns null because this class has no image field; a value exists only where a subclass
     * overrides this.
     */
    public String getItemImage() {
        return null;
    }

    public String getItemsLink() {
        return this.itemsLink;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null even after setType, so at this level a stored type cannot be read back.
     */
    public String getType() {
        return null;
    }

    public String getMasterType() {
        return this.masterType;
    }

    public boolean isTwoTier_or_Threetierview(String locviewType) {
        return false;
    }

    public Boolean isBaseCategory() {
        return false;
    }

    public String getDescription() {
        return null;
    }

    public String getCategoryView() {
        return null;
    }

    public boolean isEMedia() { return isEMedia; }

    public boolean isEncrypted() {
        return false;
    }

    /**
     * Matches ChannelModel's fallback for a missing refresh type.
     */
    public String getRefreshType() {
        return "manual";
    }

    public boolean isAutoRefreshEnabled() {
        return false;
    }

    public boolean isCategory() {
        return false;
    }

    public String getParentCategoryLink() {
        return null;
    }

    public long getRefreshDelay() {
        return 0L;
    }

    public long getLastUpdateTime() {
        return 0L;
    }

    public String getPlaylistId() {
        return null;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Like the other empty setters in this class, this does nothing. On a plain ChannelItem the
     * value is lost, and it is kept only where a subclass overrides the setter.
     */
    public void setCategoryView(String categoryView) {

    }

    public void setDescription(String description) {

    }

    public void setAutoRefresh(String refreshType) {

    }

    public boolean isLocked() {
        return false;
    }

    public void setIsLocked(boolean isLocked) {

    }

    public void setIsFavorite(boolean isFavorite){
        this.isFavorite = isFavorite;
        // Asks data-binding observers to re-read every property of this object.
        notifyChange();
    }

    public boolean isM3U() {
        return false;
    }

    public void setM3U(boolean isM3U) {

    }

    public void setEncryption(boolean isEncrypted) {

    }

    public void setRefreshDelay(long refreshdelay) {

    }

    public void setLastUpdateTime(long lastUpdateTime) {

    }

    public String getVersion() {
        return null;
    }

    public void setVersion(String version) {

    }

    public String getBaseCategoryName() {
        return this.baseCategoryName;
    }

    public void setBaseCategoryName(String baseCategoryName) {
        this.baseCategoryName = baseCategoryName;
    }

    public String getBaseCategorySrcPath() {
        return this.baseCategorySrcPath;
    }

    /**
     * ChannelModel overrides both this setter and getBaseCategorySrcPath to use its own
     * categorySrcPath instead of this field.
     */
    public void setCategorySourcePath(String baseCategorySrcPath) {
        this.baseCategorySrcPath = baseCategorySrcPath;
    }

    public void setItem_image(String itemImage) {

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public void setItemsLink(String itemsLink) {
        this.itemsLink = itemsLink;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setIsEMedia(Boolean flag) {
        this.isEMedia = flag;
    }

    public void setId(String id) {
        this.id = id;
    }
}
