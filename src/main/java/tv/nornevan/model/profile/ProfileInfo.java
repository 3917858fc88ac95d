/*
 * Simple XML mapping for a response whose root element is xml, holding one optional data element
 * that is read into a Registration.
 */
package tv.nornevan.model.profile;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class ProfileInfo {

    @Element(required = false)
    private Registration data;

    /**
     * @return The data
     */
    public Registration getData() {
        return data;
    }

}
