/*
 * Maps one live item from an XML feed for Simple XML: a Channels child plus optional text fields
 * such as name, image and play URL, and the links to its guide and program listings. Every element
 * is optional and unknown elements are ignored, so any getter may return null.
 */
package tv.nornevan.model.epg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import tv.nornevan.model.video.Channels;

@Root(name = "item", strict = false)
public class EPGLiveItems {

	@Element(required = false, name = ("channels"))
	private Channels channels;
	@Element(required = false)
	private String epg_link_v2;
	@Element(required = false)
	private String id;
	@Element(required = false)
	private String item_image;
	@Element(required = false)
	private String name;
	@Element(required = false)
	private String play_url;
	@Element(required = false)
	private String program_listings_link;
	@Element(required = false)
	private String total_items;

	public Channels getChannels() {
		return channels;
	}

	public String getEpg_link_v2() {
		return epg_link_v2;
	}

	public String getId() {
		return id;
	}

	public String getItem_image() {
		return item_image;
	}

	public String getName() {
		return name;
	}

	public String getPlay_url() {
		return play_url;
	}

	public String getProgram_listings_link() {
		return program_listings_link;
	}

	public String getTotal_items() {
		return total_items;
	}

}
