/*
 * Keeps a local SQLite cache of four kinds of data: channel categories, the content items listed
 * under them, the tier title and view for each listing level, and the user's favourites. A
 * category row is keyed by its source path. Content and tier rows repeat that path and reference
 * it through foreign keys, while favourites stand alone and outlive their category. All work goes
 * through one connection held in the database field, which the constructor opens and onOpen
 * refreshes. Most methods are synchronized on the instance, and callers check categoryExists to
 * choose between saveCategory and updateCategory.
 */
package tv.nornevan.eMedia.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

/**
 * Extends SQLiteOpenHelper, so the platform builds the schema in onCreate on first use and calls
 * onOpen each time a connection opens. The class is package-private, so only code in its own
 * package can use it.
 */
class ContentDatabase extends SQLiteOpenHelper {
    /**
     * The one connection every query uses. openDatabase sets it, and so does onOpen, which
     * getWritableDatabase runs before returning, so both point at the same object. Methods that
     * begin with the open check reopen it after closeDatabase; the others expect it to be open
     * already.
     */
    private SQLiteDatabase database = null;
    private Context context = null;

    /**
     * Raising this runs onUpgrade, which changes nothing, so schema edits in onCreate reach only
     * fresh databases. Lowering it runs onDowngrade, which drops and recreates every table.
     */
    private static final int DATABASE_VERSION = 1;

    //Table columns
    private static final String ID = "LOCAL_ID";
    /**
     * The ITEM_* columns exist in both the content and favourites tables, which lets
     * toContentValues fill a row for either one.
     */
    private static final String ITEM_ID = "ITEM_ID";
    private static final String ITEM_NAME = "ITEM_NAME";
    private static final String ITEM_MASTER_TYPE = "ITEM_MASTER_TYPE";
    private static final String ITEM_TYPE = "ITEM_TYPE";
    private static final String CATEGORY_VIEW = "CATEGORY_VIEW";
    private static final String ITEMS_LINK = "ITEMS_LINK";
    private static final String ITEM_IMAGE = "ITEM_IMAGE";
    private static final String PLAYLIST_ID = "PLAYLIST_ID";
    private static final String ITEM_SECURITY = "ITEM_SECURITY";
    private static final String ITEM_SECURITY_TYPE = "ITEM_SECURITY_TYPE";
    private static final String ITEM_SECURITY_KEY = "ITEM_SECURITY_KEY";
    private static final String ITEM_PLAY_LINK = "ITEM_PLAY_LINK";
    /**
     * Stored as 0 or 1 in both the category and content tables; readers treat only 1 as locked.
     */
    private static final String IS_LOCKED = "IS_LOCKED";
    /**
     * In content and tier rows this holds the parentTabHierarchy string the row was saved under.
     * BASE_CATEGORY_SRC_PATH holds the category key that callers pass as statusText or
     * categoryLink.
     */
    private static final String PARENT_CATEGORY_LINK = "PARENT_CATEGORY_LINK";
    private static final String PARENT_CATEGORY_NAME = "PARENT_CATEGORY_NAME";
    private static final String BASE_CATEGORY_SRC_PATH = "BASE_CATEGORY_SRC_PATH";
    private static final String BASE_CATEGORY_NAME = "BASE_CATEGORY_NAME";
    private static final String BASE_LINK = "BASE_LINK";
    private static final String IMAGE_LINK = "IMAGE_LINK";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String MASTER_TYPE = "MASTER_TYPE";
    /**
     * The code compares these values ignoring case. "manual" or a null value means no timer,
     * "auto" becomes due after REFRESH_DELAY seconds, and "httpCacheAuto" is always due.
     */
    private static final String REFRESH_TYPE = "REFRESH_TYPE";
    /**
     * Given in seconds, because it is added to the seconds timestamp; getRefreshInterval
     * multiplies it by 1000 to get milliseconds.
     */
    private static final String REFRESH_DELAY = "REFRESH_DELAY";
    /**
     * saveCategory and updateCategory store seconds here (currentTimeMillis / 1000).
     * setLastUpdateTime stores the caller's value unchanged.
     */
    private static final String LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
    private static final String JSON_DATA = "JSON_DATA";
    private static final String IS_M3U = "IS_M3U";
    private static final String ENCRYPTED = "ENCRYPTED";
    private static final String TYPE = "TYPE";
    /**
     * Rows with 1 here are returned by the exported queries. markItemExported and insertItem set
     * it, and replaceItems never writes it, so an update keeps the flag.
     */
    private static final String IS_EXPORTED = "IS_EXPORTED";
    /**
     * Set to 1 only by insertItem. Browse, search and subcategory queries filter on 0, so dummy
     * rows appear only in the exported and by-name lookups.
     */
    private static final String IS_DUMMY = "IS_DUMMY";
    /**
     * The item's index in the list at its last replaceItems; queryItems sorts on it to return the
     * saved order.
     */
    private static final String ITEM_POSITION = "ITEM_POSITION";
    private static final String TIER_ID = "TIER_ID";
    private static final String TIER_TITLE = "TIER_TITLE";
    private static final String TIER_VIEW = "TIER_VIEW";
    /**
     * Stored in milliseconds, unlike LAST_UPDATE_TIME; getFavorites sorts on it newest first.
     */
    private static final String FAVORITE_ADD_TIME = "FAVORITE_ADD_TIME";
    private static final String YOUTUBE_VIDEO_ID = "YOUTUBE_VIDEO_ID";
    private static final String DM_VIDEO_ID = "DM_VIDEO_ID";



    //Tables names
    private static final String CATEGORIES_TABLE = "CATEGORIES_TABLE";
    private static final String CONTENT_ITEMS_TABLE = "CONTENT_ITEMS_TABLE";
    private static final String TIER_INFO_TABLE = "TIER_INFO_TABLE";
    private static final String FAVORITE_ITEMS_TABLE = "FAVORITE_ITEMS_TABLE";

    /**
     * The trailing space lets a table name be appended directly.
     */
    private static final String DROP_TAB_SQL = "DROP TABLE IF EXISTS ";

    /**
     * databasePath is passed to the helper as the database name. The connection opens at once, so
     * onCreate runs here on first use, and a failure to open for writing surfaces from this
     * constructor.
     */
    ContentDatabase(Context context, String databasePath) {
        super(context, databasePath, null, DATABASE_VERSION);

        this.context = context;

        openDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!db.isReadOnly())
            db.execSQL("PRAGMA foreign_keys=ON;");

        // One row per source path, which is the primary key. Inserting an existing path fails, so
        // a known path must go through updateCategory. NOCASE makes = comparisons on the type and
        // view columns ignore case.
        String CATEGORIES_TABLE_SQL = new StringBuilder()
                .append("CREATE TABLE ").append(CATEGORIES_TABLE).append("(")
                .append(BASE_CATEGORY_SRC_PATH).append(" VARCHAR NOT NULL, ")
                .append(BASE_CATEGORY_NAME).append(" VARCHAR NOT NULL, ")
                .append(BASE_LINK).append(" VARCHAR NOT NULL, ")
                .append(IMAGE_LINK).append(" VARCHAR, ")
                .append(DESCRIPTION).append(" VARCHAR, ")
                .append(MASTER_TYPE).append(" TEXT COLLATE NOCASE, ")
                .append(TYPE).append(" TEXT COLLATE NOCASE, ")
                .append(CATEGORY_VIEW).append(" TEXT COLLATE NOCASE, ")
                .append(ENCRYPTED).append(" INTEGER DEFAULT 0, ")
                .append(REFRESH_TYPE).append(" VARCHAR, ")
                .append(REFRESH_DELAY).append(" INTEGER DEFAULT 0, ")
                .append(LAST_UPDATE_TIME).append(" INTEGER DEFAULT 0, ")
                .append(JSON_DATA).append(" VARCHAR, ")
                .append(IS_M3U).append(" INTEGER DEFAULT 0, ")
                .append(IS_LOCKED).append(" INTEGER DEFAULT 0, ")
                .append(" PRIMARY KEY(").append(BASE_CATEGORY_SRC_PATH).append(")")
                .append(")").toString();

