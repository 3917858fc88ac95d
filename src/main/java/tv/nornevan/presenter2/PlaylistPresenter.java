/*
 * Loads category content for a view. It turns one language or section response into one request
 * per item and collects the replies before showing them. handleLanguages sets expectedCount and
 * starts the requests. Each reply goes through mergeResults, which adds it to receivedCount and
 * calls showGenres once the two counts match. genreMode picks what is shown: true shows every
 * non-empty reply in arrival order, and false shows filteredResponses, rebuilt in the order of
 * sectionTitles. The constructor loads the saved initial response and the device id, which the api
 * calls pass along.
 */
package tv.nornevan.presenter2;

import java.util.ArrayList;

import tv.nornevan.presenter.CategoryPresenter;
import tv.nornevan.base.BasePresenter;
import tv.nornevan.crypto.AppState;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.view.CategorySelectionView;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;

public class PlaylistPresenter extends BasePresenter {
    /**
     * Holds every non-empty reply in arrival order. It is recreated by loadGenre and
     * handleLanguages, and mergeResults needs one of them to have run first.
     */
    private ArrayList<LanguagesAPIResponse> languageResponses;
    private ArrayList<String> itemNames;
    private ArrayList<String> sectionTitles;//All section titles from view-Items playlist links
    /**
     * Overwritten by each youtube item in handleLanguages, so after the loop it holds the last
     * such item's ids, which loadYoutubePlaylists then searches.
     */
    private String[] youtubeIds;//All youtube playlist ID's
    private String[] dailyMotionIds;
    /**
     * Set by loadGenreWithSection and read by the viewItems branch of handleLanguages.
     */
    private SectionGenreItemBean selectedGenre;//Temp holder while clicking List
    /*Holds Results*/
    private ArrayList<LanguagesAPIResponse> filteredResponses;
    private CategorySelectionView view;
    private CategoryPresenter api;
    private String deviceId;
    private String languageId = "";
    private InitialAPIResponse initialResponse;
    private boolean pending = false;
    /*Validation Flags*/
    private boolean genreMode;
    /**
     * Counts every reply, including null or empty ones, so the display still fires when some items
     * return nothing.
     */
    private int receivedCount;
    private int expectedCount;

    public PlaylistPresenter(CategorySelectionView view) {
        filteredResponses = new ArrayList<>();
        selectedGenre = null;
        pending = false;
        languageId = "";
        genreMode = false;
        expectedCount = receivedCount = 0; // by default
        this.view = view;
        api = new CategoryPresenter(this);
        this.api.attachContext(this.view.getContext());
        deviceId = ScreenUtils.getDeviceId(view.getContext());
        initialResponse = PreferenceStore.getInstance(this.view.getContext()).loadInitialResponse("InitialAPIResponse");
        languageId = PreferenceStore.getInstance(this.view.getContext()).getString("languageIdLive");
    }

    private void clearResults() {
        if (filteredResponses != null && filteredResponses.size() > 0)
            filteredResponses.clear();
    }

    public void loadGenre(int countryCode, String filterValue, boolean filterEnabled) {
        genreMode = true;
        languageResponses = new ArrayList<>();
        // Sets up for a single reply, shown in arrival order.
        expectedCount = 1;
        receivedCount = 0;
        Logger.log("Genre api called ");
        api.loadPagination(countryCode, initialResponse, filterValue, deviceId);
    }

    public void loadGenreWithSection(int countryCode, String filterValue, boolean filterEnabled, SectionGenreItemBean genreItems, boolean emedia) {
        Logger.log("Genre api called ");
        selectedGenre = genreItems;
        api.loadGenre(countryCode, initialResponse, filterValue, deviceId, selectedGenre, emedia);
    }

    public void loadLanguages(String url) {
        genreMode = false;
        api.loadLanguages(initialResponse, url, deviceId);
    }

    public void loadSection(String mainUrl, SectionGenreItemBean genreItems, boolean addEMediaKey) {
        genreMode = false;
        api.loadSectionGenre(initialResponse, mainUrl, deviceId, genreItems, addEMediaKey);
    }

    public void deliverLanguages(LanguagesAPIResponse languagesResponse) {
        // The response goes straight to the view without being counted, after any filtered results
        // are dropped.
        clearResults();
        view.showLanguageResponse(languagesResponse);
    }

    public void markReceived() {
        receivedCount++;
    }

    public void loadDailyMotion(String mainUrl) {
        api.loadCountryContent(initialResponse, mainUrl, deviceId);
    }


