/*
 * Simple XML wrapper whose xml root holds an optional tickers element; tickers stays null when
 * that element is absent.
 */
package tv.nornevan.model.home.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml",strict = false)
public class TickerApiResponse {

    @Element(required = false)
    public Tickers tickers;

    public Tickers getTickers() {
        return tickers;
    }

    public void setTickers(Tickers tickers) {
        this.tickers = tickers;
    }
}
