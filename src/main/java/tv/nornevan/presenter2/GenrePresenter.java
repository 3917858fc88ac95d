/*
 * Loads a genre screen through CategoryPresenter2 and decides when to hand the collected sections
 * to GenreSelectionView. handleFinalResponse sets expectedCount to the number of items and starts
 * one request per item. onSectionLoaded raises completedCount and shows the list once both counts
 * match. isGenreRequest picks what is shown: the raw arrival-order list in first-page mode, or a
 * list reordered to follow sectionNames in section mode. Country code, initial response and
 * language id are read from storage once, in the constructor.
 */
package tv.nornevan.presenter2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.base.BasePresenter;
import tv.nornevan.eMedia.browse.EMediaLink;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.view.GenreSelectionView;
import tv.nornevan.presenter.CategoryPresenter2;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;

public class GenrePresenter extends BasePresenter {


    private GenreSelectionView view9;
    private CategoryPresenter2 api;

    private boolean unusedFlag = false;
    private boolean hasLinkItems = false;
    private String countryCode;
    private InitialAPIResponse initialResponse;
    private String languageId = "";
    /**
     * Set true only by fetchGenreFirstPage. fetchGenreWithSections and refreshSection reset it to
     * false, and handleFinalResponse's link items go through refreshSection too.
     */
    private boolean isGenreRequest = false;
    private ArrayList<LanguagesAPIResponse> genreResponses;
    private ArrayList<LanguagesAPIResponse> filteredResponses = new ArrayList<LanguagesAPIResponse>();
    private ArrayList<SectionGenreItemBean> sectionItems;
    private List<String> sectionNames;
    /**
     * completedCount is public and can also be raised through incrementCount, so outside code can
     * affect when the list is shown.
     */
    private int expectedCount = 0;
   public int completedCount = 0;


    public GenrePresenter(GenreSelectionView view,Context context){

        this.view9 = view;
        api = new CategoryPresenter2(this,context);
        // The value from getDeviceId is stored as countryCode and passed with every request this
        // presenter makes.
        countryCode = ScreenUtils.getDeviceId(view9.getContext());
        // Loaded once here, so every later request reuses this snapshot.
        initialResponse = PreferenceStore.getInstance(view9.getContext()).loadInitialResponse("InitialAPIResponse");
        languageId = PreferenceStore.getInstance(view9.getContext()).getString("languageIdLive");

    }


    public void fetchGenreWithSections(int screenWidth, String genreId, ArrayList<EMediaLink> genreUrls ,boolean useLandscape,boolean isEmedia ){
        Logger.log("Genre api called");

        isGenreRequest = false;
        api.loadGenres(initialResponse,genreId,genreUrls,countryCode,isEmedia);
    }
    /**
     * First-page mode expects exactly one response. After the first onSectionLoaded,
     * completedCount is 1 and equals expectedCount, so the raw genreResponses list is shown.
     */
    public void fetchGenreFirstPage(int screenWidth, String genreId, boolean useLandscape ){
        isGenreRequest = true;

        genreResponses = new ArrayList<>();
        expectedCount = 1;
        completedCount = 0;
        Logger.log("Genre api called ");

        api.loadPagination(screenWidth, initialResponse, genreId, countryCode);
    }
    public void fetchSection(String sectionName, ArrayList<EMediaLink>  emediaLinks, boolean isEmedia){
        api.loadLanguages(initialResponse,sectionName,emediaLinks,countryCode,isEmedia);
    }

    /**
     * Empties the filtered list before passing a single response straight to the view.
     */
    public void showResponse(LanguagesAPIResponse response) {
        if(filteredResponses!=null)
        filteredResponses.clear();
        view9.showGenreResponse(response);
    }

    public void incrementCount() {
        completedCount = completedCount+1;
    }

