/*
 * Reads an item element into name_pc and value_pc texts. Both are optional, so getters return null
 * for missing tags, and extra children are ignored.
 */
package tv.nornevan.model.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class ItemBean {
    @Element(name = "name_pc", required = false)
    private String namePc;

    @Element(name = "value_pc", required = false)
    private String valuePc;

    public String getNamePc() {
        return namePc;
    }

    public String getValuePc() {
        return valuePc;
    }
}
