/*
 * Simple XML mapping of a search response: a total count and a list of result items, reusing the
 * category selection item bean.
 */
package tv.nornevan.model.search;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

@Root(name = "xml", strict = false)
public class SearchResult {

    /**
     * Primitive int, so an absent total_items reads as 0.
     */
    @Element(name = "total_items", required = false)
    int totalItems;

    /**
     * Initialized empty, so a response with no items element yields an empty list rather than
     * null.
     */
    @ElementList(name = "items", required = false)
    List<SectionGenreItemBean> items = new ArrayList<SectionGenreItemBean>();

    public List<SectionGenreItemBean> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
