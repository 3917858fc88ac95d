/*
 * Maps the items element to its single optional item child, which is null when missing.
 */
package tv.nornevan.model.epg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "items", strict = false)
public class EpgResultLive {
	@Element(required = false, name = "item")
	private EPGLiveItems item;

	public EPGLiveItems getItem() {
		return item;
	}

}
