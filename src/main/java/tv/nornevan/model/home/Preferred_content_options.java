/*
 * Wraps the preferred_content_options block of DataBean as an inline list of Country entries, each
 * read from an item tag.
 */
package tv.nornevan.model.home;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "preferred_content_options")
public class Preferred_content_options {

    @ElementList(inline = true, entry = "item")
    private List<Country> countryList;

    public List<Country> getCountryList() {
        return countryList;
    }
}