        // An item is identified by its id together with its parent hierarchy and category path, so
        // the same id can appear under several parents. While foreign keys are enforced, a row
        // whose path has no stored category is rejected. A category that still has rows here
        // cannot be deleted.
        String CONTENT_ITEMS_TABLE_SQL = new StringBuilder()
                .append("CREATE TABLE ").append(CONTENT_ITEMS_TABLE).append("(")
                .append(ID).append(" INTEGER, ")
                .append(ITEM_ID).append(" VARCHAR NOT NULL, ")/*ID of the item*/
                .append(ITEM_NAME).append(" VARCHAR NOT NULL, ")/*Name or Title of Item*/
                .append(ITEM_MASTER_TYPE).append(" TEXT COLLATE NOCASE, ")/*Master Type of Item or Category*/
                .append(ITEM_TYPE).append(" TEXT COLLATE NOCASE NOT NULL, ")
                .append(CATEGORY_VIEW).append(" TEXT COLLATE NOCASE, ")/*Type of Listing View*/
                .append(ITEMS_LINK).append(" VARCHAR, ")
                .append(ITEM_IMAGE).append(" VARCHAR, ")
                .append(PLAYLIST_ID).append(" VARCHAR, ")
                .append(ITEM_SECURITY).append(" TEXT COLLATE NOCASE, ")
                .append(ITEM_SECURITY_TYPE).append(" TEXT COLLATE NOCASE, ")
                .append(ITEM_SECURITY_KEY).append(" VARCHAR, ")
                .append(ITEM_PLAY_LINK).append(" VARCHAR, ")
                .append(PARENT_CATEGORY_LINK).append(" VARCHAR NOT NULL, ")
                .append(PARENT_CATEGORY_NAME).append(" VARCHAR NOT NULL, ")
                .append(BASE_CATEGORY_NAME).append(" VARCHAR NOT NULL, ")
                .append(BASE_CATEGORY_SRC_PATH).append(" VARCHAR NOT NULL, ")
                .append(IS_LOCKED).append(" INTEGER DEFAULT 0, ")
                .append(IS_EXPORTED).append(" INTEGER DEFAULT 0, ")
                .append(IS_DUMMY).append(" INTEGER DEFAULT 0, ")
                .append(ITEM_POSITION).append(" INTEGER DEFAULT 0, ")
                .append(YOUTUBE_VIDEO_ID).append(" VARCHAR, ")
                .append(DM_VIDEO_ID).append(" VARCHAR, ")
                .append("PRIMARY KEY(").append(ITEM_ID).append(", ").append(PARENT_CATEGORY_LINK).append(", ").append(BASE_CATEGORY_SRC_PATH).append(")")
                .append(" FOREIGN KEY (").append(BASE_CATEGORY_SRC_PATH).append(") REFERENCES ").append(CATEGORIES_TABLE).append("(").append(BASE_CATEGORY_SRC_PATH).append(")")
                .append(" );").toString();


        // Keyed by id, name, master type and type, with no link to any category. Favourites
        // therefore survive when their category is deleted.
        String FAVORITE_ITEMS_TABLE_SQL = new StringBuilder()
                .append("CREATE TABLE ").append(FAVORITE_ITEMS_TABLE).append("(")
                .append(ITEM_ID).append(" VARCHAR NOT NULL, ")/*ID of the item*/
                .append(ITEM_NAME).append(" VARCHAR NOT NULL, ")/*Name or Title of Item*/
                .append(ITEM_MASTER_TYPE).append(" TEXT COLLATE NOCASE NOT NULL, ")/*Master Type of Item or Category*/
                .append(ITEM_TYPE).append(" TEXT COLLATE NOCASE NOT NULL, ")
                .append(CATEGORY_VIEW).append(" TEXT COLLATE NOCASE, ")/*Type of Listing View*/
                .append(ITEMS_LINK).append(" VARCHAR, ")
                .append(ITEM_IMAGE).append(" VARCHAR, ")
                .append(PLAYLIST_ID).append(" VARCHAR, ")
                .append(ITEM_SECURITY).append(" TEXT COLLATE NOCASE, ")
                .append(ITEM_SECURITY_TYPE).append(" TEXT COLLATE NOCASE, ")
                .append(ITEM_SECURITY_KEY).append(" VARCHAR, ")
                .append(ITEM_PLAY_LINK).append(" VARCHAR, ")
                .append(FAVORITE_ADD_TIME).append(" INTEGER DEFAULT 0, ")
                .append(YOUTUBE_VIDEO_ID).append(" VARCHAR, ")
                .append(DM_VIDEO_ID).append(" VARCHAR, ")
                .append("PRIMARY KEY(")
                .append(ITEM_ID).append(", ")
                .append(ITEM_NAME).append(", ")
                .append(ITEM_MASTER_TYPE).append(", ")
                .append(ITEM_TYPE)
                .append("));")
                .toString();

        // Nothing here writes TIER_ID, so SQLite assigns a new key on each insert. No other column
        // is unique, so saving a tier twice for the same parent and category adds a second row.
        String TIER_INFO_TABLE_SQL = new StringBuilder()
                .append("CREATE TABLE ").append(TIER_INFO_TABLE).append("(")
                .append(TIER_ID).append(" INTEGER,")
                .append(TIER_TITLE).append(" VARCHAR NOT NULL, ")
                .append(TIER_VIEW).append(" VARCHAR NOT NULL, ")
                .append(PARENT_CATEGORY_LINK).append(" VARCHAR, ")
                .append(BASE_CATEGORY_SRC_PATH).append(" VARCHAR, ")
                .append("PRIMARY KEY(").append(TIER_ID).append(" AUTOINCREMENT)")
                .append(" FOREIGN KEY (").append(BASE_CATEGORY_SRC_PATH).append(") REFERENCES ").append(CATEGORIES_TABLE).append("(").append(BASE_CATEGORY_SRC_PATH).append(")")
                .append(" );").toString();

        db.execSQL(CATEGORIES_TABLE_SQL);
        db.execSQL(CONTENT_ITEMS_TABLE_SQL);
        db.execSQL(FAVORITE_ITEMS_TABLE_SQL);
        db.execSQL(TIER_INFO_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Replaces the base behaviour, which refuses a downgrade. Instead the whole cache is dropped
     * and rebuilt empty, and any exception is only printed.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            dropTables(db);
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLite enforces foreign keys per connection, so enforcement is switched on at every open; a
     * read-only connection is left without it. Assigning the field here keeps it on the helper's
     * live connection.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly())
            db.execSQL("PRAGMA foreign_keys=ON;");

