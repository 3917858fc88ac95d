/*
 * Simple XML model for the page element of a home response. It holds an optional page id, playlist
 * URL, search links and ticker, plus a view that must be present. Search links and ticker are bean
 * types from other packages, parsed as nested elements.
 */
package tv.nornevan.model.home.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import tv.nornevan.model.categoryselection.PageBean.TickerBean;
import tv.nornevan.model.home.SearchLinksBean;

@Root(name = "page", strict = false)
public class PageBean {

    @Element(name = "page_id", required = false)
    private String pageId;

    @Element(name = "playlist_url", required = false)
    private String playlistUrl;

    @Element(name = "search_links", required = false)
    private SearchLinksBean searchLinks;

    @Element(name = "ticker", required = false)
    private TickerBean ticker;

    @Element
    private String view;

    public String getPageId() {
        return pageId;
    }

    public String getPlaylistUrl() {
        return playlistUrl;
    }

    public SearchLinksBean getSearchLinks() {
        return searchLinks;
    }

    public TickerBean getTicker() {
        return ticker;
    }

    /**
     * This is the only setter, so ticker is the one field a caller can replace after parsing.
     */
    public void setTicker(TickerBean ticker) {
        this.ticker = ticker;
    }

    public String getView() {
        return view;
    }

}
