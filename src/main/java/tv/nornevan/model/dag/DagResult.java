package tv.nornevan.model.dag;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="DAGPlaylist", strict=false)
public class DagResult {
	
	/**
	 * Entry elements sit directly under DAGPlaylist with no wrapping list element; strict=false
	 * lets unknown elements pass unparsed.
	 */
	@ElementList(entry = "Entry", inline = true, required=false)
	private List<EntryBean> entryBean;
	@Element(required = false)
	private String type;

	/**
	 * Returns the parsed playlist entries, or null when none were present.
	 */
	public List<EntryBean> getEntryBean() {
		return this.entryBean;
	}

	public String getType() {
		return this.type;
	}

}
