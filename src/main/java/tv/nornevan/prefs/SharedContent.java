/*
 * Process-wide singleton that hands lists between screens: two video item lists, the section-genre
 * items and the languages, each null until its setter is called. The setters store the caller's
 * list reference, so later edits to that list are seen by every reader.
 */
package tv.nornevan.prefs;

import java.util.List;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.model.youtube.YouTubeItem;

public class SharedContent {

    private List<YouTubeItem> youTubeItems;
    private List<DailyMotionItem> dailyMotionItems;
    /**
     * These lists are separate from the fields with the same names on BaseApplication; setting one
     * does not update the other.
     */
    private List<SectionGenreItemBean> sectionGenreItems;
    private static SharedContent instance = null;
    private List<LanguagesAPIResponse> languages;
    /**
     * Private, so the one instance is created only by getInstance on first use.
     */
    private SharedContent() {

    }

    public static SharedContent getInstance(){
        if (instance == null){
            instance = new SharedContent();
        }
        return instance;
    }

    public List<YouTubeItem> getYouTubeItems() {
        return youTubeItems;
    }

    public void setLanguages(List<LanguagesAPIResponse> languages) {
        this.languages = languages;
    }

    public List<DailyMotionItem> getDailyMotionItems() {
        return dailyMotionItems;
    }

    public void setYouTubeItems(List<YouTubeItem> youTubeItems) {
        this.youTubeItems = youTubeItems;
    }

    public void setDailyMotionItems(List<DailyMotionItem> dailyMotionItems) {
        this.dailyMotionItems = dailyMotionItems;
    }

    public List<SectionGenreItemBean> getSectionGenreItems() {
        return sectionGenreItems;
    }

    public void setSectionGenreItems(List<SectionGenreItemBean> sectionGenreItems) {
        this.sectionGenreItems = sectionGenreItems;
    }
}
