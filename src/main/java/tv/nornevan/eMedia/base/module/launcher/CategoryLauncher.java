/*
 * Opens a category's screen when the user selects it, after an optional password check and an
 * optional content refresh. onCategorySelected stores the holder in the static currentHolder and
 * calls launchCategory, which may prompt for a password. checkRefresh then opens the category at
 * once, refreshes it automatically, or asks the user first. A refresh goes through
 * CategoryActionHandler, and its success and export-failure callbacks call fetchAndOpen with
 * currentHolder's category. The launching flag blocks new selections until a path ends, and paused
 * stops dialog callbacks from acting.
 */
package tv.nornevan.eMedia.base.module.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tv.nornevan.R;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.browse.CategoryActionHandler;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.password.CategoryDialogs;
import tv.nornevan.eMedia.password.PasswordCallback;
import tv.nornevan.eMedia.password.PasswordDialog;
import tv.nornevan.eMedia.callback.LoadingListener;
import tv.nornevan.eMedia.loader.AlertHelper;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.views.SingleTierActivity;
import tv.nornevan.eMedia.views.ThreeTierViewActivity;
import tv.nornevan.eMedia.views.TwoTierViewActivity;

public class CategoryLauncher implements CategoryActionHandler.CategoryActionListener {

  private Context                     context         = null;
  private LoadingListener             progressListener    = null;
  /**
   * True from selection until an activity starts or the path is abandoned; most exits reset it and
   * hide progress.
   */
  private boolean                     launching           = false;
  /**
   * Starts true, but the constructor clears it; pause sets it again.
   */
  private boolean                     paused              = true;
  private PasswordDialog              passwordDialog      = null;
  private CategoryActionHandler<ChannelModel> listLoader = null;
  private AlertHelper                 refreshPopup        = null;

  public CategoryLauncher(final Context context) {
    this.context = context;
    paused = false;
  }

  /**
   * When a password is configured, progress is hidden while the prompt shows. onUnlocked goes on
   * to the refresh check only if not paused.
   */
  private void launchCategory(final ChannelModel category) {
    if (CategoryDialogs.hasPassword(context)) {
      passwordDialog =
              CategoryDialogs.promptIfLocked((Activity) context, category,
                                               context.getString(R.string.open_category_text),
                                               new PasswordCallback() {
                                                 @Override
                                                 public void onUnlocked() {
                                                   if (!paused) {
                                                     passwordDialog = null;
                                                     launching = true;
                                                     checkRefresh(category);
                                                   }
                                                 }

                                                 @Override
                                                 public void onWrongPassword() {
                                                   // A wrong password ends this launch, so the user can
                                                   // select again.
                                                   launching = false;
                                                   if (!paused) {
                                                     passwordDialog = null;
                                                     ToastUtil.showToast(context
                                                            .getString(R.string.password_retry_message));
                                                   }
                                                 }

                                                 @Override
                                                 public void onCancelled() {
                                                   launching = false;
                                                   passwordDialog = null;
                                                 }
                                               });
      hideProgress();
    } else {
      checkRefresh(category);
    }
  }

  private void openCategory(final ChannelModel category) {
    if (category != null) {
      startCategoryActivity(category);
    } else {
      launching = false;
      hideProgress();
    }
  }

  /**
   * The view string, compared case-insensitively, chooses the one-, two- or three-tier activity.
   * Any other value abandons the launch with no message, while a null view only shows a toast.
   */
  private void startCategoryActivity(final ChannelModel category) {
    if (category != null && category.getCategoryView() != null) {
      Intent intent;
      Bundle bundle = new Bundle();
      switch (category.getCategoryView().toLowerCase()) {
        case "1-tierview":
          intent = new Intent(context, SingleTierActivity.class);

          break;
        case "2-tierview":
          intent = new Intent(context, TwoTierViewActivity.class);

          break;
        case "3-tierview":
          intent = new Intent(context, ThreeTierViewActivity.class);

          break;
        default:
          launching = false;
          hideProgress();
          return;
      }
      bundle.putParcelable("INDEPENDENT_ITEM", category);
      bundle.putBoolean("searchView", false);
      intent.putExtras(bundle);
      intent.putExtra("called_by", MediaType.EMEDIA.toString());
      context.startActivity(intent);
    } else {
      ToastUtil.showToast("Category view is null");
    }
    // Reached after the activity starts or after the toast, so the flag and progress are reset on
    // both paths.
    launching = false;
    hideProgress();
  }

  /**
   * Static, so it is shared by every launcher. The handler callbacks take the category from here
   * rather than from their own arguments.
   */
  public static CategoryHolder currentHolder;

