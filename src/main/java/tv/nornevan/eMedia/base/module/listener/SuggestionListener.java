/*
 * Called with the clicked view and its suggestion text.
 */
package tv.nornevan.eMedia.base.module.listener;

import android.view.View;

public interface SuggestionListener {
    void onSuggestionClicked(View view, String suggestion);
}
