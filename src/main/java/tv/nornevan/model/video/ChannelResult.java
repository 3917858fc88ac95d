/*
 * Simple XML mapping of an xml root with an optional sections element, the top of the Sections,
 * Section, Channels and Channel tree.
 */
package tv.nornevan.model.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class ChannelResult {

    @Element(required = false)
    private Sections sections;

    /**
     * @return The sections
     */
    public Sections getSections() {
        return sections;
    }

}
