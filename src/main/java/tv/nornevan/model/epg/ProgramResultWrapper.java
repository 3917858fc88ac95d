/*
 * Binds the program listings feed for Simple XML: the xml root holds a mandatory program_listings
 * list of days, each with a date, a count and a list of programs. Programs carry the parsed text
 * plus two flags, empty and isProgramBlock, which have no XML annotation, so parsing leaves them
 * false and only the setters change them. Time values come out two ways: getTime and getEnd_time
 * convert through DateUtils.to12Hour, while getTimeEx and getTimeExEnd give the raw text.
 */
package tv.nornevan.model.epg;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import tv.nornevan.format.DateUtils;

// xml/program_listings/program_listing
@Root(strict = false, name = "xml")
public class ProgramResultWrapper {

	@ElementList(name = ("program_listings"))
	private List<ItemBean> items;

	public List<ItemBean> getItems() {
		return items;
	}

	public void setItems(List<ItemBean> items) {
		this.items = items;
	}

	@Root(name = "program_listing", strict = false)
	public static class ItemBean {
		@Element(required = false, name = "date")
		private String date;
		/**
		 * Mandatory under Simple XML's default, so a listing without a programs element fails to
		 * parse.
		 */
		@ElementList
		private List<ProgramBean> programs;
		/**
		 * The count is kept as text.
		 */
		@Element(required = false, name = "total_items")
		private String total_items;

		public String getDate() {
			return date;
		}

		public List<ProgramBean> getPrograms() {
			return programs;
		}

		public String getTotal_items() {
			return total_items;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setPrograms(List<ProgramBean> programs) {
			this.programs = programs;
		}

		public void setTotal_items(String total_items) {
			this.total_items = total_items;
		}

		@Root(name = "program", strict = false)
		public static class ProgramBean {

			@Element(required = false, name = "end_time")
			private String end_time;
			@Element(required = false, name = "image")
			private String image;
			/**
			 * Not bound to XML; it stays false until setEmpty is called.
			 */
			private boolean empty;
			@Element(required = false, name = "info")
			private String info;
			/**
			 * Also unbound from XML and false by default.
			 */
			private boolean isProgramBlock;
			@Element(required = false, name = "time")
			private String time;

			@Element(required = false, name = "title")
			private String title;

			public String getEnd_time() {
				return DateUtils.to12Hour(end_time);
			}

			public String getImage() {
				return image;
			}

			public String getInfo() {
				return info;
			}

			/**
			 * Converted on each read; use getTimeEx when the stored text is needed, for example to
			 * parse or compare times.
			 */
			public String getTime() {
				return DateUtils.to12Hour(time);
			}

			/** Returns the start time as parsed, without conversion. */
			public String getTimeEx() {
				return this.time;
			}

			/** Returns the end time as parsed, without conversion. */
			public String getTimeExEnd() {
				return this.end_time;
			}

			public String getTitle() {
				return title;
			}

			public boolean isEmpty() {
				return empty;
			}

			public boolean isProgramBlock() {
				return isProgramBlock;
			}

			public void setEmpty(boolean empty) {
				this.empty = empty;
			}

			public void setEnd_time(String end_time) {
				this.end_time = end_time;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public void setInfo(String info) {
				this.info = info;
			}

			public void setProgramBlock(boolean isProgramBlock) {
				this.isProgramBlock = isProgramBlock;
			}

			public void setTime(String time) {
				this.time = time;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}

	}
}
