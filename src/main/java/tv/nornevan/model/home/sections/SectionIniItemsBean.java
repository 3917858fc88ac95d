/*
 * Simple XML model for an ini_items element: channel list and program guide values, paging fields
 * and a list of SectionGenreItemBean entries, all read-only.
 */
package tv.nornevan.model.home.sections;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

/**
 * Strict by default, so any child element without a matching field makes parsing fail.
 */
@Root(name = "ini_items")
public class SectionIniItemsBean {

    @Element(name = "channel_list", required = false)
    private String channelList;

    @Element(name = "electronic_program_guide", required = false)
    private String electronicProgramGuide;

    @Element(name = "item_startidx", required = false)
    private String itemStartidx;

    /**
     * Required, unlike the other fields, so a missing items element fails the parse; the list
     * starts empty.
     */
    @ElementList
    private List<SectionGenreItemBean> items = new ArrayList<>();

    @Element(name = "items_link", required = false)
    private String itemsLink;

    @Element(name = "total_items", required = false)
    private String totalItems;

    public String getChannelList() {
        return channelList;
    }

    public String getElectronicProgramGuide() {
        return electronicProgramGuide;
    }

    public String getItemStartidx() {
        return itemStartidx;
    }

    public List<SectionGenreItemBean> getItems() {
        return items;
    }

    public String getItemsLink() {
        return itemsLink;
    }

    public String getTotalItems() {
        return totalItems;
    }
}
