/*
 * Simple XML mapping of one section: its id, its name and a Channels element holding that
 * section's channels, each optional and left null when missing.
 */
package tv.nornevan.model.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "section/section", strict = false)
public class Section {

    /**
     * Sections lists these sections under its inline section entries.
     */
    @Element(required = false)
    private Channels channels;

    @Element(required = false)
    private String section_id;
    @Element(required = false)
    private String section_name;

    /**
     * @return The channels
     */
    public Channels getChannels() {
        return channels;
    }

    /**
     * @return The sectionId
     */
    public String getSection_id() {
        return section_id;
    }

    /**
     * @return The sectionName
     */
    public String getSection_name() {
        return section_name;
    }
}
