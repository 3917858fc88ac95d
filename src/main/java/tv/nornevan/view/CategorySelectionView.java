/*
 * Callbacks a category selection screen implements to receive genre lists, a single language
 * response and a popup, and to supply its Context.
 */
package tv.nornevan.view;

import android.content.Context;

import java.util.ArrayList;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;

public interface CategorySelectionView {
  Context getContext();
  void showGenres(ArrayList<LanguagesAPIResponse> response2);
  void showLanguageResponse(LanguagesAPIResponse description);
  void showPopup(PageBean.PopupBean popup);

}
