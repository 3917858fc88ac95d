/*
 * Callback interface that hands a loaded languages API response to whoever requested it.
 */
package tv.nornevan.eMedia.callbacks;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;

public interface LanguagesListener {
	void onLanguagesLoaded(LanguagesAPIResponse languagesObj);
}
