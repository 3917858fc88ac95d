/*
 * Simple XML model for one home-screen item, with unknown child elements ignored. Any element
 * without required=false must be present or parsing fails: cache, description, id, link, name,
 * playcontinuous, type and view. The optional elements stay null when they are absent.
 */
package tv.nornevan.model.home.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class HomeItemBean {

    @Element(name = "backdrop_image", required = false)
    private String backdropImage;

    @Element
    private String cache;

    @Element
    private String description;

    @Element
    private String id;

    @Element(name = "item_image", required = false)
    private String itemImage;

    @Element
    private String link;

    @Element
    private String name;

    /**
     * Kept as raw text; nothing here parses it as a number or a time.
     */
    @Element(name = "play_time", required = false)
    private String playTime;

    @Element
    private String playcontinuous;

    /**
     * The XML element is named protected, which is a Java keyword, so the field carries an X
     * suffix.
     */
    @Element(name = "protected", required = false)
    private String protectedX;

    @Element(name = "restrict_link", required = false)
    private String restrictLink;

    /**
     * This getter sits above its field and returns the optional search_items_link value, which is
     * null when the element is absent.
     */
    public String getSearch_items_link() {
        return search_items_link;
    }

    @Element(name = "search_items_link", required = false)
    private String search_items_link;

    @Element(name = "selected_image", required = false)
    private String selectedImage;

    @Element
    private String type;

    @Element
    private String view;

    public String getBackdropImage() {
        return backdropImage;
    }

    public String getCache() {
        return cache;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getPlaycontinuous() {
        return playcontinuous;
    }

    public String getProtectedX() {
        return protectedX;
    }

    public String getRestrictLink() {
        return restrictLink;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public String getType() {
        return type;
    }

    public String getView() {
        return view;
    }

    /**
     * Only backdrop image, item image, link, name and selected image have setters; the other
     * fields have none.
     */
    public void setBackdropImage(String backdropImage) {
        this.backdropImage = backdropImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }
}
