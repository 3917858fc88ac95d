/*
 * Small helpers for screen units, the soft keyboard, deleting a directory tree and lowercasing
 * page types; none of them keeps state.
 */
package tv.nornevan.eMedia.loader;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Locale;

public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        // 3 dp at density 1.5 gives 4.5, which the cast truncates to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        // With nothing focused, the decor view's token is used, so the keyboard can still be
        // hidden.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void deleteRecursively(File file) {
        // listFiles gives null for a plain file, which ends the recursion there; children are
        // removed first because a directory must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        file.delete();
    }

    /** "LIVE" gives "live": the master type that eMedia items of a page type are stored under. */
    public static String toMasterType(String pageType) {
        // Locale.ROOT keeps the result the same under every device locale, so a Turkish locale,
        // for example, produces no dotless i.
        return pageType == null ? null : pageType.toLowerCase(Locale.ROOT);
    }
}
