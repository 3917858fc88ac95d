/*
 * Collects the text of ticker elements into a list of strings.
 */
package tv.nornevan.model.home.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tickers", strict = false)
public class Tickers {

    /**
     * Inline: entries sit directly under tickers without a wrapping element, and the field starts
     * as null.
     */
    @ElementList(data = false, empty = true, entry = "ticker", inline = true, name = "ticker",required = false)
    public List<String> ticker;


    public List<String> getTicker() {
        return ticker;
    }
}
