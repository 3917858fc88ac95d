/*
 * Process-wide singleton for session values: a settings map and the language the user picked. Both
 * start null, and each holds the exact reference passed to its setter, so changes made to a map
 * after it is passed in show up through getSettingsMap.
 */
package tv.nornevan.prefs;

import java.util.HashMap;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;

public class SessionState {
    private static SessionState instance;
    private HashMap<String,String> settingsMap;
    private LanguagesAPIResponse selectedLanguage;
    public static SessionState getInstance(){
        if(instance==null){
            instance = new SessionState();
        }
        return instance;
    }

    public void setSettingsMap(HashMap<String, String> settingsMap) {
        this.settingsMap = settingsMap;
    }
    public void setSelectedLanguage(LanguagesAPIResponse selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public LanguagesAPIResponse getSelectedLanguage() {
        return selectedLanguage;
    }

    public HashMap<String, String> getSettingsMap() {
        return settingsMap;
    }
}
