/*
 * Top-level <xml> binding for the carousel reply. Version and data are both required, and other
 * children are ignored because strict is off.
 */
package tv.nornevan.model.home.carousel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class CarouselAPIResponse {


    @Element
    private String version;

    @Element(name = "data")
    private CarouselDataBean data;


    public CarouselDataBean getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }
}
