package tv.nornevan.eMedia.tracking;

import android.util.Log;

/**
 * Usage tracking of the eMedia sections. No tracking service is part of this build: the events
 * only go to the log.
 */
public class Tracker {
    private static final String TAG = "eMediaTracker";

    public static void startSection(String section) {
        Log.d(TAG, "section " + section);
    }

    public static void trackItem(String type, String id) {
        Log.d(TAG, "item " + type + " " + id);
    }
}
