/*
 * Simple XML model for the home screen's xml root: paging fields, a list of HomeItemBean entries
 * and one PageBean. With strict=false, unknown elements are skipped instead of failing the parse.
 */
package tv.nornevan.model.home.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class HomeAPIResponse {

    @Element(name = "item_startidx", required = false)
    private String itemStartidx;

    /**
     * Starts as an empty list rather than null.
     */
    @ElementList(name = "items", required = false)
    private List<HomeItemBean> items = new ArrayList<>();

    @Element(name = "items_link", required = false)
    private String itemsLink;

    /**
     * Required, like version: a document that lacks page or version fails to parse.
     */
    @Element
    private PageBean page;

    @Element(name = "total_items", required = false)
    private String totalItems;

    @Element
    private String version;

    public String getItemStartidx() {
        return itemStartidx;
    }

    public List<HomeItemBean> getItems() {
        return items;
    }

    public String getItemsLink() {
        return itemsLink;
    }

    public PageBean getPage() {
        return page;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public String getVersion() {
        return version;
    }


}
