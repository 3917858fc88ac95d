/*
 * Shows a small drop-down menu for a category with three buttons: add to or remove from its
 * section, lock or unlock it, and remove it completely. showPopup stores the item and builds the
 * menu labels from DatabaseController lookups. onClick then sends the chosen action to a lazily
 * created CategoryActionHandler, to CategoryDialogs.toggleLock or to a CategoryRemover. The
 * handler and remover report back through the listener methods here, which hide the loading
 * indicator and show a toast. Those toasts name whatever item the last showPopup call stored.
 */
package tv.nornevan.eMedia.browse;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import tv.nornevan.R;
import tv.nornevan.crypto.CacheConfig;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.base.module.removal.CategoryRemover;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.password.CategoryDialogs;
import tv.nornevan.eMedia.callback.DialogNavigator;
import tv.nornevan.eMedia.callback.EventListener;
import tv.nornevan.eMedia.callback.LoadingListener;
import tv.nornevan.eMedia.loader.DimensionUtils;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class CategoryPopupMenu<T extends ChannelItem> implements View.OnClickListener, View.OnKeyListener, CategoryActionHandler.CategoryActionListener {
    private T item;
    private LoadingListener progressView = null;
    private EventListener statusListener = null;
    private DialogNavigator dialogNavigator = null;
    private CategoryRemover removeFlow = null;
    private PopupWindow popupWindow;
    private Context context;
    private CategoryActionHandler<T> actionHandler;
    /**
     * Callbacks from the full-removal dialog: success fires the "on_Url_Added_or_Removed" event,
     * hides progress and shows a toast, while a rejected request shows the invalid password
     * message.
     */
    private CategoryRemover.RemoveListener removeListener = new CategoryRemover.RemoveListener() {
        @Override
        public void deleteCategory(ChannelModel category) {
            if (statusListener != null) statusListener.onEvent("on_Url_Added_or_Removed");
            setProgressVisible(false);
            ToastUtil.showToast(context.getString(R.string.removeCategorySuccessMessage, category.getName()));
        }

        @Override
        public void onRemoveRequested(ChannelModel category) {
            ToastUtil.showToast(context.getString(R.string.invalid_password));
        }
    };

    public CategoryPopupMenu(Context ctx) {
        context = ctx;
    }

    private void setProgressVisible(boolean value) {
        if (progressView != null) progressView.onLoadingChanged(value);
    }

    private boolean isAddedToBridge(T item) {
        // A ChannelModel is checked by source path alone; any other item is cast to
        // SectionGenreItemBean and checked together with its path, and that cast fails for other
        // types.
        return isBaseItem(item) ? DatabaseController.existsItem(item.getBaseCategorySrcPath()) : DatabaseController.updateItemStatus((SectionGenreItemBean) item, item.getBaseCategorySrcPath());
    }

    private boolean isBaseItem(T item) {
        return item instanceof ChannelModel;
    }

    @Override
    public void onAddSuccess() {
        setProgressVisible(false);
        ToastUtil.showToast(context.getString(R.string.e_media_category_add_success_msg, item.getName()));
    }

    @Override
    public void onLocked(String name) {
        setProgressVisible(false);
        // The item name is appended after the retry message, followed by the fixed " is Locked."
        // suffix.
        ToastUtil.showToast(context.getString(R.string.password_retry_message) + name + " is Locked.");
    }

    public void setListeners(LoadingListener loading, DialogNavigator dialogNav, EventListener statusListener) {
        progressView = loading;
        this.dialogNavigator = dialogNav;
        this.statusListener = statusListener;
    }

    public void showPopup(T item, View childLayout, int paddingX, int paddingY) {
        this.item = item;
        // The handler is kept across popups, so its overwrite and skip-lock flags and its loader
        // persist between items.
        if (actionHandler == null) {
            actionHandler = new CategoryActionHandler<>(context);
            actionHandler.setListener(this);
        }
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.dropdown_popup_menu, null, false);
            Button addToJ5Url = (Button) popupView.findViewById(R.id.addRemoveToBridge);
            Button lock = (Button) popupView.findViewById(R.id.lockItem);
            Button remove = (Button) popupView.findViewById(R.id.removeFromEmedia);
            // The add/remove button is wired only for base categories or for categories shown in a
            // two- or three-tier view.
            if (item.isBaseCategory() || (item.isCategory() && item.isTwoTier_or_Threetierview(item.getCategoryView()))) {
                addToJ5Url.setVisibility(View.VISIBLE);
                addToJ5Url.setOnClickListener(this);
                addToJ5Url.setOnKeyListener(this);
            } else addToJ5Url.setVisibility(View.GONE);
            lock.setOnClickListener(this);
            lock.setOnKeyListener(this);
            if (item.isBaseCategory()) {
                remove.setVisibility(View.VISIBLE);
                remove.setOnClickListener(this);
                remove.setOnKeyListener(this);
            } else remove.setVisibility(View.GONE);
            // The label suffix comes from the master type, ignoring case. For example "movie"
            // gives "Add To Movies". A null, empty or unknown type gives " Nornevan".
            String type = " Nornevan";
            if (item.getMasterType() != null && !item.getMasterType().isEmpty()) {
                if (item.getMasterType().equalsIgnoreCase("live")) type = " Live";
                else if (item.getMasterType().equalsIgnoreCase("movie")) type = " Movies";
                else if (item.getMasterType().equalsIgnoreCase("vod")) type = " VOD";
            }
            // The tag records which action the label currently offers; onClick checks the database
            // again instead of reading the tag.
            if (isAddedToBridge(item)) {
                addToJ5Url.setText("Remove From" + type);
                addToJ5Url.setTag("removeFromBridge");
            } else {
                addToJ5Url.setText("Add To" + type);
                addToJ5Url.setTag("addRemoveToJ5");
            }
            boolean itemLocked = actionHandler.canBeAdded(item);
            // Shows "Unlock Item" whenever the insertSelection check reports the item as locked.
            if (itemLocked || (isBaseItem(item) && DatabaseController.insertSelection((ChannelModel) item))) {
                lock.setText("Unlock Item");
                lock.setTag("RemoveLock");
            } else {
                lock.setText("Lock Item");
                lock.setTag("SetLock");
            }
            // Fixed width of 120 dp converted to pixels, with the height fitting the buttons.
            popupWindow = new PopupWindow(popupView, DimensionUtils.dpToPx(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Outside touch together with focus lets the window close when the user taps or
            // navigates away.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(childLayout, paddingX, paddingY);
            popupWindow.setTouchable(true);
        } catch (Exception ell) {
            ell.printStackTrace();
            // On any failure while building or showing the menu, a window that is already showing
            // is closed and the reference cleared, so later clicks and key presses skip it.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    @Override
    public void onUpdateSuccess() {
        setProgressVisible(false);
        ToastUtil.showToast(context.getString(R.string.e_media_category_update_success_msg, item.getName()));
    }

    @Override
    public void onExportFailed() {
        setProgressVisible(false);
        ToastUtil.showToast(context.getString(R.string.e_media_category_export_failed_msg, item.getName()));
    }

    @Override
    public void onRemoveSuccess() {
        setProgressVisible(false);
        // The section name is the master type in upper case, or CacheConfig.appTag when the type
        // is null.
        ToastUtil.showToast(context.getString(R.string.e_media_category_export_remove_success_msg, item.getName(), item.getMasterType() == null ? CacheConfig.appTag : item.getMasterType().toUpperCase()));
    }

    @Override
    public void onDismiss() {
        setProgressVisible(false);
    }

    @Override
    public void onClick(View view) {
        // Closes the menu before running the action, so password or confirmation dialogs appear
        // without it.
        if (popupWindow != null) popupWindow.dismiss();
        switch (view.getId()) {
            case R.id.addRemoveToBridge:
                // Removal shows no progress indicator; adding turns it on, and every handler
                // outcome turns it off again.
                if (isAddedToBridge(item)) actionHandler.removeCategory(item);
                else {
                    setProgressVisible(true);
                    actionHandler.requestCategory(item);
                }
                break;
            case R.id.lockItem:
                CategoryDialogs.toggleLock(item, context);
                break;
            case R.id.removeFromEmedia:
                // The remover is created once and reuses the same listener for every removal.
                if (removeFlow == null) {
                    removeFlow = new CategoryRemover();
                    removeFlow.setListener(removeListener, context);
                }
                // Reached only through the remove button, which is wired only when
                // isBaseCategory() is true.
                removeFlow.showRemoveDialog(view, (ChannelModel) item);
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;
        // Only a MENU key press closes the menu and consumes the event; every other key returns
        // false so normal focus navigation continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU)) {
            if (popupWindow != null) popupWindow.dismiss();
            result = true;
        }
        return result;
    }
}
