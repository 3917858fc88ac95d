/*
 * Maps one carousel item entry, with five required texts and several optional links and flags, all
 * kept as raw strings.
 */
package tv.nornevan.model.home.carousel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CarouselItemBean {

    /**
     * Each item must carry description, duration, name, id and type, or parsing fails. Strict is
     * off, so extra children are ignored.
     */
    @Element
    private String description;

    /**
     * Duration is stored as text, so any numeric use has to parse it first.
     */
    @Element
    private String duration;

    @Element
    private String name;

    @Element
    private String id;

    /**
     * Optional elements stay null when absent, so callers must null-check itemImage, link and the
     * guide, listing and link fields below.
     */
    @Element(required = false, name = "item_image")
    private String itemImage;

    @Element(required = false)
    private String link;

    @Element
    private String type;

    @Element(name = "program_guide", required = false)
    private String programGuide;

    @Element(name = "program_listing", required = false)
    private String programListing;

    /**
     * The tag is protected, a Java keyword, so the field takes another name and the annotation
     * supplies the tag.
     */
    @Element(name = "protected", required = false)
    private String protectedX;

    @Element(name = "response_link", required = false)
    private String responseLink;

    @Element(name = "restrict_link", required = false)
    private String restrictLink;

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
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

    public String getProgramGuide() {
        return programGuide;
    }

    public String getProgramListing() {
        return programListing;
    }

    public String getProtectedX() {
        return protectedX;
    }

    public String getResponseLink() {
        return responseLink;
    }

    public String getRestrictLink() {
        return restrictLink;
    }

    public String getType() {
        return type;
    }
}
