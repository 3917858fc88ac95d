/*
 * Holds a carousel playlist: an optional scroll duration, kept as text, and a list of
 * SectionGenreItemBean entries.
 */
package tv.nornevan.model.home.carousel;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

@Root(name = "launcher_playlist", strict = false)
public class CarouselDataBean {

    @Element(name = "scroll_duration", required = false)
    private String scrollDuration;

    /**
     * The list is required and not inline, so its entries must sit inside a wrapping element named
     * after the field, items.
     */
    @ElementList
    private List<SectionGenreItemBean> items = new ArrayList<>();

    public List<SectionGenreItemBean> getItems() {
        return items;
    }

    public String getScrollDuration() {
        return scrollDuration;
    }
}
