/*
 * Carries one page of items from a paginated response: where the page starts, how many items exist
 * in total, the links for fetching more, and the items themselves. Each of these is bound from an
 * optional XML element on a lenient root.
 */
package tv.nornevan.model.categoryselection;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class PaginationItemInfoResult {
	
	/**
	 * Stays 0 when absent, so a missing start index looks the same as a page starting at item 0. A
	 * non-numeric value makes deserialization throw.
	 */
	@Element(required = false)
	private int item_startidx;
	@Element(required = false)
	private String channel_list;
	@Element(required = false)
	private String electronic_program_guide;
	@Element(required = false)
	private String items_link;
	@Element(required = false)
	private int total_items;
	/**
	 * Null, not empty, when no items element is present, so callers must check before iterating.
	 */
	@ElementList(required = false)
	private List<SectionGenreItemBean> items;




	public String getChannel_list() {
		return channel_list;
	}

	public String getElectronic_program_guide() {
		return electronic_program_guide;
	}

	public int getItem_startidx() {
		return item_startidx;
	}

	public List<SectionGenreItemBean> getItems() {
		return items;
	}

	public String getItems_link() {
		return items_link;
	}

	public int getTotal_items() {
		return total_items;
	}

	public void setChannel_list(String channel_list) {
		this.channel_list = channel_list;
	}

	public void setElectronic_program_guide(String electronic_program_guide) {
		this.electronic_program_guide = electronic_program_guide;
	}

	public void setItem_startidx(int item_startidx) {
		this.item_startidx = item_startidx;
	}

	public void setItems(List<SectionGenreItemBean> items) {
		this.items = items;
	}

	public void setItems_link(String items_link) {
		this.items_link = items_link;
	}

	public void setTotal_items(int total_items) {
		this.total_items = total_items;
	}

}
