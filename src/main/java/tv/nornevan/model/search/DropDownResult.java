/*
 * Simple XML mapping of a list of search suggestions under an items element in an xml root. The
 * list is required by default, and setItems lets the list be replaced.
 */
package tv.nornevan.model.search;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="xml", strict = false)
public class DropDownResult {

    @ElementList
    private List<SearchSuggestion> items;

    public List<SearchSuggestion> getItems() {
        return items;
    }

    public void setItems(List<SearchSuggestion> items) {
        this.items = items;
    }
}
