/*
 * Implemented by the screen GenrePresenter drives; showGenreList receives null when the final
 * response has no items.
 */
package tv.nornevan.view;

import android.content.Context;

import java.util.ArrayList;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;

public interface GenreSelectionView {
  Context getContext();
  void showGenreList(ArrayList<LanguagesAPIResponse> response2);
  void showGenreResponse(LanguagesAPIResponse response);
  void showGenrePopup(PageBean.PopupBean popup);

}
