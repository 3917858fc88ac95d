/*
 * Binds a separate <xml> policy document with an optional title and title description, plus a list
 * of PolicyItem entries, each holding a header and a description.
 */
package tv.nornevan.model.home;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class Nornevan_Policy {

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "title_description", required = false)
    private String titleDescription;

    @ElementList(inline = true, entry = "item")
    @Path("items")
    private List<PolicyItem> policyItemListList;

    public List<PolicyItem> getPolicyItemListList() {
        return policyItemListList;
    }

    public String getTitleDescription() {
        return titleDescription;
    }
}
