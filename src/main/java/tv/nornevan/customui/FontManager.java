package tv.nornevan.customui;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import tv.nornevan.base.BaseApplication;

/**
 * Typefaces from the assets fonts folder, registered under short keys. Each is created on its
 * first lookup and kept.
 */
public class FontManager {
    private static FontManager instance;
    private final Map<String, String> fontFiles = new HashMap<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void registerFont(String key, String assetFileName) {
        fontFiles.put(key, assetFileName);
    }

    /**
     * Returns null for a key that was never registered, which leaves a view's default typeface.
     */
    public synchronized Typeface getTypeface(String key) {
        Typeface typeface = typefaces.get(key);
        if (typeface == null && fontFiles.containsKey(key)) {
            typeface = Typeface.createFromAsset(BaseApplication.getAppContext().getAssets(), "fonts/" + fontFiles.get(key));
            typefaces.put(key, typeface);
        }
        return typeface;
    }
}