  private void checkRefresh(final ChannelModel category) {
    // A refresh is considered only when the cache has expired and the refresh type is not
    // "httpCacheAuto" in any letter case; otherwise the category opens directly.
    if (category.isCacheExpired()
        && !category.getRefreshType().equalsIgnoreCase("httpCacheAuto")) {
      if (category.isAutoRefreshEnabled()) {
        loadCategory(category);
      } else {
        // Dismisses any earlier refresh popup so that only one is shown.
        if (refreshPopup != null) {
          refreshPopup.dismiss();
          refreshPopup = null;
        }
        refreshPopup = new AlertHelper();
        refreshPopup.showAlert(context,
                                         context.getString(R.string.e_media_refresh_popup_msg),
                                         context.getString(R.string.popup_btn_yes),
                                         context.getString(R.string.popup_btn_later),
                                         new Runnable() {
                                           @Override
                                           public void run() { // Yes
                                             if (!paused) {
                                               launching = true;
                                               loadCategory(category);
                                             }
                                           }
                                         }, new Runnable() {
                                           @Override
                                           public void run() { // Later
                                             // Later records the current time as the last access,
                                             // in whole seconds (5,250 ms becomes 5), and opens
                                             // the cached content.
                                             if (!paused) {
                                               launching = true;
                                               long currentTime = System.currentTimeMillis() / 1000;
                                               DatabaseController
                                                      .setLastAccessed(category.getBaseCategorySrcPath(),
                                                                       currentTime);
                                               category.setLastUpdateTime(currentTime);
                                               openCategory(category);
                                             }
                                           }
                                         }, new Runnable() {
                  @Override
                  public void run() {
                    // The third action only resets the flag, which ends the launch without
                    // opening.
                    launching = false;
                  }
                });
        hideProgress();
      }
    } else {
      openCategory(category);
    }
  }

  /**
   * A category already in the database is refreshed by the handler with overwrite on. Progress
   * stays visible until one of the handler's callbacks calls fetchAndOpen. A category not in the
   * database goes straight to fetchAndOpen.
   */
  private void loadCategory(final ChannelModel category) {
    if (DatabaseController.existsItem(category.getBaseCategorySrcPath())) {
      if (listLoader == null) {
        listLoader = new CategoryActionHandler<>(context);
        listLoader.setListener(CategoryLauncher.this);
        // The password was already handled in launchCategory, so the handler skips its own lock
        // check.
        listLoader.setSkipLockCheck(true);
      }
      listLoader.setOverwrite(true);
      listLoader.requestCategory(category);
      showProgress();
    } else {
      fetchAndOpen(category);
    }
  }

  /**
   * Common end of both refresh paths. It stores the current time in seconds as the last update, in
   * both the model and the database. It then turns overwrite off for the next request and opens
   * the category.
   */
  private void fetchAndOpen(final ChannelModel category) {
    hideProgress();
    DatabaseController.isCached(category.getItemsLink(), category.getBaseCategoryName(),
                                          category.getBaseCategorySrcPath());
    category.setLastUpdateTime(System.currentTimeMillis() / 1000);
    DatabaseController.setLastAccessed(category.getBaseCategorySrcPath(),
                                                 category.getLastUpdateTime());
    if (listLoader != null) {
      listLoader.setOverwrite(false);
    }
    openCategory(category);
  }

  private void showProgress() {
    if (progressListener != null) {
      progressListener.onLoadingChanged(true);
    }
  }

  private void hideProgress() {
    if (progressListener != null) {
      progressListener.onLoadingChanged(false);
    }
  }

  /**
   * This callback and the update and export-failure ones all continue with the category of the
   * last selected holder.
   */
  @Override
  public void onAddSuccess() {
    fetchAndOpen(currentHolder.getCategory());
  }

  public void onCategorySelected(final View view, final CategoryHolder holder) {
    // Ignored while a launch is in progress or while paused, which stops a double selection.
    if (!launching && !paused) {
      showProgress();
      launching = true;
      currentHolder = holder;
      launchCategory(holder.getCategory());
    }
  }

  @Override
  public void onLocked(final String name) {
    hideProgress();
    ToastUtil.showToast(context.getString(R.string.e_media_category_locked_msg, name));
  }

  public void setProgressListener(final LoadingListener progressListener) {
    this.progressListener = progressListener;
  }

  @Override
  public void onUpdateSuccess() {
    fetchAndOpen(currentHolder.getCategory());
  }


  /**
   * Blocked only by a launch in progress, not by pause.
   */
  public void onCategoryDetails(final View view, final CategoryHolder holder) {
    if (!launching) {
      CategoryDialogs.showCategoryInfo(holder.getCategory(), context);
    }
  }

  @Override
  public void onRemoveSuccess() {
  }

  @Override
  public void onExportFailed() {
    fetchAndOpen(currentHolder.getCategory());
  }

  @Override
  public void onDismiss() {
    ToastUtil.showToast(context.getString(R.string.e_media_content_refresh_msg));
  }

  /**
   * Closes any open refresh popup or password dialog. Their Yes, Later, unlock and wrong-password
   * callbacks check paused and take no action afterwards.
   */
  public void pause() {
    if (refreshPopup != null) {
      refreshPopup.dismiss();
      refreshPopup = null;
    }
    if (passwordDialog != null) {
      passwordDialog.cancel();
      passwordDialog = null;
    }
    paused = true;
  }

  public void resume() {
    paused = false;
  }

  /**
   * The context is set to null here, so the launcher must not be resumed or used again.
   */
  public void release() {
    pause();
    hideProgress();
    progressListener = null;
    context = null;
    launching = false;
  }

}
