/*
 * One item entry of Nornevan_Policy, with optional header and description texts; unknown children
 * are ignored because the root is not strict.
 */
package tv.nornevan.model.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class PolicyItem {

    @Element(name = "header", required = false)
    private String header;

    @Element(name = "description", required = false)
    private String description;

    public String getDescription() {
        return description;
    }

    public String getHeader() {
        return header;
    }
}
