package tv.nornevan.model.search;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One entry of a DropDownResult's items list.
 */
@Root(name = "item", strict = false)
public class SearchSuggestion {

    @Element(name = "name", required = false)
    private String name;

    public String getName() {
        return name;
    }
}
