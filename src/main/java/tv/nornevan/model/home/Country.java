/*
 * One entry of the preferred content options: a name_pc and value_pc text pair, either of which
 * stays null when its tag is absent.
 */
package tv.nornevan.model.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item/item", strict = false)
public class Country {

    @Element(name = "name_pc", required = false)
    private String name_pc;

    @Element(name = "value_pc", required = false)
    private String value_pc;

    public String getName_pc() {
        return name_pc;
    }

    public String getValue_pc() {
        return value_pc;
    }
}