        this.database = db;
    }

    /**
     * Stores and returns the helper's writable connection. The helper reuses that connection while
     * it is open, so calling this again after closeDatabase is how the instance reopens.
     */
    public SQLiteDatabase openDatabase() {
        database = getWritableDatabase();

        return database;
    }

    /**
     * Inserts a new category keyed by the trimmed statusText, not by any path inside the model.
     * Strings are trimmed and nulls are kept. The timestamp is in seconds: a clock of 5000 ms
     * stores 5. A null statusText or name violates NOT NULL, and an existing path violates the
     * key; in either case insert writes nothing and returns -1, and that result is not passed
     * back.
     */
    synchronized void saveCategory(ChannelModel model, String statusText, String jsonString, boolean isM3u) {
        // Reopens only a connection that was opened and later closed.
        if (database != null && !database.isOpen())
            openDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(BASE_CATEGORY_SRC_PATH, statusText != null ? statusText.trim() : null);
        contentValues.put(BASE_CATEGORY_NAME, model.getName() != null ? model.getName().trim() : null);
        contentValues.put(BASE_LINK, model.getItemsLink() != null ? model.getItemsLink().trim() : null);
        contentValues.put(IMAGE_LINK, model.getItemImage() != null ? model.getItemImage().trim() : null);
        contentValues.put(DESCRIPTION, model.getDescription() != null ? model.getDescription().trim() : null);
        contentValues.put(MASTER_TYPE, model.getMasterType() != null ? model.getMasterType().trim() : null);
        contentValues.put(TYPE, model.getType() != null ? model.getType().trim() : null);
        contentValues.put(CATEGORY_VIEW, model.getCategoryView() != null ? model.getCategoryView().trim() : null);
        contentValues.put(ENCRYPTED, model.isEncrypted());
        contentValues.put(REFRESH_TYPE, model.getRefreshType() != null ? model.getRefreshType().trim() : null);
        contentValues.put(REFRESH_DELAY, model.getRefreshDelay());
        contentValues.put(LAST_UPDATE_TIME, System.currentTimeMillis() / 1000);
        contentValues.put(JSON_DATA, jsonString != null ? jsonString.trim() : null);
        contentValues.put(IS_M3U, isM3u ? 1 : 0);
        contentValues.put(IS_LOCKED, model.isLocked());

        database.insert(CATEGORIES_TABLE, null, contentValues);
    }

    /**
     * True when a row with the trimmed path exists. statusText must not be null.
     */
    synchronized boolean categoryExists(String statusText) {
        if (database != null && !database.isOpen())
            openDatabase();

        String columns[] = {BASE_CATEGORY_SRC_PATH};
        String where = BASE_CATEGORY_SRC_PATH + "=?";
        String whereArgs[] = {statusText.trim()};

        Cursor cursor = database.query(CATEGORIES_TABLE, columns, where, whereArgs, null, null, null);

        boolean exits = false;

        if (cursor != null && cursor.getCount() > 0) {
            exits = true;

            cursor.close();
        } else if (cursor != null)
            cursor.close();

        return exits;
    }

    /**
     * Finds the row by the model's own source path and rewrites every listed column, including the
     * key, which gets statusText. A model path of a with statusText b therefore moves the row to
     * b. While content or tier rows still reference the old path, foreign keys reject that move.
     * IS_LOCKED is not written, so a lock survives. Returns whether a row matched.
     */
    synchronized boolean updateCategory(ChannelModel data, String statusText, String jsonData, boolean isM3u) {
        if (database != null && !database.isOpen())
            openDatabase();

        String[] whereArgs = {data.getBaseCategorySrcPath() != null ? data.getBaseCategorySrcPath().trim() : null};

        ContentValues contentValues = new ContentValues();

        contentValues.put(BASE_CATEGORY_SRC_PATH, statusText != null ? statusText.trim() : null);
        contentValues.put(BASE_CATEGORY_NAME, data.getName() != null ? data.getName().trim() : null);
        contentValues.put(BASE_LINK, data.getItemsLink() != null ? data.getItemsLink().trim() : null);
        contentValues.put(IMAGE_LINK, data.getItemImage() != null ? data.getItemImage().trim() : null);
        contentValues.put(DESCRIPTION, data.getDescription() != null ? data.getDescription().trim() : null);
        contentValues.put(MASTER_TYPE, data.getMasterType() != null ? data.getMasterType().trim() : null);
        contentValues.put(TYPE, data.getType() != null ? data.getType().trim() : null);
        contentValues.put(CATEGORY_VIEW, data.getCategoryView() != null ? data.getCategoryView().trim() : null);
        contentValues.put(ENCRYPTED, data.isEncrypted());
        contentValues.put(REFRESH_TYPE, data.getRefreshType() != null ? data.getRefreshType().trim() : null);
        contentValues.put(REFRESH_DELAY, data.getRefreshDelay());
        contentValues.put(LAST_UPDATE_TIME, System.currentTimeMillis() / 1000);
        contentValues.put(JSON_DATA, jsonData != null ? jsonData.trim() : null);
        contentValues.put(IS_M3U, isM3u ? 1 : 0);

        return database.update(CATEGORIES_TABLE, contentValues, BASE_CATEGORY_SRC_PATH + " =? ", whereArgs) > 0;
    }

    /**
     * Picks the category whose next refresh comes soonest, where that time is last update plus
     * delay in seconds, and returns that category's delay in milliseconds, not the time left.
     * Example: A has last 1000 and delay 300, so it is due at 1300; B has last 1100 and delay 100,
     * so it is due at 1200. B wins and 100000 is returned. The result stays 0 when every type is
     * manual or null, and each listed path needs a stored row.
     */
    synchronized long getRefreshInterval(ArrayList<SectionGenreItemBean> modelList) {
        String[] columns = {REFRESH_TYPE, REFRESH_DELAY, LAST_UPDATE_TIME};

        String whereIfAutoRefresh = BASE_CATEGORY_SRC_PATH + " =?";

        long refreshFrequency = 0;

        Cursor cursor = null;

        long nearestTime = 0;// Nearest time at which a category is due

        for (int index = 0; index < modelList.size(); index++) {
            whereIfAutoRefresh = BASE_CATEGORY_SRC_PATH + " =?";

            String[] whereArgs = {modelList.get(index).getBaseCategorySrcPath().trim()};

            // One query runs per category. The previous cursor is closed before the next query,
            // and the last cursor after the loop.
            if (cursor != null)
                cursor.close();

            cursor = database.query(CATEGORIES_TABLE, columns, whereIfAutoRefresh, whereArgs, null, null, null);

            cursor.moveToFirst();

            String refreshType = cursor.getString(cursor.getColumnIndex(REFRESH_TYPE));

            if (refreshType == null || refreshType.equalsIgnoreCase("manual"))//In Manual Don't Add Any Frequency
                continue;

            long refreshDelay = cursor.getInt(cursor.getColumnIndex(REFRESH_DELAY));

            long lastUpdateTime = cursor.getInt(cursor.getColumnIndex(LAST_UPDATE_TIME));

            // A nearestTime of 0 means nothing has been picked yet. A later due time, or an equal
            // one, never replaces the current pick, so on a tie the earlier category in list order
            // wins.
            if (nearestTime == 0 || nearestTime > refreshDelay + lastUpdateTime) {

                //Find the nearest time when a refresh is due
                nearestTime = lastUpdateTime + refreshDelay;

                refreshFrequency = refreshDelay * 1000;
            }
        }

        if (cursor != null)
            cursor.close();

        return refreshFrequency;
    }

    /**
     * Delegates to setLastUpdateTime, which stores the value in the caller's unit.
     */
    void updateLastUpdateTime(String categoryLink, long lastUpdateTime) {
        setLastUpdateTime(categoryLink, lastUpdateTime);
    }

    /**
     * Returns all categories in whatever order SQLite yields them. When the table is empty it
     * returns null, not an empty list.
     */
    synchronized ArrayList<ChannelModel> getCategories() {
        if (database != null && !database.isOpen())
            openDatabase();

        ArrayList<ChannelModel> categoryList = null;

        String orderBy = null;

        Cursor cursor = database.query(CATEGORIES_TABLE, null, null, null, null, null, orderBy);

        if (cursor != null && cursor.getCount() > 0) {
            categoryList = new ArrayList<>();

            cursor.moveToFirst();

            for (int index = 0; index < cursor.getCount(); index++) {
                ChannelModel model = readCategory(cursor);

                categoryList.add(model);

                cursor.moveToNext();
            }
        }

        if (cursor != null)
            cursor.close();

        return categoryList;
    }

    /**
     * Looks up one category by its exact path, without the trimming most lookups here apply.
     * Returns null when no row matches.
     */
    synchronized ChannelModel getCategory(String categoryLink) {
        if (database != null && !database.isOpen())
            openDatabase();

        String[] whereArgs = {categoryLink};

        Cursor cursor = database.query(CATEGORIES_TABLE, null, BASE_CATEGORY_SRC_PATH + " =?", whereArgs, null, null, null);

        ChannelModel model = null;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            model = readCategory(cursor);
        }

        if (cursor != null)
            cursor.close();

        return model;
    }

    /**
     * Maps the current cursor row to a model. The cursor must include every column read here,
     * because getColumnIndex returns -1 for a missing one. Integer flags become true only for 1,
     * and every model gets the eMedia flag set to true.
     */
    private ChannelModel readCategory(Cursor cursor) {
        ChannelModel model = new ChannelModel();

        model.setName(cursor.getString(cursor.getColumnIndex(BASE_CATEGORY_NAME)));
        model.setCategorySourcePath(cursor.getString(cursor.getColumnIndex(BASE_CATEGORY_SRC_PATH)));
        model.setItemsLink(cursor.getString(cursor.getColumnIndex(BASE_LINK)));
        model.setItem_image(cursor.getString(cursor.getColumnIndex(IMAGE_LINK)));
        model.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
        model.setMasterType(cursor.getString(cursor.getColumnIndex(MASTER_TYPE)));
        model.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
        model.setCategoryView(cursor.getString(cursor.getColumnIndex(CATEGORY_VIEW)));
        model.setEncryption(cursor.getInt(cursor.getColumnIndex(ENCRYPTED)) == 1);
        model.setRefreshType(cursor.getString(cursor.getColumnIndex(REFRESH_TYPE)));
        model.setM3U(cursor.getInt(cursor.getColumnIndex(IS_M3U)) == 1);
        model.setIsLocked(cursor.getInt(cursor.getColumnIndex(IS_LOCKED)) == 1);
        model.setRefreshDelay(cursor.getInt(cursor.getColumnIndex(REFRESH_DELAY)));
        model.setLastUpdateTime(cursor.getInt(cursor.getColumnIndex(LAST_UPDATE_TIME)));
        model.setIsEMedia(true);

        return model;
    }

    /**
     * Returns false for a null or empty title or view. Otherwise it inserts a tier row under the
     * given conflict strategy and reports whether a positive row id came back.
     */
    synchronized boolean saveTier(String categoryLink, String parentTabHierarchy, String title, String view, int conflictStratergy) {
        if (title == null || title.isEmpty() || view == null || view.isEmpty())
            return false;

        return insertTier(database, categoryLink, parentTabHierarchy, title, view, conflictStratergy);
    }

    /**
     * Removes the category's tier rows at every parent level; returns false when there were none.
     */
    synchronized boolean deleteTiersForCategory(String categoryLink) {
        String whereClause = BASE_CATEGORY_SRC_PATH + "=?";

        String[] whereArgs = {categoryLink.trim()};

        return database.delete(TIER_INFO_TABLE, whereClause, whereArgs) > 0 ? true : false;
    }

    /**
     * Searches from the category's items link down through nested subcategories and collects
     * matches into a fresh list, which is never null.
     */
    synchronized ArrayList<SectionGenreItemBean> getItemsForCategory(String keyword, ChannelItem category) {
        ArrayList<SectionGenreItemBean> itemList = new ArrayList<>();

        searchItems(database, keyword, category.getItemsLink(), category.getBaseCategorySrcPath(), itemList);

        return itemList;
    }

    /**
     * Deletes every content row of the category, dummy and exported rows included. This must run
     * before deleteCategory can succeed under the foreign key.
     */
    synchronized boolean deleteItemsForCategory(String categoryLink) {
        String whereClause = BASE_CATEGORY_SRC_PATH + "=?";

        String args[] = {categoryLink.trim()};

        return database.delete(CONTENT_ITEMS_TABLE, whereClause, args) > 0 ? true : false;
    }

    /**
     * insertItem stores the item as a dummy, exported row.
     */
    synchronized void saveItem(SectionGenreItemBean model) {
        insertItem(database, model);
    }

    /**
     * Matches the name and path exactly as passed, untrimmed, against the trimmed stored values.
     * Returns whether a row changed.
     */
    synchronized boolean updateCategoryRefreshType(String refreshType, String categoryName, String categoryLink) {
        String whereClause = BASE_CATEGORY_NAME + "=? AND " + BASE_CATEGORY_SRC_PATH + "=?";

        String whereArgs[] = new String[]{categoryName, categoryLink};

        ContentValues contentValues = new ContentValues();

        contentValues.put(REFRESH_TYPE, refreshType);

        return database.update(CATEGORIES_TABLE, contentValues, whereClause, whereArgs) > 0 ?
                true : false;
    }

    /**
     * True when the category row is locked or any of its items is. The item query runs only when
     * the category itself is unlocked.
     */
    synchronized boolean hasLockedContent(String categoryLink) {
        if (hasLockedCategory(database, categoryLink) || hasLockedItems(database, categoryLink))
            return true;

        return false;
    }

    /**
     * Checks only the category row, not its items as hasLockedContent does.
     */
    synchronized boolean isCategoryLocked(String categoryLink) {
        return hasLockedCategory(database, categoryLink);
    }

    /**
     * While content or tier rows still point at the path, foreign keys reject this delete, so
     * those rows must be cleared first.
     */
    synchronized boolean deleteCategory(String categoryLink) {
        String whereClause = BASE_CATEGORY_SRC_PATH + "=?";

        String whereArgs[] = {categoryLink.trim()};

        return database.delete(CATEGORIES_TABLE, whereClause, whereArgs) > 0 ? true : false;
    }

    /**
     * Returns the title and view of the first tier row the query yields for this parent level and
     * category, or null. The arguments bind category first to follow the clause order.
     */
    synchronized LanguagesAPIResponse getTierInfo(String parentTabHierarchy, String categoryLink) {
        String[] columns = {TIER_TITLE, TIER_VIEW};

        String whereClause = BASE_CATEGORY_SRC_PATH + "=? AND " + PARENT_CATEGORY_LINK + "=?";

        String[] whereArgs = new String[]{categoryLink.trim(), parentTabHierarchy.trim()};

        Cursor cursor = database.query(TIER_INFO_TABLE, columns, whereClause, whereArgs, null, null, null);

        LanguagesAPIResponse model = null;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            model = new LanguagesAPIResponse();

            model.setTitle(cursor.getString(cursor.getColumnIndex(TIER_TITLE)));
            model.setView(cursor.getString(cursor.getColumnIndex(TIER_VIEW)));
        }

        if (cursor != null)
            cursor.close();

        return model;
    }

    /**
     * Returns false for any null or empty argument or an empty list. Otherwise replaceItems brings
     * the stored rows in line with itemList and returns true, or throws on a malformed item.
     */
    synchronized boolean saveItems(String categoryName, String categoryLink, String parentTabHierarchy, ArrayList<SectionGenreItemBean> itemList, int conflictStratergy) {
        if (categoryName == null
                || categoryName.isEmpty()
                || categoryLink == null
                || categoryLink.isEmpty()
                || itemList == null
                || itemList.isEmpty()
                || parentTabHierarchy == null
                || parentTabHierarchy.isEmpty())
            return false;

        return replaceItems(database, categoryName, categoryLink, parentTabHierarchy, itemList, conflictStratergy);
    }

    /**
     * Returns the non-dummy items saved under one parent level in their saved order, or null when
     * there are none.
     */
    synchronized ArrayList<SectionGenreItemBean> getItems(String parentTabHierarchy, String categoryLink) {
        return queryItems(database, parentTabHierarchy, categoryLink);
    }

    /**
     * Overwrites the timestamp with the given value. isRefreshDue and getRefreshInterval compare
     * it as seconds.
     */
    synchronized void setLastUpdateTime(String categoryLink, long lastUpdateTime) {
        String whereClause = BASE_CATEGORY_SRC_PATH + "=?";

        String[] whereArgs = {categoryLink.trim()};

        ContentValues contentValues = new ContentValues();

        contentValues.put(LAST_UPDATE_TIME, lastUpdateTime);

        database.update(CATEGORIES_TABLE, contentValues, whereClause, whereArgs);
    }

    /**
     * The item needs a non-null id, name, type and master type for the lookup.
     */
    synchronized boolean isFavorite(ChannelItem item) {
        return existsInFavorites(database, item);
    }

    /**
     * Adding uses REPLACE, so favouriting an entry again rewrites it with a new add time and moves
     * it to the top of getFavorites. Removing returns whether any row was deleted.
     */
    synchronized boolean setItemFavorite(SectionGenreItemBean model, boolean isFavorite) {
        if (isFavorite)
            return insertFavorite(database, model, SQLiteDatabase.CONFLICT_REPLACE);
        else
            return deleteFavorite(database, model);
    }

    synchronized boolean isItemLockedFor(ChannelItem item) {
        return isItemLocked(database, item);
    }

    /**
     * Updates each item's favourite flag in place, with one favourites query per item.
     */
    synchronized void refreshFavoriteFlags(ArrayList<SectionGenreItemBean> itemList) {
        for (int index = 0; index < itemList.size(); index++) {
            boolean isFavorite = existsInFavorites(database, itemList.get(index));

            itemList.get(index).setIsFavorite(isFavorite);
        }
    }

    // Categories are locked by their source path, items by id, parent link and source path
    synchronized boolean updateLockState(ChannelItem item) {
        // A ChannelModel is treated as a category and any other ChannelItem as a content row; each
        // path returns whether a row changed.
        if (item instanceof ChannelModel)
            return setCategoryLocked(database, item.getBaseCategorySrcPath(), item.isLocked());

        return setItemLocked(database, item.getId(), item.getParentCategoryLink(), item.getBaseCategorySrcPath(), item.isLocked());
    }

    /**
     * Matches on id, name, both types and parent link, with statusText as the category path.
     * Returns true whether or not a row changed. Every getter used and statusText must be
     * non-null.
     */
    synchronized boolean markItemExported(SectionGenreItemBean item, String statusText) {
        String whereClause = ITEM_ID + "=? AND "
                + ITEM_NAME + "=? AND "
                + ITEM_MASTER_TYPE + "=? AND "
                + ITEM_TYPE + "=? AND "
                + PARENT_CATEGORY_LINK + "=? AND "
                + BASE_CATEGORY_SRC_PATH + "=?";

        String[] whereArgs = {
                item.getId().trim(),
                item.getName().trim(),
                item.getMasterType().trim(),
                item.getType().trim(),
                item.getParentCategoryLink().trim(),
                statusText.trim()
        };

        ContentValues contentValues = new ContentValues();

        contentValues.put(IS_EXPORTED, 1);

        database.update(CONTENT_ITEMS_TABLE, contentValues, whereClause, whereArgs);

        return true;
    }

    /**
     * Uses the same match as markItemExported and also requires IS_EXPORTED to be 1.
     */
    synchronized boolean isExported(SectionGenreItemBean item, String statusText) {
        String columns[] = {ITEM_ID};

        String whereClause = ITEM_ID + "=? AND "
                + ITEM_NAME + "=? AND "
                + ITEM_MASTER_TYPE + "=? AND "
                + ITEM_TYPE + "=? AND "
                + IS_EXPORTED + "=? AND "
                + PARENT_CATEGORY_LINK + "=? AND "
                + BASE_CATEGORY_SRC_PATH + "=?";

        String[] whereArgs = {
                item.getId().trim(),
                item.getName().trim(),
                item.getMasterType().trim(),
                item.getType().trim(),
                "1",
                item.getParentCategoryLink().trim(),
                statusText.trim()
        };

        Cursor cursor = database.query(CONTENT_ITEMS_TABLE, columns, whereClause, whereArgs, null, null, null);

        boolean isExported = cursor.getCount() > 0;

        cursor.close();

        return isExported;
    }

    /**
     * Returns the number of rows changed, which is 0 when nothing matched.
     */
    synchronized int unexportItem(SectionGenreItemBean item, String statusText) {
        String whereClause = ITEM_ID + "=? AND "
                + ITEM_NAME + "=? AND "
                + ITEM_MASTER_TYPE + "=? AND "
                + ITEM_TYPE + "=? AND "
                + PARENT_CATEGORY_LINK + "=? AND "
                + BASE_CATEGORY_SRC_PATH + "=?";

        String[] whereArgs = {
                item.getId().trim(),
                item.getName().trim(),
                item.getMasterType().trim(),
                item.getType().trim(),
                item.getParentCategoryLink().trim(),
                statusText.trim()
        };

        ContentValues contentValues = new ContentValues();

        contentValues.put(IS_EXPORTED, 0);

        return database.update(CONTENT_ITEMS_TABLE, contentValues, whereClause, whereArgs);
    }

    synchronized boolean isCategoryRefreshDue(String statusText) {
        return isRefreshDue(database, statusText);
    }

    /**
     * False both before any connection is stored and after closeDatabase.
     */
    public boolean isOpen() {
        if (database == null)
            return false;

        return database.isOpen();
    }

    /**
     * After this, only the methods that start with an open check, and getExportedItems, reopen the
     * connection.
     */
    public void closeDatabase() {
        if (database != null)
            database.close();
    }

    /**
     * Returns the exported rows of one category across every parent level, dummy rows included.
     * Returns an empty list, not null, when there are none.
     */
    synchronized ArrayList<SectionGenreItemBean> getExportedItemsForCategory(String statusText) {
        ArrayList<SectionGenreItemBean> itemSet = new ArrayList<SectionGenreItemBean>();

        String whereClause = IS_EXPORTED + "=? AND " + BASE_CATEGORY_SRC_PATH + "=?";

        String args[] = {"1", statusText.trim()};

        Cursor cursor = database.query(CONTENT_ITEMS_TABLE, null, whereClause, args, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (int index = 0; index < cursor.getCount(); index++) {
                SectionGenreItemBean item = readItem(cursor, database);

                itemSet.add(item);

                cursor.moveToNext();
            }
        }

        if (cursor != null)
            cursor.close();

        return itemSet;
    }

    /**
     * Returns null for empty input or when nothing matches. Otherwise it finds exported rows by
     * exact trimmed name whose master type contains groupType.
     */
    synchronized ArrayList<SectionGenreItemBean> getItemsByName(String itemName, String groupType) {
        if (itemName == null || itemName.isEmpty() || groupType == null || groupType.isEmpty())
            return null;

        return queryItemsByName(database, itemName, groupType);
    }

    /**
     * Reads favourite rows inline, because the favourites table lacks the lock, parent and
     * category columns that readItem reads. The LIKE pattern matches any master type containing
     * contentType, so movie finds both movie and moviePack. Each result is marked as a favourite
     * and tagged with contentType. Returns an empty list when none match.
     */
    synchronized ArrayList<SectionGenreItemBean> getFavorites(String contentType) {
        ArrayList<SectionGenreItemBean> favList = new ArrayList<>();

        String whereClause = ITEM_MASTER_TYPE + " LIKE ?";

        String[] whereArgs = new String[]{"%" + contentType + "%"};

        String orderBy = FAVORITE_ADD_TIME + " DESC";

        Cursor cursor = database.query(FAVORITE_ITEMS_TABLE, null, whereClause, whereArgs, null, null, orderBy);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                SectionGenreItemBean model = new SectionGenreItemBean();

                model.setId(cursor.getString(cursor.getColumnIndex(ITEM_ID)));
                model.setName(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                model.setMasterType(cursor.getString(cursor.getColumnIndex(ITEM_MASTER_TYPE)));
                model.setType(cursor.getString(cursor.getColumnIndex(ITEM_TYPE)));
                model.setCategoryView(cursor.getString(cursor.getColumnIndex(CATEGORY_VIEW)));
                model.setItemsLink(cursor.getString(cursor.getColumnIndex(ITEMS_LINK)));
                model.setItem_image(cursor.getString(cursor.getColumnIndex(ITEM_IMAGE)));
                model.setPlaylistId(cursor.getString(cursor.getColumnIndex(PLAYLIST_ID)));
                model.setSecurity(cursor.getString(cursor.getColumnIndex(ITEM_SECURITY)));
                model.setSecurityType(cursor.getString(cursor.getColumnIndex(ITEM_SECURITY_TYPE)));
                model.setSecurityKey(cursor.getString(cursor.getColumnIndex(ITEM_SECURITY_KEY)));
                model.setPlayLink(cursor.getString(cursor.getColumnIndex(ITEM_PLAY_LINK)));
                model.setDailyMotionVideoId(cursor.getString(cursor.getColumnIndex(DM_VIDEO_ID)));
                model.setYoutubeVideoId(cursor.getString(cursor.getColumnIndex(YOUTUBE_VIDEO_ID)));
                model.setIsEMedia(true);
                model.setIsFavorite(true);
                model.setCategory(contentType);

                favList.add(model);
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        return favList;
    }

    /**
     * Returns null for a null or empty contentType or when nothing matches. isOpen is also false
     * for a null field, so this method reopens in that case too.
     */
    synchronized ArrayList<SectionGenreItemBean> getExportedItems(String contentType) {
        ArrayList<SectionGenreItemBean> itemList = null;

        if (contentType != null && !contentType.isEmpty()) {
            if (!isOpen())
                openDatabase();

            itemList = queryExportedItems(database, contentType);
        }

        return itemList;
    }

    /**
     * True when the category has at least one exported row at any parent level.
     */
    synchronized boolean hasExportedItems(String categoryLink) {
        String[] args = {"1", categoryLink.trim()};

        Cursor cursor = database.query(CONTENT_ITEMS_TABLE, null, IS_EXPORTED + "=? AND " + BASE_CATEGORY_SRC_PATH + "=?", args, null, null, null);

        boolean hasExportedItems = false;

        if (cursor != null && cursor.getCount() > 0) {
            hasExportedItems = true;

            cursor.close();
        } else if (cursor != null)
            cursor.close();


        return hasExportedItems;
    }

    /**
     * The update runs only after hasExportedItems finds a target, and 0 is returned otherwise. The
     * string "0" is stored as the integer 0 because the column has integer affinity.
     */
    synchronized int unexportCategoryItems(String statusText) {
        int rowsAffected = 0;

        if (hasExportedItems(statusText)) {
            String[] args = {"1", statusText.trim()};

            ContentValues contentValues = new ContentValues();

            contentValues.put(IS_EXPORTED, "0");

            rowsAffected = database.update(CONTENT_ITEMS_TABLE, contentValues,
                    IS_EXPORTED + "=? AND " + BASE_CATEGORY_SRC_PATH + "=?",
                    args);
        }

        return rowsAffected;
    }

    /**
     * Walks the subcategory tree below categoryLink and removes tier rows level by level; content
     * rows are kept.
     */
    synchronized boolean deleteCategoryTree(String categoryLink, String statusText) {
        return deleteSubcategories(database, categoryLink, statusText);
    }

    /**
     * Only onDowngrade calls this, just before onCreate rebuilds the schema.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL(DROP_TAB_SQL + CATEGORIES_TABLE);
        db.execSQL(DROP_TAB_SQL + CONTENT_ITEMS_TABLE);
        db.execSQL(DROP_TAB_SQL + TIER_INFO_TABLE);
        db.execSQL(DROP_TAB_SQL + FAVORITE_ITEMS_TABLE);
    }

    /**
     * An auto refresh is due once last update plus delay is strictly before now, in seconds. With
     * last 1000 and delay 300 it is due at 1301 but not at 1300. httpCacheAuto is always due and
     * any other type never is. A row for statusText must exist, and its refresh type must be set.
     */
    private synchronized boolean isRefreshDue(SQLiteDatabase db, String statusText) {
        String columns[] = {REFRESH_TYPE, REFRESH_DELAY, LAST_UPDATE_TIME};

        String whereClause = BASE_CATEGORY_SRC_PATH + " =?";

        String[] whereArgs = {statusText.trim()};

        Cursor cursor = db.query(CATEGORIES_TABLE, columns, whereClause, whereArgs, null, null, null);

        cursor.moveToFirst();

        String refreshType = cursor.getString(cursor.getColumnIndex(REFRESH_TYPE));

        boolean canRefresh = false;

        if (refreshType.equalsIgnoreCase("auto")) {
            long currentTime = System.currentTimeMillis() / 1000;

            long refreshDelay = cursor.getInt(cursor.getColumnIndex(REFRESH_DELAY));

            long lastUpdateTime = cursor.getInt(cursor.getColumnIndex(LAST_UPDATE_TIME));

            cursor.moveToFirst();

            canRefresh = refreshDelay + lastUpdateTime < currentTime;
        } else if (refreshType.equalsIgnoreCase("httpCacheAuto")) {
            canRefresh = true;
        }

        if (cursor != null)
            cursor.close();

        return canRefresh;
    }

    /**
     * Depth-first search. It first takes this level's non-dummy, non-category items whose name
     * contains text, then repeats the search for each subcategory link, so shallower matches come
     * first. Every result gets the parent name and category id "Search". Percent and underscore in
     * text act as LIKE wildcards, and the recursion ends only at levels with no category-typed
     * children.
     */
    private synchronized void searchItems(SQLiteDatabase db, String text, String categoryLink, String categorySrcPath, ArrayList<SectionGenreItemBean> itemList) {
        String columns[] = null;

        String selection = IS_DUMMY + " =? AND " + ITEM_NAME + " LIKE ? AND " + ITEM_TYPE + " NOT LIKE ? AND " + PARENT_CATEGORY_LINK + " =? AND " + BASE_CATEGORY_SRC_PATH + " =?";

        // LIKE ignores ASCII case, so %category% excludes any type that contains it, for example
        // subCategory or Category.
        String[] selectionArgs = new String[]{"0", "%" + text.trim() + "%", "%category%", categoryLink.trim(), categorySrcPath};

        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, columns, selection, selectionArgs, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                SectionGenreItemBean model = readItem(cursor, db);

                itemList.add(model);

                itemList.get(itemList.size() - 1).setParentCategoryName("Search");

                itemList.get(itemList.size() - 1).setCategoryId("Search");

            } while (cursor.moveToNext());
        }

        cursor.close();

        ArrayList<String> linkList = new ArrayList<>();

        collectSubcategoryLinks(db, categoryLink, categorySrcPath, linkList);

        // Each link found at this level restarts the search with the same text and category path,
        // which is how nested subcategories get searched.
        for (int index = 0; index < linkList.size(); index++)
            if (linkList.get(index) != null)
                searchItems(db, text, linkList.get(index), categorySrcPath, itemList);
    }

    /**
     * Appends the items links of non-dummy, category-typed rows under one parent level. A null
     * link is added as null and skipped by searchItems.
     */
    private synchronized void collectSubcategoryLinks(SQLiteDatabase db, String categoryLink, String categorySrcPath, ArrayList<String> linkList) {
        String columns[] = new String[]{ITEMS_LINK};

        String selection = IS_DUMMY + " =? AND " + ITEM_TYPE + " LIKE ? AND " + PARENT_CATEGORY_LINK + " =? AND " + BASE_CATEGORY_SRC_PATH + " =?";

        String[] selectionArgs = new String[]{"0", "%category%", categoryLink, categorySrcPath};

        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, columns, selection, selectionArgs, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                linkList.add(cursor.getString(cursor.getColumnIndex(ITEMS_LINK)));
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Locks or unlocks one content row by its three key parts, which must all be non-null. Returns
     * whether a row changed.
     */
    private synchronized boolean setItemLocked(SQLiteDatabase db, String itemId, String parentHierarchy, String categoryId, boolean isLocked) {
        String whereClause = ITEM_ID + "=? AND "
                + PARENT_CATEGORY_LINK + "=? AND "
                + BASE_CATEGORY_SRC_PATH + "=?";

        String[] whereArgs = {itemId.trim(), parentHierarchy.trim(), categoryId.trim()};

        ContentValues contentValues = new ContentValues();

        contentValues.put(IS_LOCKED, isLocked ? 1 : 0);

        return db.update(CONTENT_ITEMS_TABLE, contentValues, whereClause, whereArgs) > 0 ? true : false;
    }

    /**
     * Makes the stored rows under one parent level and category match itemList: known ids are
     * updated, new ones inserted and missing ones deleted. The caller's models also get their
     * favourite and lock flags refreshed. Returns true or throws.
     */
    private synchronized boolean replaceItems(SQLiteDatabase db, String categoryName, String categoryLink, String parentTabHierarchy, List<SectionGenreItemBean> itemList, int conflictStratergy) {
        if (parentTabHierarchy == null || parentTabHierarchy.isEmpty())
            throw new RuntimeException("Invalid/Corrupt URL : `" + parentTabHierarchy + "`");

        ContentValues contentValues = new ContentValues();

        // Ids already stored for this parent; whatever is left after the update loop gets deleted
        ArrayList<String> deleteKeys = new ArrayList<String>();

        // A snapshot of the ids already stored under this parent level and category. Ids found
        // again below are removed from it, so whatever remains at the end is stale.
        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, new String[]{ITEM_ID}, PARENT_CATEGORY_LINK + " =? AND " + BASE_CATEGORY_SRC_PATH + " =?", new String[]{parentTabHierarchy.trim(), categoryLink.trim()}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                String id = cursor.getString(cursor.getColumnIndex(ITEM_ID));

                deleteKeys.add(id);
            } while (cursor.moveToNext());
        }

        cursor.close();

        for (int index = 0; index < itemList.size(); index++) {
            SectionGenreItemBean model = itemList.get(index);

            // An empty id, name or type, or a null master type, throws a RuntimeException. No
            // transaction wraps the loop, so rows handled before the bad item stay written and
            // stale rows are not deleted.
            if (model.getId() == null
                    || model.getId().isEmpty()
                    || model.getName() == null
                    || model.getName().isEmpty()
                    || model.getMasterType() == null
                    || model.getType() == null
                    || model.getType().isEmpty()
                    || parentTabHierarchy == null
                    || parentTabHierarchy.isEmpty())
                throw new RuntimeException("Item is not properly initialized. id=" + model.getId()
                        + ", name=" + model.getName()
                        + ", masterType=" + model.getMasterType()
                        + ", type=" + model.getType()
                        + ", parentCategoryLink=" + model.getParentCategoryLink());

            // toContentValues fills only the shared columns. Lock, export and dummy flags are
            // never set here, so an update keeps them and an insert gets their default of 0.
            toContentValues(contentValues, model);

            // The index in itemList becomes the position, so queryItems returns rows in this same
            // order.
            contentValues.put(ITEM_POSITION, index);
            contentValues.put(PARENT_CATEGORY_LINK, parentTabHierarchy.trim());//In DB it Should not be null ever
            contentValues.put(PARENT_CATEGORY_NAME, model.getParentCategoryName());
            contentValues.put(BASE_CATEGORY_NAME, categoryName != null ? categoryName.trim() : null);
            contentValues.put(BASE_CATEGORY_SRC_PATH, categoryLink != null ? categoryLink.trim() : null);

            String whereClause = ITEM_ID + " =? AND "
                    + PARENT_CATEGORY_LINK + " =? AND "
                    + BASE_CATEGORY_SRC_PATH + " =?";

            String whereArgs[] = {
                    model.getId().trim(),
                    parentTabHierarchy != null ? parentTabHierarchy.trim() : "",
                    categoryLink.trim()
            };

            // An id from the snapshot is updated in place and crossed off; a new id is inserted.
            // If itemList repeats an id, the second copy is no longer in the snapshot and goes to
            // insert, where conflictStratergy decides the outcome.
            if (deleteKeys.contains(model.getId().trim())) {
                db.updateWithOnConflict(CONTENT_ITEMS_TABLE, contentValues, whereClause, whereArgs, conflictStratergy);

                model.setIsLocked(isItemLocked(db, model));

                deleteKeys.remove(deleteKeys.indexOf(model.getId().trim()));
            } else
                db.insertWithOnConflict(CONTENT_ITEMS_TABLE, null, contentValues, conflictStratergy);

            // Both flags are read back from the database onto the caller's model, so an earlier
            // lock or favourite carries over after the refresh.
            model.setIsFavorite(existsInFavorites(db, model));

            model.setIsLocked(isItemLocked(db, model));

            // The ContentValues object is reused across iterations, so it must be cleared before
            // the next item.
            contentValues.clear();
        }

        // Deletes the stale rows. Example: stored a, b, c with incoming [b, d] updates b at
        // position 0, inserts d at 1, and deletes a and c here.
        for (int index = 0; index < deleteKeys.size(); index++) {
            String whereClause = ITEM_ID + " =? AND "
                    + PARENT_CATEGORY_LINK + " =? AND "
                    + BASE_CATEGORY_SRC_PATH + " =?";

            String whereArgs[] = {
                    deleteKeys.get(index),
                    parentTabHierarchy.trim(),
                    categoryLink.trim()
            };

            db.delete(CONTENT_ITEMS_TABLE, whereClause, whereArgs);
        }

        return true;
    }

    /**
     * The add time is in milliseconds. With REPLACE the old row is deleted and written again, so
     * adding a favourite a second time refreshes its time. Returns whether a positive row id came
     * back.
     */
    private synchronized boolean insertFavorite(SQLiteDatabase db, SectionGenreItemBean model, int conflictStratergy) {
        ContentValues contentValues = toContentValues(new ContentValues(), model);

        contentValues.put(FAVORITE_ADD_TIME, System.currentTimeMillis());

        return db.insertWithOnConflict(FAVORITE_ITEMS_TABLE, null, contentValues, conflictStratergy) > 0 ? true : false;
    }

    /**
     * True when the category row exists with IS_LOCKED set to 1. A null cursor also counts as
     * locked, while a missing category counts as unlocked.
     */
    private synchronized boolean hasLockedCategory(SQLiteDatabase db, String categoryLink) {
        boolean isLocked = false;

        String columns[] = new String[]{BASE_CATEGORY_NAME};

        String whereClause = BASE_CATEGORY_SRC_PATH + " =? AND " + IS_LOCKED + " ='1'";

        String[] whereArgs = {categoryLink.trim()};

        Cursor cursor = db.query(CATEGORIES_TABLE, columns, whereClause, whereArgs, null, null, null);

        if (cursor != null && cursor.getCount() > 0)
            isLocked = true;
        else if (cursor == null)
            isLocked = true;

        if (cursor != null)
            cursor.close();

        return isLocked;
    }

    /**
     * True when any content row of the category, at any parent level, is locked. A null cursor
     * also counts as locked.
     */
    private synchronized boolean hasLockedItems(SQLiteDatabase db, String pPath) {
        boolean isLocked = false;

        String columns[] = new String[]{ITEM_NAME};

        String selectionClause = BASE_CATEGORY_SRC_PATH + " =? AND " + IS_LOCKED + " =? ";

        String[] selectionArgs = {pPath.trim(), "1"};

        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, columns, selectionClause, selectionArgs, null, null, null);

        if (cursor != null && cursor.getCount() > 0)
            isLocked = true;
        else if (cursor == null)
            isLocked = true;

        if (cursor != null)
            cursor.close();

        return isLocked;
    }

    /**
     * Stores one item as a dummy, exported row whose parent link and parent name are its base
     * category path and name. It replaces any row with the same key, and because REPLACE deletes
     * before inserting, a lock or position on the old row resets to 0. The base path must name a
     * stored category or the foreign key rejects the row.
     */
    private synchronized void insertItem(SQLiteDatabase db, SectionGenreItemBean model) {
        ContentValues contentValues = toContentValues(new ContentValues(), model);

        contentValues.put(PARENT_CATEGORY_NAME, model.getBaseCategoryName());
        contentValues.put(PARENT_CATEGORY_LINK, model.getBaseCategorySrcPath());
        contentValues.put(IS_DUMMY, true);
        contentValues.put(IS_EXPORTED, true);
        contentValues.put(BASE_CATEGORY_NAME, model.getBaseCategoryName());
        contentValues.put(BASE_CATEGORY_SRC_PATH, model.getBaseCategorySrcPath());

        db.insertWithOnConflict(CONTENT_ITEMS_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Post-order walk: it recurses into each category-typed child's items link, then deletes the
     * tier rows for this level, and always returns true. With root R and child categories S1 and
     * S2, tiers go in the order S1, S2, R. Dummy rows are not filtered here.
     */
    private synchronized boolean deleteSubcategories(SQLiteDatabase db, String categoryLink, String statusText) {
        String columns[] = new String[]{ITEMS_LINK};

        String selectionClause = ITEM_TYPE + " LIKE ? AND " + PARENT_CATEGORY_LINK + "=? AND " + BASE_CATEGORY_SRC_PATH + "=?";

        String[] selectionArgs = new String[]{"%category%", categoryLink.trim(), statusText.trim()};

        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, columns, selectionClause, selectionArgs, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                String itemsLink = cursor.getString(0);

                if (itemsLink != null && !itemsLink.isEmpty())
                    deleteSubcategories(db, itemsLink, statusText);
            } while (cursor.moveToNext());
        }


        if (cursor != null)
            cursor.close();

        deleteTiers(db, categoryLink, statusText);

        return true;
    }

    /**
     * Strings are trimmed and nulls are kept. The result reports whether the insert returned a
     * positive row id.
     */
    private synchronized boolean insertTier(SQLiteDatabase db, String categoryLink, String parentTabHierarchy, String title, String view, int conflictStratergy) {
        ContentValues contentValues = new ContentValues();

        // Tier information
        contentValues.put(TIER_TITLE, title != null ? title.trim() : null);
        contentValues.put(TIER_VIEW, view != null ? view.trim() : null);
        contentValues.put(PARENT_CATEGORY_LINK, parentTabHierarchy != null ? parentTabHierarchy.trim() : null);
        contentValues.put(BASE_CATEGORY_SRC_PATH, categoryLink != null ? categoryLink.trim() : null);

        return db.insertWithOnConflict(TIER_INFO_TABLE, null, contentValues, conflictStratergy) > 0;
    }

    /**
     * Returns the non-dummy rows sorted by saved position, or null when there are none.
     */
    private synchronized ArrayList<SectionGenreItemBean> queryItems(SQLiteDatabase db, String parentTabHierarchy, String categoryLink) {
        ArrayList<SectionGenreItemBean> itemList = null;

        String whereClause = IS_DUMMY + "=? AND " + BASE_CATEGORY_SRC_PATH + "=? AND " + PARENT_CATEGORY_LINK + "=?";

        String[] whereArgs = {"0", categoryLink.trim(), parentTabHierarchy.trim()};

        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, null, whereClause, whereArgs, null, null, ITEM_POSITION + " ASC");

        if (cursor != null && cursor.getCount() > 0) {
            itemList = new ArrayList<>();

            cursor.moveToFirst();

            do {
                SectionGenreItemBean model = readItem(cursor, db);

                itemList.add(model);
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        return itemList;
    }

    /**
     * Trims each string and keeps nulls. Returns the same target so callers can chain or reuse it.
     */
    private ContentValues toContentValues(ContentValues target, SectionGenreItemBean object) {
        target.put(ITEM_ID, object.getId() != null ? object.getId().trim() : null);
        target.put(ITEM_NAME, object.getName() != null ? object.getName().trim() : null);
        target.put(ITEM_MASTER_TYPE, object.getMasterType() != null ? object.getMasterType().trim() : null);
        target.put(ITEM_TYPE, object.getType() != null ? object.getType().trim() : null);
        target.put(CATEGORY_VIEW, object.getCategoryView() != null ? object.getCategoryView().trim() : null);
        target.put(ITEMS_LINK, object.getItemsLink() != null ? object.getItemsLink().trim() : null);
        target.put(ITEM_IMAGE, object.getItemImage() != null ? object.getItemImage().trim() : null);
        target.put(PLAYLIST_ID, object.getPlaylistId() != null ? object.getPlaylistId().trim() : null);
        target.put(ITEM_SECURITY, object.getSecurity() != null ? object.getSecurity().trim() : null);
        target.put(ITEM_SECURITY_TYPE, object.getSecurityType() != null ? object.getSecurityType().trim() : null);
        target.put(ITEM_SECURITY_KEY, object.getSecurityKey() != null ? object.getSecurityKey().trim() : null);
        target.put(ITEM_PLAY_LINK, object.getPlayLink() != null ? object.getPlayLink().trim() : null);
        target.put(YOUTUBE_VIDEO_ID, object.getYoutubeVideoId() != null ? object.getYoutubeVideoId().trim() : null);
        target.put(DM_VIDEO_ID, object.getDailyMotionVideoId() != null ? object.getDailyMotionVideoId().trim() : null);

        return target;
    }

    /**
     * The cursor must contain every column read here. That holds for full-row content queries and
     * for the column list in queryItemsByName, but not for favourite rows. Each call also runs one
     * favourites query.
     */
    private SectionGenreItemBean readItem(Cursor c, SQLiteDatabase db) {
        SectionGenreItemBean model = new SectionGenreItemBean();

        model.setId(c.getString(c.getColumnIndex(ITEM_ID)));
        model.setName(c.getString(c.getColumnIndex(ITEM_NAME)));
        model.setMasterType(c.getString(c.getColumnIndex(ITEM_MASTER_TYPE)));
        model.setType(c.getString(c.getColumnIndex(ITEM_TYPE)));
        model.setCategoryView(c.getString(c.getColumnIndex(CATEGORY_VIEW)));
        model.setItemsLink(c.getString(c.getColumnIndex(ITEMS_LINK)));
        model.setItem_image(c.getString(c.getColumnIndex(ITEM_IMAGE)));
        model.setPlaylistId(c.getString(c.getColumnIndex(PLAYLIST_ID)));
        model.setSecurity(c.getString(c.getColumnIndex(ITEM_SECURITY)));
        model.setSecurityType(c.getString(c.getColumnIndex(ITEM_SECURITY_TYPE)));
        model.setSecurityKey(c.getString(c.getColumnIndex(ITEM_SECURITY_KEY)));
        model.setPlayLink(c.getString(c.getColumnIndex(ITEM_PLAY_LINK)));
        model.setIsLocked(c.getInt(c.getColumnIndex(IS_LOCKED)) == 1);
        model.setParentCategoryLink(c.getString(c.getColumnIndex(PARENT_CATEGORY_LINK)));
        model.setParentCategoryName(c.getString(c.getColumnIndex(PARENT_CATEGORY_NAME)));
        model.setBaseCategoryName(c.getString(c.getColumnIndex(BASE_CATEGORY_NAME)));
        model.setCategorySourcePath(c.getString(c.getColumnIndex(BASE_CATEGORY_SRC_PATH)));
        model.setYoutubeVideoId(c.getString(c.getColumnIndex(YOUTUBE_VIDEO_ID)));
        model.setDailyMotionVideoId(c.getString(c.getColumnIndex(DM_VIDEO_ID)));

        model.setIsFavorite(existsInFavorites(db, model));
        model.setIsEMedia(true);

        // ITEM_TYPE is NOT NULL in the content table, so getType is non-null here. A single-video
        // row with no stored video id takes the value of getPlayLink_OR_Link. The type comparison
        // ignores case.
        if (model.getType().equalsIgnoreCase("youtubeSingleVideo")) {

            if (model.getYoutubeVideoId() == null || model.getYoutubeVideoId().isEmpty())
                model.setYoutubeVideoId(model.getPlayLink_OR_Link());
        } else if (model.getType().equalsIgnoreCase("dailyMotionSingleVideo")) {

            if (model.getDailyMotionVideoId() == null || model.getDailyMotionVideoId().isEmpty())
                model.setDailyMotionVideoId(model.getPlayLink_OR_Link());
        }

        return model;
    }

    /**
     * Matches exact id, name and type, plus any stored master type containing the given one. One
     * call can therefore remove several rows, for example both video and videoList entries that
     * share id, name and type.
     */
    private synchronized boolean deleteFavorite(SQLiteDatabase db, SectionGenreItemBean model) {
        String whereClause = ITEM_ID + "=? AND "
                + ITEM_NAME + "=? AND "
                + ITEM_TYPE + "=? AND "
                + ITEM_MASTER_TYPE + " LIKE ?";

        String[] whereArgs = {
                model.getId().trim(),
                model.getName().trim(),
                model.getType().trim(),
                "%" + model.getMasterType().trim() + "%"
        };

        return db.delete(FAVORITE_ITEMS_TABLE, whereClause, whereArgs) > 0 ? true : false;
    }

    /**
     * True when a favourite row has the same id, name and type and a master type containing the
     * item's. The type comparison ignores case because of NOCASE. The item's id, name, type and
     * master type must all be non-null.
     */
    private synchronized boolean existsInFavorites(SQLiteDatabase db, ChannelItem item) {
        String[] columns = {ITEM_ID};

        String whereClause = ITEM_ID + "=? AND " + ITEM_NAME + "=? AND " + ITEM_TYPE + "=? AND " + ITEM_MASTER_TYPE + " LIKE ?";

        String[] whereArgs = new String[]{item.getId().trim(), item.getName().trim(), item.getType().trim(), "%" + item.getMasterType().trim() + "%"};

        Cursor cursor = db.query(FAVORITE_ITEMS_TABLE, columns, whereClause, whereArgs, null, null, null);

        boolean exists = cursor.getCount() > 0;

        cursor.close();

        return exists;
    }

    /**
     * parentCategoryLink matches the tier's parent level and categoryLink its category path.
     * Returns true whether or not any row was deleted.
     */
    private synchronized boolean deleteTiers(SQLiteDatabase db, String parentCategoryLink, String categoryLink) {
        String whereClause = PARENT_CATEGORY_LINK + "=? AND " + BASE_CATEGORY_SRC_PATH + "=?";

        String[] whereArgs = {parentCategoryLink.trim(), categoryLink.trim()};

        db.delete(TIER_INFO_TABLE, whereClause, whereArgs);

        return true;
    }

    /**
     * True only when the row with these three key parts is stored with IS_LOCKED set to 1; a
     * missing row reads as unlocked.
     */
    private synchronized boolean isItemLocked(SQLiteDatabase db, ChannelItem item) {
        String columns[] = {ITEM_ID};

        String selectionClause = ITEM_ID + " =? AND "
                + PARENT_CATEGORY_LINK + " =? AND "
                + BASE_CATEGORY_SRC_PATH + " =? AND "
                + IS_LOCKED + " =?";

        String[] selectionArgs = {item.getId().trim(),
                item.getParentCategoryLink().trim(),
                item.getBaseCategorySrcPath().trim(),
                "1"};

        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, columns, selectionClause, selectionArgs, null, null, null);

        boolean isLocked = cursor.getCount() > 0;

        cursor.close();

        return isLocked;
    }

    /**
     * Clears every category lock; returns false when no category was locked.
     */
    private synchronized boolean unlockCategories(SQLiteDatabase db) {
        String args[] = {"1"};

        ContentValues contentValues = new ContentValues();

        contentValues.put(IS_LOCKED, 0);

        return db.update(CATEGORIES_TABLE, contentValues, IS_LOCKED + "=?", args) > 0 ? true : false;
    }

    /**
     * Clears every content-row lock across all categories; returns false when no item was locked.
     */
    private synchronized boolean unlockItems(SQLiteDatabase db) {
        String args[] = {"1"};

        ContentValues contentValues = new ContentValues();

        contentValues.put(IS_LOCKED, 0);

        return db.update(CONTENT_ITEMS_TABLE, contentValues, IS_LOCKED + "=?", args) > 0 ? true : false;
    }

    /**
     * The boolean is stored as 1 or 0, which matches the readers' check for 1. Returns whether a
     * row changed.
     */
    private synchronized boolean setCategoryLocked(SQLiteDatabase db, String categoryLink, boolean isLocked) {
        String whereClause = BASE_CATEGORY_SRC_PATH + "=?";

        String[] whereArgs = {categoryLink.trim()};

        ContentValues contentValues = new ContentValues();

        contentValues.put(IS_LOCKED, isLocked);

        return db.update(CATEGORIES_TABLE, contentValues, whereClause, whereArgs) > 0 ? true : false;
    }

    synchronized boolean clearAllLocks() {
        // Both tables are always unlocked, even if the first update changed nothing
        boolean itemsUnlocked = unlockItems(database);

        // True only if both tables had at least one locked row. With locked items but no locked
        // categories the result is false, even though the items were unlocked.
        return (unlockCategories(database) && itemsUnlocked);
    }

    /**
     * Returns exported rows from any category whose master type contains contentType, dummy rows
     * included, or null when there are none.
     */
    private synchronized ArrayList<SectionGenreItemBean> queryExportedItems(SQLiteDatabase db, String contentType) {
        ArrayList<SectionGenreItemBean> modelList = null;

        String whereClause = IS_EXPORTED + "=? AND " + ITEM_MASTER_TYPE + " LIKE ?";

        String[] whereArgs = new String[]{"1", "%" + contentType + "%"};

        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, null, whereClause, whereArgs, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            modelList = new ArrayList<>();

            cursor.moveToFirst();

            do {
                modelList.add(readItem(cursor, db));

            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        return modelList;
    }

    /**
     * The column list must hold every column readItem reads; a read added there but not here would
     * get -1 from getColumnIndex. Unlike name, masterType is not trimmed before it goes into the
     * LIKE pattern.
     */
    private synchronized ArrayList<SectionGenreItemBean> queryItemsByName(SQLiteDatabase db, String name, String masterType) {
        ArrayList<SectionGenreItemBean> modelList = null;

        String columns[] = {ITEM_ID,
                ITEM_NAME,
                ITEM_MASTER_TYPE,
                ITEM_TYPE,
                ITEM_IMAGE,
                CATEGORY_VIEW,
                ITEMS_LINK,
                PLAYLIST_ID,
                ITEM_SECURITY,
                ITEM_SECURITY_TYPE,
                ITEM_SECURITY_KEY,
                ITEM_PLAY_LINK,
                IS_LOCKED,
                PARENT_CATEGORY_LINK,
                PARENT_CATEGORY_NAME,
                BASE_CATEGORY_NAME,
                BASE_CATEGORY_SRC_PATH,
                YOUTUBE_VIDEO_ID,
                DM_VIDEO_ID};

        String selection = ITEM_NAME + "=? AND " + IS_EXPORTED + "=? AND " + ITEM_MASTER_TYPE + " LIKE ?";

        String[] selectArgs = {
                name.trim(),
                "1",
                "%" + masterType + "%"
        };

        Cursor cursor = db.query(CONTENT_ITEMS_TABLE, columns, selection, selectArgs, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            modelList = new ArrayList<>();

            do {
                modelList.add(readItem(cursor, db));

            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        return modelList;
    }
}
