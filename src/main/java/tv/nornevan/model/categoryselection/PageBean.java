/*
 * Describes the page block of a response: status text, links to channel lists, listings and
 * search, and nested beans for a popup, ticker, tier grid, view info, logo and title. Simple fills
 * each field from the XML element with the same name, and the lenient root lets unknown elements
 * pass without error. Every element is optional, so any getter may return null when the response
 * leaves that element out. Numeric-looking values such as epg_max_item are kept as raw text, which
 * leaves parsing, and handling its failures, to the caller.
 */
package tv.nornevan.model.categoryselection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "page", strict = false)
public class PageBean {

    @Element(required = false)
    private String status;

    @Element(required = false)
    private String channel_list;

    /**
     * The link text is passed on as given; no URL check is made.
     */
    @Element(required = false)
    private String program_listings_link;

    /**
     * Stored as text, for example "20". A caller must convert it, for instance with
     * Integer.parseInt, and must handle null and non-numeric values.
     */
    @Element(required = false)
    private String epg_max_item;

    @Element(required = false)
    private String epg_link;

    /**
     * A flag kept as text; comparing it against any value is left to the caller.
     */
    @Element(required = false)
    private String geofilter_allowed;

    /**
     * The identifier is kept as text and is null when the element is missing.
     */
    @Element(required = false)
    private String page_id;

    /**
     * Separate from the top-level view element of the response that holds this page; both can be
     * present at once.
     */
    @Element(required = false)
    private String view;

    /**
     * Parsed from the popup child element. Its empty-string defaults apply only when the popup
     * element itself is present; otherwise this field is null.
     */
    @Element(name = "popup", required = false)
    private PopupBean popup;


    @Element(name = "ticker", required = false)
    private TickerBean ticker;


    /**
     * Element names are matched case-sensitively, so the XML must spell MatrixTier with a capital
     * M.
     */
    @Element(name = "MatrixTier", required = false)
    private MatrixTierBean MatrixTier;

    @Element(name = "view_info", required = false)
    private ViewInfoBean view_info;

    @Element(name = "topright_logo", required = false)
    private ToprightLogoBean topright_logo;

    @Element(name = "page_title", required = false)
    private PageTitleBean page_title;

    @Element(name = "search_links", required = false)
    private SearchLinksBean search_links;


    public String getChannel_list() {
        return channel_list;
    }

    public String getEpg_link() {
        return epg_link;
    }

    public String getEpg_max_item() {
        return epg_max_item;
    }

    public String getGeofilter_allowed() {
        return geofilter_allowed;
    }

    public MatrixTierBean getMatrixTier() {
        return MatrixTier;
    }


    public String getPage_id() {
        return page_id;
    }

    public PageTitleBean getPage_title() {
        return page_title;
    }

    public PopupBean getPopup() {
        return popup;
    }

    public String getProgram_listings_link() {
        return program_listings_link;
    }

    public SearchLinksBean getSearch_links() {
        return search_links;
    }


    /**
     * Returns the raw status text without normalising it, so comparisons must match the exact case
     * received.
     */
    public String getStatus() {
        return status;
    }

    public TickerBean getTicker() {
        return ticker;
    }

    public ToprightLogoBean getTopright_logo() {
        return topright_logo;
    }


    public String getView() {
        return view;
    }

    public ViewInfoBean getView_info() {
        return view_info;
    }

    public void setEpg_link(String epg_link) {
        this.epg_link = epg_link;
    }

    public void setEpg_max_item(String epg_max_item) {
        this.epg_max_item = epg_max_item;
    }

    public void setGeofilter_allowed(String geofilter_allowed) {
        this.geofilter_allowed = geofilter_allowed;
    }

