/*
 * Process-wide singleton that holds the home API response and the current page and section
 * selection, so screens share these values without passing them in intents. BaseHeaderActivity
 * reads the home response from here to build its tabs. Every field lives as long as the process
 * and changes only through its setter. The string fields start empty, except categoryName and
 * genreName, which start null, and the object fields stay null until they are set.
 */
package tv.nornevan.prefs;

import tv.nornevan.model.home.Preferred_content_options;
import tv.nornevan.model.home.response.HomeAPIResponse;

public class HomeConfig {
    private static HomeConfig instance = null;

    private Preferred_content_options preferredOptions;
    private HomeAPIResponse homeResponse;
    private String pageTitle="";
    private String sectionName = "";
    private String sectionKey = "";
    private String sectionId="";
    private String sectionType="";
    private String sectionSlug = "";
    private String filterTag="";
    private String filterValue="";
    private String pageSize="22";
    private String apiKey="";
    private String categoryName;
    private String genreName;
    /**
     * The grid starts at three columns until setGridColumns changes it.
     */
    private int gridColumns=3;
    /**
     * Private, so the only instance comes from getInstance.
     */
    private HomeConfig() {

    }

    /**
     * Creates the instance on the first call; every later call returns the same object.
     */
    public static HomeConfig getInstance(){
        if (instance == null){
            instance = new HomeConfig();
        }
        return instance;
    }

    /**
     * Unlike getInstance, this never creates the object: it returns null if getInstance has not
     * run yet, so callers can check whether the configuration exists.
     */
    public static HomeConfig peekInstance(){
        return instance;
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setPreferredOptions(Preferred_content_options preferredOptions) {
        this.preferredOptions = preferredOptions;
    }

    public void setHomeResponse(HomeAPIResponse homeResponse) {
        this.homeResponse = homeResponse;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }



    public String getGenreName() {
        return genreName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public String getCategoryName() {
        return categoryName;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public Preferred_content_options getPreferredOptions() {
        return preferredOptions;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionKey(String sectionKey) {
        this.sectionKey = sectionKey;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setSectionSlug(String sectionSlug) {
        this.sectionSlug = sectionSlug;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
    public String getPageTitle() {
        return pageTitle;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionKey() {
        return sectionKey;
    }

    public String getSectionId() {
        return sectionId;
    }

    /**
     * Null until setHomeResponse is called; in that state buildHeaderOptions adds no tabs.
     */
    public HomeAPIResponse getHomeResponse() {
        return homeResponse;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getSectionSlug() {
        return sectionSlug;
    }
}
