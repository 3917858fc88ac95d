/*
 * Maps a search_links block to two optional link strings.
 */
package tv.nornevan.model.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root is strict by default, so any other child element inside search_links makes parsing
 * fail.
 */
@Root(name = "search_links")
public class SearchLinksBean {

    @Element(name ="dropdown_link", required = false)
    private String dropdownLink;

    @Element(name ="results_link", required = false)
    private String resultsLink;

    public String getDropdownLink() {
        return dropdownLink;
    }

    public String getResultsLink() {
        return resultsLink;
    }
}
