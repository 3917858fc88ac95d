/*
 * Wraps one shared ContentDatabase in static methods that the app calls to read and write cached
 * categories, tiers and items. init must run first: it stores the Context and builds the handler,
 * and the other methods and the recovery path all use these two fields. Most public methods
 * forward to one or more ContentDatabase calls and turn any failure into a default result, such as
 * null, false or 0, instead of throwing. A corrupt file, or an SQLException whose message contains
 * "not a database", triggers resetDatabase, which deletes the file and builds a new handler. The
 * call that hit the error still returns its default, and only later calls see the fresh, empty
 * database.
 */
package tv.nornevan.eMedia.cache;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.util.Log;

import java.util.ArrayList;

import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class DatabaseController {
    /**
     * The one handler that every method shares. It is null until init runs and is replaced by
     * resetDatabase after corruption. Methods that test it for null return their default. Methods
     * that call it directly rely on their catch-all branch when it is missing.
     */
    private static ContentDatabase databaseHandler = null;
    /**
     * Kept so resetDatabase and deleteDatabaseFile can reach the database file later; every init
     * call overwrites it.
     */
    private static Context context;

    /**
     * Returns the long from getRefreshInterval for the given list, or 0 when the handler is
     * missing. result is never changed, so every catch branch also returns 0.
     */
    public static long insertItems(ArrayList<SectionGenreItemBean> sectionGenreItemBeans) {
        long result = 0;
        try {
            return databaseHandler != null ? databaseHandler.getRefreshInterval(sectionGenreItemBeans) : 0;
        } catch (SQLiteDatabaseCorruptException e) {
            // SQLiteDatabaseCorruptException is a subclass of android.database.SQLException, so it
            // has to be caught first; with the broader catch first the code would not compile.
            // Here corruption always resets the database, with no message check.
            resetDatabase();
            return result;
        } catch (SQLException e) {
            // Only an SQLException whose message mentions "not a database" resets the file; any
            // other SQL error just returns the default and leaves the database in place.
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
            return result;
        } catch (Exception e) {
            Log.d("DatabaseController", e.getMessage(), e);
            return result;
        }
    }

    /**
     * Returns the handler's category list, or null when the handler is missing (after a toast) or
     * the read fails, so callers must handle null rather than an empty list.
     */
    public static ArrayList<ChannelModel> getAllCategories() {
        ArrayList<ChannelModel> categories = null;
        try {
            if (databaseHandler == null) {
                ToastUtil.showToast("dataBaseHandler is not initialized");
            } else {
                categories = databaseHandler.getCategories();
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            Log.d("DatabaseController", e.getMessage(), e);
        }
        return categories;
    }

    public static ArrayList<SectionGenreItemBean> getItems(String category, ChannelItem channelItem) {
        ArrayList<SectionGenreItemBean> items = null;
        try {
            // Returns null without touching the database when the handler, category or channelItem
            // is null or category is empty; for example getItems("", item) gives null, not an
            // empty list.
            if (!(databaseHandler == null || category == null || category.isEmpty() || channelItem == null)) {
                items = databaseHandler.getItemsForCategory(category, channelItem);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Builds one response from two reads, the tier row from getTierInfo and its item list from
     * getItems, and attaches the items before returning it. A null tierKey skips both reads, while
     * categoryKey is passed through even when null.
     */
    public static LanguagesAPIResponse getTierResponse(String tierKey, String categoryKey) {
        try {
            if (databaseHandler == null) {
                ToastUtil.showToast("dataBaseHandler is not initialized");
            } else if (tierKey != null) {
                LanguagesAPIResponse languagesAPIResponse = databaseHandler.getTierInfo(tierKey, categoryKey);
                // Both reads run before either result is checked, so a missing tier still costs
                // the item query.
                ArrayList<SectionGenreItemBean> items = databaseHandler.getItems(tierKey, categoryKey);
                if (languagesAPIResponse == null) {
                    // The generic Exception branch below catches these RuntimeExceptions, so a
                    // missing tier or a null item list ends with a printed stack trace and a null
                    // return, never an exception to the caller.
                    throw new RuntimeException("Tier Info Not Found.");
                } else if (items == null) {
                    throw new RuntimeException("Data Mismatch.");
                } else {
                    languagesAPIResponse.setEMediaItems(items);
                    return languagesAPIResponse;
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Records appContext on every call but builds the handler only on the first. A later call with
     * another Context keeps the existing handler, and the new Context matters only when
     * resetDatabase builds the next handler.
     */
    public static void init(Context appContext) {
        context = appContext;
        if (databaseHandler == null) {
            createDatabase();
        }
    }

    /**
     * Passes category and time straight to updateLastUpdateTime. It does nothing without a
     * handler, and failures are only logged.
     */
    public static void setLastUpdated(String category, long time) {
        try {
            if (databaseHandler != null) {
                databaseHandler.updateLastUpdateTime(category, time);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            Log.d("DatabaseController", e.getMessage(), e);
        }
    }

    /**
     * Stores one item through the handler. A null bean is ignored silently, while a missing
     * handler shows a toast.
     */
    public static void saveItem(SectionGenreItemBean sectionGenreItemBean) {
        try {
            if (databaseHandler == null) {
                ToastUtil.showToast("dataBaseHandler is not initialized");
            } else if (sectionGenreItemBean != null) {
                databaseHandler.saveItem(sectionGenreItemBean);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns isCategoryRefreshDue for the category. A false result covers a false answer, a
     * missing handler and a failed query alike, so callers cannot tell them apart.
     */
    public static boolean hasItem(String category) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.isCategoryRefreshDue(category);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            Log.d("DatabaseController", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Calls the handler with no null check: before init, the NullPointerException lands in the
     * last catch and the method returns false.
     */
    public static boolean saveRecord(String category, String key, String value) {
        try {
            return databaseHandler.updateCategoryRefreshType(category, key, value);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the tier row and then its items, passing the fixed arguments 4 and 5. A null
     * languagesAPIResponse throws inside the try, so the method returns false after printing the
     * trace.
     */
    public static boolean saveResponse(String tierKey, LanguagesAPIResponse languagesAPIResponse, String parentKey, String categoryKey) {
        boolean result = false;
        try {
            if (databaseHandler == null) {
                ToastUtil.showToast("dataBaseHandler is not initialized");
            } else {
                // saveTier runs first and its outcome is kept. Because the saveItems call is
                // written before "&& result", the item save still runs when the tier save returned
                // false.
                result = databaseHandler.saveTier(categoryKey, tierKey, languagesAPIResponse.getTitle(), languagesAPIResponse.getView(), 4);
                // The return value is true only when both the tier save and the item save
                // succeed.
                result = databaseHandler.saveItems(parentKey, categoryKey, tierKey, languagesAPIResponse.getEMediaItems(), 5) && result;
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks up isCategoryLocked by the model's base category path. A null channelModel throws
     * inside the try, prints a trace and gives false.
     */
    public static boolean insertSelection(ChannelModel channelModel) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.isCategoryLocked(channelModel.getBaseCategorySrcPath());
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * true only means that saveCategory returned without throwing; any value it might return is
     * not checked. The trailing false argument is fixed here.
     */
    public static boolean saveCategory(ChannelModel channelModel, String key, String value) {
        boolean result = false;
        try {
            databaseHandler.saveCategory(channelModel, key, value, false);
            result = true;
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns isItemLockedFor for the item, or false when the handler is missing or the query
     * fails.
     */
    public static boolean insertSelection(ChannelItem channelItem) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.isItemLockedFor(channelItem);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns isExported for the item in the category. An exception that is not an SQLException is
     * swallowed without logging, which leaves false.
     */
    public static boolean updateItemStatus(SectionGenreItemBean sectionGenreItemBean, String category) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.isExported(sectionGenreItemBean, category);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the getItemsByName result for category and name, or null when the handler is missing
     * or the read fails.
     */
    public static ArrayList<SectionGenreItemBean> loadItems(String category, String name) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.getItemsByName(category, name);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No null check on the handler: before init this logs the NullPointerException and returns
     * null.
     */
    public static ChannelModel getCategory(String path) {
        try {
            return databaseHandler.getCategory(path);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
            return null;
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
            return null;
        } catch (Exception e) {
            Log.d("DatabaseController", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Forwards to setLastUpdateTime with the given time, and does nothing without a handler.
     */
    public static void setLastAccessed(String category, long time) {
        try {
            if (databaseHandler != null) {
                databaseHandler.setLastUpdateTime(category, time);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            Log.d("DatabaseController", e.getMessage(), e);
        }
    }

    /**
     * Passes the whole list to refreshFavoriteFlags. The method returns nothing, so callers get no
     * sign of failure.
     */
    public static void saveItems(ArrayList<SectionGenreItemBean> items) {
        try {
            if (databaseHandler != null) {
                databaseHandler.refreshFavoriteFlags(items);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the item to updateLockState when a handler exists; errors are printed or reset the
     * database but never reach the caller.
     */
    public static void updateSelection(ChannelItem channelItem) {
        try {
            if (databaseHandler != null) {
                databaseHandler.updateLockState(channelItem);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads isFavorite from the bean itself and writes that value back through setItemFavorite. A
     * null bean throws inside the try and is only printed.
     */
    public static void updateItem(SectionGenreItemBean sectionGenreItemBean) {
        try {
            if (databaseHandler != null) {
                databaseHandler.setItemFavorite(sectionGenreItemBean, sectionGenreItemBean.isFavorite());
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls markItemExported. The generic catch is empty, so a failure that is not an SQLException
     * leaves no trace at all.
     */
    public static void updateItemStatusSafe(SectionGenreItemBean sectionGenreItemBean, String category) {
        try {
            if (databaseHandler != null) {
                databaseHandler.markItemExported(sectionGenreItemBean, category);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Calls clearAllLocks and returns true when it finishes without throwing. It returns false on
     * any exception, including a missing handler.
     */
    public static boolean clearDatabase() {
        try {
            databaseHandler.clearAllLocks();
            return true;
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
            return false;
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the result of deleteCategoryTree for category and value; key is accepted but not
     * passed on.
     */
    public static boolean isCached(String category, String key, String value) {
        boolean result = false;
        try {
            result = databaseHandler.deleteCategoryTree(category, value);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the handler's updateCategory result with a fixed false flag, or false when the call
     * throws or the handler is missing.
     */
    public static boolean updateCategory(ChannelModel channelModel, String key, String value) {
        boolean result = false;
        try {
            result = databaseHandler.updateCategory(channelModel, key, value, false);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the int from unexportItem, or 0 without a handler or on any failure, so a failed
     * call also returns 0.
     */
    public static int countItems(SectionGenreItemBean sectionGenreItemBean, String category) {
        try {
            return databaseHandler != null ? databaseHandler.unexportItem(sectionGenreItemBean, category) : 0;
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
            return 0;
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Closes the handler but leaves the field set. resetDatabase depends on this order and sets
     * the field to null itself before building a new handler.
     */
    public static void closeDatabase() {
        if (databaseHandler != null) {
            databaseHandler.closeDatabase();
        }
    }

    /**
     * Returns categoryExists for the category. A missing handler also yields false, through the
     * logged NullPointerException.
     */
    public static boolean hasEntry(String category) {
        try {
            return databaseHandler.categoryExists(category);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
            return false;
        } catch (Exception e) {
            Log.d("DatabaseController", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Returns isFavorite for the channel item, or false when the handler is missing or the query
     * fails.
     */
    public static boolean deleteSelection(ChannelItem channelItem) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.isFavorite(channelItem);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes a category in three steps: tiers through clearCategory, tiers again plus items
     * through removeEntries, then the category row. Each helper catches its own exceptions, so a
     * failure in one still lets the next step run. If a helper resets the database, the later
     * steps work on the new handler.
     */
    public static void deleteCategory(String category) {
        try {
            clearCategory(category);
            removeEntries(category);
            databaseHandler.deleteCategory(category);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls init first so a handler exists even if none was built yet, then asks the Context to
     * delete the file. It returns whether the file was actually removed.
     */
    public static boolean deleteDatabaseFile() {
        init(context);
        // This file name must match the one in createDatabase, or a reset would delete a different
        // file from the one in use.
        return context.deleteDatabase("E_MEDIA_DATABASE.db");
    }

    // Deletes the corrupt database file and opens a fresh one.
    private static void resetDatabase() {
        // The handler is replaced only when the file was actually deleted; if deletion fails, the
        // old handler stays in use. The field is closed and set to null before createDatabase
        // because closeDatabase leaves it set.
        if (deleteDatabaseFile()) {
            closeDatabase();
            databaseHandler = null;
            createDatabase();
        }
    }

    /**
     * Returns hasExportedItems for the category. The unchanged false result is returned when there
     * is no handler or on any failure.
     */
    public static boolean existsItem(String category) {
        boolean result = false;
        try {
            return databaseHandler != null ? databaseHandler.hasExportedItems(category) : result;
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
            return result;
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Reads the exported items first and only then calls unexportCategoryItems, so the list
     * reflects the state before that call. If the second call throws, the list already read is
     * discarded and null is returned.
     */
    public static ArrayList<SectionGenreItemBean> drainItems(String category) {
        try {
            if (databaseHandler != null) {
                ArrayList<SectionGenreItemBean> exportedItemsForCategory = databaseHandler.getExportedItemsForCategory(category);
                databaseHandler.unexportCategoryItems(category);
                return exportedItemsForCategory;
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void createDatabase() {
        // Builds the handler from the stored context and the fixed file name that
        // deleteDatabaseFile also removes.
        databaseHandler = new ContentDatabase(context, "E_MEDIA_DATABASE.db");
    }

    /**
     * Deletes tiers and then items for the category, and returns only the item deletion result. An
     * exception from the tier deletion skips the item deletion and leaves false.
     */
    public static boolean removeEntries(String category) {
        boolean result = false;
        try {
            databaseHandler.deleteTiersForCategory(category);
            result = databaseHandler.deleteItemsForCategory(category);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns hasLockedContent for the category, or false without a handler or on failure.
     */
    public static boolean isDownloaded(String category) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.hasLockedContent(category);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the handler's getFavorites list for the category, or null without a handler or on
     * failure.
     */
    public static ArrayList<SectionGenreItemBean> getItemsForCategory(String category) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.getFavorites(category);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            resetDatabase();
        } catch (SQLException e) {
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns getExportedItems for the category, without changing exported state, or null without
     * a handler or on failure.
     */
    public static ArrayList<SectionGenreItemBean> loadCategoryItems(String category) {
        try {
            if (databaseHandler != null) {
                return databaseHandler.getExportedItems(category);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes only the category's tiers and returns that result. deleteCategory uses it as its
     * first step, before removeEntries deletes tiers again along with the items.
     */
    private static boolean clearCategory(String category) {
        boolean result = false;
        try {
            result = databaseHandler.deleteTiersForCategory(category);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            resetDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().contains("not a database")) {
                resetDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
