/*
 * Root of the initial <xml> reply. Version and data are both required, and because the root is
 * strict by default, no other child may appear.
 */
package tv.nornevan.model.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml")
public class InitialAPIResponse {

    @Element
    private String version;

    @Element
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }
}