    /**
     * Assigns without this because the capitalized field name differs from the parameter name.
     */
    public void setMatrixTier(MatrixTierBean matrixTier) {
        MatrixTier = matrixTier;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPage_title(PageTitleBean page_title) {
        this.page_title = page_title;
    }

    public void setPopup(PopupBean popup) {
        this.popup = popup;
    }

    public void setProgram_listings_link(String program_listings_link) {
        this.program_listings_link = program_listings_link;
    }

    public void setSearch_links(SearchLinksBean search_links) {
        this.search_links = search_links;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicker(TickerBean ticker) {
        this.ticker = ticker;
    }

    public void setTopright_logo(ToprightLogoBean topright_logo) {
        this.topright_logo = topright_logo;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setView_info(ViewInfoBean view_info) {
        this.view_info = view_info;
    }


    /**
     * The fields default to empty strings, so a popup element missing any child still yields
     * non-null text. Only status can be changed after parsing.
     */
    @Root(name = "popup", strict = false)
    public static class PopupBean {
        @Element(required = false)
        private String status = "";
        @Element(required = false)
        private String type = "";
        @Element(required = false)
        private String message = "";

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    /**
     * Wraps only tier1_type; the lenient root ignores any other view_info children.
     */
    @Root(name = "view_info", strict = false)
    public static class ViewInfoBean {

        @Element(required = false)
        private String tier1_type;

        public String getTier1_type() {
            return tier1_type;
        }

        public void setTier1_type(String tier1_type) {
            this.tier1_type = tier1_type;
        }
    }

    /**
     * Holds the logo's image location as plain text, or null when that element is absent.
     */
    @Root(name = "topright_logo", strict = false)
    public static class ToprightLogoBean {
        @Element(required = false)
        private String image_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }

    /**
     * Parsing writes the title field directly, so a parsed title keeps any surrounding whitespace;
     * only setTitle trims it.
     */
    @Root(name = "page_title", strict = false)
    public static class PageTitleBean {
        @Element(required = false)
        private
        String title;

        public String getTitle() {
            return title;
        }

        /**
         * Trims leading and trailing whitespace, so "  News " becomes "News". A null argument
         * throws NullPointerException.
         */
        public void setTitle(String title) {
            this.title = title.trim();
        }
    }

    /**
     * Carries the dropdown_link and results_link texts, either of which may be null.
     */
    @Root(name = "search_links", strict = false)
    public static class SearchLinksBean {
        @Element(required = false)
        private String dropdown_link;
        @Element(required = false)
        private String results_link;

        public String getDropdown_link() {
            return dropdown_link;
        }

        public String getResults_link() {
            return results_link;
        }

        public void setDropdown_link(String dropdown_link) {
            this.dropdown_link = dropdown_link;
        }

        public void setResults_link(String results_link) {
            this.results_link = results_link;
        }
    }

    /**
     * Wraps the ticker's single link, which is null when missing.
     */
    @Root(name = "ticker", strict = false)
    public static class TickerBean {
        @Element(required = false)
        private String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Describes a grid of content: how many items exist, how many to show, where to load them and
     * the grid shape in item_container. The counts are kept as text.
     */
    @Root(name = "MatrixTier", strict = false)
    public static class MatrixTierBean {

        /**
         * A count kept as text, like max_items. Convert it before doing arithmetic and guard
         * against null.
         */
        @Element(required = false)
        private String total_items;
        @Element(required = false)
        private ItemContainerBean item_container;
        @Element(required = false)
        private String content_type;
        /**
         * A flag kept as text; its accepted values are not checked here.
         */
        @Element(required = false)
        private String playcontinuous;
        @Element(required = false)
        private String max_items;
        @Element(required = false)
        private String items_link;

        public String getContent_type() {
            return content_type;
        }

        public ItemContainerBean getItem_container() {
            return item_container;
        }

        public String getItems_link() {
            return items_link;
        }

        public String getMax_items() {
            return max_items;
        }

        public String getPlaycontinuous() {
            return playcontinuous;
        }

        public String getTotal_items() {
            return total_items;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public void setItem_container(ItemContainerBean item_container) {
            this.item_container = item_container;
        }

        public void setItems_link(String items_link) {
            this.items_link = items_link;
        }

        public void setMax_items(String max_items) {
            this.max_items = max_items;
        }

        public void setPlaycontinuous(String playcontinuous) {
            this.playcontinuous = playcontinuous;
        }

        public void setTotal_items(String total_items) {
            this.total_items = total_items;
        }

        /**
         * Grid dimensions kept as text; for example, cols "4" and rows "2" describe eight slots
         * once parsed and multiplied.
         */
        @Root(name = "item_container", strict = false)
        public static class ItemContainerBean {
            @Element(required = false)
            private String cols;
            @Element(required = false)
            private String rows;

            public String getCols() {
                return cols;
            }

            public String getRows() {
                return rows;
            }

            public void setCols(String cols) {
                this.cols = cols;
            }

            public void setRows(String rows) {
                this.rows = rows;
            }
        }
    }
}
