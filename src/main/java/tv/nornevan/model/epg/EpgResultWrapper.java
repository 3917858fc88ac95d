/*
 * Top of the live guide feed: the xml root wraps an optional items element that holds one item.
 */
package tv.nornevan.model.epg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class EpgResultWrapper {

	@Element(required = false, name = "items")
	private EpgResultLive resultLive;

	public EpgResultLive getResultLive() {
		return resultLive;
	}

}
