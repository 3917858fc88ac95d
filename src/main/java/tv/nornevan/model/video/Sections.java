/*
 * Simple XML mapping of a sections element whose inline section children form the data list.
 */
package tv.nornevan.model.video;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "sections", strict = false)
public class Sections {

    /**
     * Required by default, unlike the other fields in this tree, so parsing succeeds only when the
     * section entries are present.
     */
    @ElementList(entry = "section", inline = true)
   public List<Section> data;

    /**
     * @return The sections
     */
    public List<Section> getSection() {
        return data;
    }

}
