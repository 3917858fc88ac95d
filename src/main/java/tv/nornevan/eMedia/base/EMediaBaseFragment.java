/*
 * Shared fragment behaviour for eMedia screens. It toggles menu items by page name, drives a
 * progress dialog and an optional loading view, and reloads the bound category through a
 * CategoryLoader. bind must run before refresh or scheduleRefresh do anything, because both need
 * category, and refresh also needs categoryManager. The progress dialog is created on first use
 * and reused by showProgress and dismissProgress. The click listener sends refresh, search and
 * settings taps to these methods.
 */
package tv.nornevan.eMedia.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import tv.nornevan.R;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.eMedia.base.category.CategoryLoader;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.browse.CategoryPopupMenu;
import tv.nornevan.eMedia.callback.DialogNavigator;
import tv.nornevan.eMedia.callback.EventListener;
import tv.nornevan.eMedia.callback.LoadingListener;
import tv.nornevan.eMedia.views.EMediaSearchActivity;
import tv.nornevan.eMedia.views.EMediaSettingsActivity;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.RefreshListener;

public class EMediaBaseFragment<VM> extends BaseFragment {

    /**
     * The item this screen shows; null until bind, and refresh, scheduleRefresh and the search tap
     * all read it.
     */
    protected ChannelItem category = null;
    protected ProgressDialog progressDialog = null;
    /**
     * While true, updateSearchMenuItem hides the search item on every page.
     */
    protected boolean updating = false;
    protected boolean refreshing = false;
    protected LinearLayout loadingView = null;
    protected EventListener itemListener = null;
    protected CategoryLoader<ChannelItem> categoryManager;
    /**
     * Created on the first category popup and reused, with its listeners replaced on each show.
     */
    private CategoryPopupMenu<ChannelItem> popupHelper = null;
    protected Handler handler = null;
    protected Runnable refreshTask = null;
    /**
     * Holds the delay last computed by scheduleRefresh; 0 means no timer was started.
     */
    protected long refreshDelayMillis = 0;

    protected DialogNavigator simpleListener = new DialogNavigator() {
    };

    /**
     * Lets loaders drive the shared progress dialog: true shows it, false dismisses it.
     */
    protected LoadingListener loadingListener = new LoadingListener() {
        @Override
        public void onLoadingChanged(boolean visible) {
            if (visible) {
                showProgress();
            } else {
                dismissProgress();
            }
        }
    };


    /**
     * pageName must be set first, or equalsIgnoreCase throws NullPointerException. For example,
     * page "E_MEDIA_3_TIER" with updating false shows the item, while "e_media_home" hides it
     * because the match ignores case.
     */
    protected void updateSearchMenuItem(MenuItem item) {
        if (item != null) {
            if (updating ||
                    pageName.equalsIgnoreCase("E_MEDIA_HOME")
                    || pageName.equalsIgnoreCase("E_MEDIA_SETTINGS")) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }
    }

    /**
     * Visible only on the home page; a null item is ignored.
     */
    protected void updateHomeMenuItem(MenuItem item) {
        if (item != null) {
            if (pageName.equalsIgnoreCase("E_MEDIA_HOME")) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    }

    /**
     * Visible only on the three-tier page; the same null pageName rule applies.
     */
    protected void updateTier3MenuItem(MenuItem item) {
        if (item != null) {
            if (pageName.equalsIgnoreCase("E_MEDIA_3_TIER")) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    }

    @Override
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void onRefreshDone() {
    }

    /**
     * A null list is skipped, so nothing is written to the database.
     */
    protected void cacheItems(ArrayList<SectionGenreItemBean> items) {
        if (items != null) {
            DatabaseController.saveItems(items);
        }
    }

    protected void bind(CategoryLoader<ChannelItem> manager, ChannelItem mainItem) {
        categoryManager = manager;
        category = mainItem;
    }

    @Override
    public void setCallback(BaseRequest callback) {
        this.callback = callback;
    }

    public void setCategoryManagerListener(EventListener listener) {
        itemListener = listener;
    }

    /**
     * Only category beans get a popup, and anchor must be non-null for them. The offset is half
     * the anchor width across and half its height up; a 200×80 anchor gives (100, -40).
     */
    protected void showPopupMenu(SectionGenreItemBean bean, View anchor, LoadingListener listener, DialogNavigator simpleListener, EventListener eventListener) {
        if (bean != null && bean.isCategory()) {
            if (popupHelper == null) {
                popupHelper = new CategoryPopupMenu<>(getActivity());
            }
            popupHelper.setListeners(listener, simpleListener, eventListener);
            popupHelper.showPopup(bean, anchor, anchor.getWidth() / 2, -anchor.getHeight() / 2);
        }
    }

    protected void scheduleRefresh(final RefreshListener refreshListener) {
        // Skipped while a global refresh is running or before bind; a delay of 0 (manual or unset
        // refresh type) starts no timer.
        if (!AppUtils.isRefreshing && category != null) {
            refreshDelayMillis = getRefreshDelayMillis();
            if (refreshDelayMillis > 0) {
                AppUtils.startRefreshTimer(refreshDelayMillis, refreshListener);
            }
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            if (visible) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.e_media_menus, menu);
    }

    /**
     * Builds the dialog if none exists yet, so dismiss never runs on null.
     */
    protected void dismissProgress() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.showProgressDialog(getActivity());
        }
        progressDialog.dismiss();
    }

    /**
     * Stamps the category with the current time in whole seconds, so 5,432 ms becomes 5. It then
     * hands the category back to the manager so the reload loads it, and shows progress before the
     * request starts.
     */
    protected void refresh(boolean force) {
        if (category != null && categoryManager != null) {
            category.setLastUpdateTime(System.currentTimeMillis() / 1000);
            categoryManager.setItem(category);
            showProgress();
            categoryManager.reload();
        }
    }

    protected long getRefreshDelayMillis() {
        boolean defaultValue = true;
        // A null, empty or "manual" refresh type (any case) turns refreshing off. Otherwise the
        // delay is given in seconds: 30 becomes 30000 ms. The long multiplier keeps large delays
        // from overflowing int. category must be non-null.
        if (category.getRefreshType() == null || category.getRefreshType().isEmpty() ||
                category.getRefreshType().equalsIgnoreCase("manual")) {
            defaultValue = false;
        }
        return defaultValue ? category.getRefreshDelay() * 1000L : 0;
    }

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.showProgressDialog(getActivity());
        }

        progressDialog.show();
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.text_refresh:
                    // Stops any pending timed refresh before reloading by hand.
                    AppUtils.cancelRefreshTimer();
                    refresh(true);
                    break;
                case R.id.text_search:
                    Intent searchIntent = new Intent(getActivity(), EMediaSearchActivity.class);
                    Bundle bundle = new Bundle();

                    // A category that is not a ChannelModel is cast to SectionGenreItemBean, which
                    // throws for other ChannelItem types. A null category is not a ChannelModel,
                    // so it takes this cast and is stored as null.
                    if (EMediaBaseFragment.this.category instanceof ChannelModel) {
                        bundle.putParcelable("SEARCH_PARENT_ITEM", (ChannelModel) EMediaBaseFragment.this.category);
                    } else {
                        bundle.putParcelable("SEARCH_PARENT_ITEM", (SectionGenreItemBean) EMediaBaseFragment.this.category);
                    }
                    searchIntent.putExtras(bundle);
                    getActivity().startActivity(searchIntent);

                    break;
                case R.id.text_settings:
                    Intent settingsIntent = new Intent(getActivity(), EMediaSettingsActivity.class);
                    startActivity(settingsIntent);
                    break;
            }
        }
    };

}
