/*
 * Maps one playlist entry for Simple XML: an optional type attribute and an optional Ref child
 * element, each null when absent.
 */
package tv.nornevan.model.dag;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Entry/Entry", strict=false)
public class EntryBean {
	
    @Attribute(required = false)
    private String type;
    @Element(required=false)
    private String Ref;
    
    
    public String getRef() {
		return Ref;
	}

	public String getType() {
        return type;
    }

}
