/*
 * Simple XML mapping of an xml root with one optional item element read into a
 * SectionGenreItemBean. VideoResultUrl wraps it, and setItem lets the item be replaced after
 * parsing.
 */
package tv.nornevan.model.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

@Root(name = "xml", strict = false)
public class Items {

    @Element(required = false)
    private SectionGenreItemBean item;

    /**
     * @return The item
     */
    public SectionGenreItemBean getItem() {
        return item;
    }

    /**
     * @param item The item
     */
    public void setItem(SectionGenreItemBean item) {
        this.item = item;
    }
}
