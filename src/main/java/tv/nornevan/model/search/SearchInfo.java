/*
 * Simple XML mapping of paging details from a tier_info root. All three elements are required and
 * the root is strict, so a missing or extra element makes deserialization fail.
 */
package tv.nornevan.model.search;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tier_info")
public class SearchInfo {
    @Element
    private String item_startidx;
    @Element
    private String items_link;
    @Element
    private String total_items;

    public String getItem_startidx(){return item_startidx;}
    public String getItems_link(){return items_link;}
    public String getTotal_items(){return total_items;}
}