    public void refreshSection(String sectionName, ArrayList<EMediaLink> genreUrls,boolean isEmedia) {
        isGenreRequest = false;
        api.loadSectionGenres(initialResponse,sectionName,genreUrls,countryCode,isEmedia);
    }
    /**
     * Resets the counters for a new round. With three items, expectedCount becomes 3 and the list
     * is shown only after the third onSectionLoaded. A null or empty response shows null instead.
     */
    public void handleFinalResponse( LanguagesAPIResponse response){
        sectionItems = new ArrayList<>();
        completedCount = 0;
        if(response!=null  && response.getIniItems()!= null && response.getIniItems().getItems() != null && response.getIniItems().getItems().size()!=0) {
            expectedCount = response.getIniItems().getItems().size();
            sectionNames = new ArrayList<>();

            Logger.log("Final API Called count "+expectedCount);
            view9.showGenrePopup(response.getPage().getPopup());                              //param language response popup
            genreResponses = new ArrayList<LanguagesAPIResponse>();
            for (int i = 0; i < response.getIniItems().getItems().size(); i++) {

                sectionItems.add(response.getIniItems().getItems().get(i));
                SectionGenreItemBean genreItemBean = response.getIniItems().getItems().get(i);
                String type = genreItemBean.getType();
                String name = genreItemBean.getName().trim();
                sectionNames.add(name);
                // Playlist ids are comma separated, but only the first id is requested, along with
                // the total count. For example, "a,b,c" requests "a" with 3.
                if(type.equalsIgnoreCase("youtubePlaylist")) {
                    String[] genreList = genreItemBean.getPlaylistId().split(",");
                    api.loadYouTubeVideos(genreList[0],name,genreList.length);
                }
                else if(type.equalsIgnoreCase("dailyMotionPlaylist")) {

                    String[] genreList = genreItemBean.getPlaylistId().split(",");
                    api.loadDailyMotionVideos(genreList[0],name,genreList.length);
                }
                else {

                    // Any other type loads as a link section, which also switches the presenter
                    // into section mode.
                    hasLinkItems = true;
                    refreshSection(genreItemBean.getPlayLink_OR_Link(),genreItemBean.getEMediaLinks(),genreItemBean.isEMedia());
                }

            }
        }
        else{
            view9.showGenreList((ArrayList<LanguagesAPIResponse>) null);
        }

    }

    /**
     * A null response is replaced by an empty one. Empty responses still count toward completion
     * but are not added to genreResponses.
     */
    public void onSectionLoaded(LanguagesAPIResponse genreResponse) {
        completedCount = completedCount + 1;
        LanguagesAPIResponse filteredResponse;
        if(genreResponse == null){
            genreResponse = new LanguagesAPIResponse();
        }
        if(genreResponse!=null && genreResponse.getIniItems()!=null  && genreResponse.getIniItems().getItems()!=null && genreResponse.getIniItems().getItems().size()!=0) {
            genreResponses.add(genreResponse);
            if (!isGenreRequest) {
                if (filteredResponses != null)
                    filteredResponses.clear();
                // Rebuild the list in the order of the section names
                for (int i = 0; i < sectionNames.size(); i++) {
                    for (int j = 0; j < genreResponses.size(); j++) {
                        // When a section is named eMedia, responses whose first item is eMedia get
                        // that name as their page title so the title match below can find them.
                        if (genreResponses.get(j).getIniItems().getItems().get(0).isEMedia() && sectionNames.get(i).equalsIgnoreCase("eMedia"))
                            genreResponses.get(j).getPage().getPage_title().setTitle(sectionNames.get(i));
                        // The match ignores case. A response whose title matches two section names
                        // is added twice.
                        if (sectionNames.get(i).equalsIgnoreCase(genreResponses.get(j).getPage().getPage_title().getTitle())) {
                            filteredResponse = genreResponses.get(j);
                            filteredResponses.add(filteredResponse);
                        }
                    }
                }
            }
        }
        // Equality is required, so the view is updated once per round, and only if the count lands
        // exactly on expectedCount.
        if (expectedCount == completedCount) {

            try {
                // Section names go on the first response. If no non-empty response arrived, the
                // index error is logged and an empty list is shown.
                genreResponses.get(0).setNameStringList(sectionNames);
            } catch (IndexOutOfBoundsException exception){
                Logger.log(exception.getMessage());
            }

            view9.showGenreList((isGenreRequest ? genreResponses : filteredResponses));
        }

    }
}