    public void handleLanguages(LanguagesAPIResponse languagesResponse) {
        genreMode = false;
        itemNames = new ArrayList<String>();
        receivedCount = 0;
        // A null or empty item list shows null genres and stops. receivedCount has already been
        // reset, but expectedCount keeps its earlier value.
        if (languagesResponse == null || languagesResponse.getIniItems() == null || languagesResponse.getIniItems().getItems() == null || languagesResponse.getIniItems().getItems().size() == 0) {
            view.showGenres((ArrayList<LanguagesAPIResponse>) null);
            return;
        }

        expectedCount = languagesResponse.getIniItems().getItems().size();
        sectionTitles = new ArrayList<>();
        String type;
        String title;
        if (languagesResponse.getPage() != null) {
            view.showPopup(languagesResponse.getPage().getPopup());
        }
        languageResponses = new ArrayList<>();

        // For a viewItems response with a remembered genre, the response itself is the only
        // result: it has one title (the genre name) and expectedCount 1, and it is merged right
        // away.
        if (languagesResponse.getType() != null && languagesResponse.getType().equalsIgnoreCase("viewItems") && selectedGenre != null) {
            sectionTitles.add(selectedGenre.getName());
            itemNames.add(selectedGenre.getName());
            LanguagesAPIResponse languagesAPIResponse = new LanguagesAPIResponse();
            languagesAPIResponse.setIniItems(languagesResponse.getIniItems());
            expectedCount = 1;
            mergeResults(languagesResponse);


        } else {
            Logger.log("Playlist ID  size " + languagesResponse.getIniItems().getItems().size());

            // Each item starts exactly one request. A youtube or dailyMotion item asks only for
            // the first comma-separated playlist id and passes the id count, so "a,b,c" loads "a"
            // with 3. Other items load their link as a section. Titles are recorded in item order,
            // which sets the later display order.
            for (int i = 0; i < languagesResponse.getIniItems().getItems().size(); i++) {
                itemNames.add(languagesResponse.getIniItems().getItems().get(i).getName());
                SectionGenreItemBean bean = (SectionGenreItemBean) languagesResponse.getIniItems().getItems().get(i);
                type = bean.getType();
                title = bean.getName();
                sectionTitles.add(title);
                if (type.equalsIgnoreCase("youtubePlaylist")) {
                    youtubeIds = bean.getPlaylistId().split(",");
                    Logger.log("Playlist ID  youtube " + youtubeIds.length);
                    api.loadYouTubeVideos(youtubeIds[0], title, youtubeIds.length);
                } else if (type.equalsIgnoreCase("dailyMotionPlaylist")) {
                    dailyMotionIds = bean.getPlaylistId().split(",");
                    api.loadDailyMotionVideos(dailyMotionIds[0], title, dailyMotionIds.length);
                } else {
                    loadSection(languagesResponse.getIniItems().getItems().get(i).getPlayLink_OR_Link(), (SectionGenreItemBean) languagesResponse.getIniItems().getItems().get(i), languagesResponse.getIniItems().getItems().get(i).isEMedia());
                }
            }
        }


    }

    public void loadYoutubePlaylists(String categoryId) {
        genreMode = true;
        receivedCount = 0;
        // Uses the number of stored ids, so three ids need three merges before showGenres fires.
        expectedCount = youtubeIds.length;
        for (String id : youtubeIds) {
            api.searchYouTubeVideos(id, "YouTube", categoryId);
        }
    }

    public void mergeResults(LanguagesAPIResponse languageResponse) {
        // Counted before anything else, so a null or empty reply still moves the batch toward
        // display.
        markReceived();
        if (languageResponse == null)
            languageResponse = new LanguagesAPIResponse();

        /*Clears the List when One Single History received*/
        if (!genreMode && receivedCount <= 1) {
            clearResults();
        }

        if (languageResponse.getIniItems() != null && languageResponse.getIniItems().getItems() != null
                && languageResponse.getIniItems().getItems().size() != 0) {
            languageResponses.add(languageResponse);
            /*
             * Sorting ArrayList
             * */
            if (!genreMode) {
                clearResults();
                // Rebuilds filteredResponses from scratch on each reply. It walks sectionTitles in
                // order and adds each response whose page title matches, ignoring case. For
                // example, titles [News, Sports] with Sports arriving first give [News, Sports]
                // once both are in.
                for (int i = 0; i < sectionTitles.size(); i++) {
                    for (int j = 0; j < languageResponses.size(); j++) {
                        if (sectionTitles.get(i).equalsIgnoreCase(languageResponses.get(j).getPage().getPage_title().getTitle())) {

                            // For the flix app title, a response whose first item is eMedia gets "
                            // (eMedia)" appended once. The matching sectionTitles entry is
                            // replaced with the new title so that later rebuilds still match it.
                            if (AppState.appTitle.equalsIgnoreCase("flix")) {
                                if (languageResponses.get(j).getIniItems().getItems().get(0).isEMedia()) {
                                    if (!languageResponses.get(j).getPage().getPage_title().getTitle().contains("(eMedia)")) {
                                        languageResponses.get(j).getPage().getPage_title().setTitle(languageResponses.get(j).getPage().getPage_title().getTitle() + " (eMedia)");
                                        sectionTitles.remove(i);
                                        sectionTitles.add(i, languageResponses.get(j).getPage().getPage_title().getTitle());
                                    }
                                }
                            }
                            filteredResponses.add(languageResponses.get(j));
                        }
                    }
                }
            }
        }

        // Shows results only when the counts are equal, for example on the third reply of three. A
        // reply beyond the expected count shows nothing.
        if (expectedCount == receivedCount) {
            view.showGenres(genreMode ? languageResponses : filteredResponses);
        }


    }
}
