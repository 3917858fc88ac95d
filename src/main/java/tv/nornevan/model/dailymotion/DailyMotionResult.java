/*
 * Wraps one page of a Dailymotion JSON list response, holding the paging fields and the
 * DailyMotionItem entries that Gson deserializes.
 */
package tv.nornevan.model.dailymotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Element;

public class DailyMotionResult {

	@Expose
	@SerializedName("explicit")
	private String explicit;

	/**
	 * Boxed, so it stays null when the key is absent instead of defaulting to false.
	 */
	@Expose
	@SerializedName("has_more")
	private Boolean hasMore;

	@Expose
	@SerializedName("limit")
	private String limit;

	@Expose
	@SerializedName("list")
	private List<DailyMotionItem> list = null;

	@Expose
	@SerializedName("page")
	private int page;

	/**
	 * Also annotated for Simple XML; the initializer keeps it at 0 when the value is missing.
	 */
	@Element(name = "total", required = false)
	@Expose
	@SerializedName("total")
	private int total = 0;

	public String getExplicit() {
		return explicit;
	}

	public Boolean getHasMore() {
		return hasMore;
	}

	public String getLimit() {
		return limit;
	}

	public List<DailyMotionItem> getList() {
		return list;
	}

	public int getPage() {
		return page;
	}

	public int getTotal() {
		return total;
	}

}
