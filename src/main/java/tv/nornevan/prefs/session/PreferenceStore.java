/*
 * Key-value storage over Android SharedPreferences, plus Gson serialization of the initial API
 * response. A single editor is created with the instance and reused by every write. The put
 * methods use commit, which writes synchronously, while remove uses apply, which writes in the
 * background.
 */
package tv.nornevan.prefs.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import tv.nornevan.model.home.InitialAPIResponse;

/**
 * Single wrapper over the private preferences file "nornevan_tv_preference". Only the context passed
 * on the first getInstance call is used; later contexts are ignored.
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("nornevan_tv_preference", Context.MODE_PRIVATE);
        editor = prefs.edit();

    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /**
     * A missing key reads as an empty string here, as false in getBoolean and as 0 in getInt, so
     * an absent value cannot be told apart from a stored default.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOrDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * commit writes to disk before it returns, so calling this on the main thread blocks until the
     * file is written.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }
    // Always stored under a fixed key; the key argument is ignored.
    public void saveInitialResponse(String key, InitialAPIResponse response){
            // Serializes the whole response to JSON and stores it as one string.
            Gson gson = new Gson();
            String json = gson.toJson(response);
            editor.putString("MyObject", json);
            editor.commit();
    }
    public InitialAPIResponse loadInitialResponse(String key){
        Gson gson = new Gson();
        // If nothing was saved, the default is an empty string, which Gson turns into null rather
        // than an object, so callers must handle a null result.
        String json = prefs.getString("MyObject", "");
        InitialAPIResponse home= gson.fromJson(json, InitialAPIResponse.class);
        return home;
    }
}
