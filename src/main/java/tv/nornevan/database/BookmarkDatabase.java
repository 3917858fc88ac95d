/*
 * Keeps two SQLite tables on the device: bookmarks, which holds favorite items, and
 * recently_played, which holds a per-category play history capped at 20 entries. Each item is
 * stored as Gson JSON of SectionGenreItemBean next to a few plain key columns (id, type, name,
 * category) used for lookups, and readers turn the JSON back into beans. addRecentlyPlayed asks
 * isRecentlyPlayed and reads getRecentlyPlayed before it inserts or updates, while
 * saveRecentlyPlayed only updates rows that already exist. Methods reach the database through
 * getWritableDatabase, which SQLiteOpenHelper caches, so they share one connection until a method
 * closes it.
 */
package tv.nornevan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.crypto.AppState;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.Logger;

public class BookmarkDatabase extends SQLiteOpenHelper {

    /**
     * Opens the database named bookmarkManager at schema version 1; raising that number makes
     * onUpgrade drop and recreate both tables.
     */
    public BookmarkDatabase(Context context) {
        super(context, "bookmarkManager", null, 1);
    }
    /**
     * Milliseconds since the epoch as a decimal string, written to the currenttime column that
     * getRecentlyPlayed sorts on.
     */
    private String currentTimestamp() {
        long timestamp = System.currentTimeMillis();
        String currentTimestamp = String.valueOf(timestamp);
        return currentTimestamp;
    }
    /**
     * Decodes column 1, the name column, which addBookmark fills with the bean's JSON rather than
     * a plain name. When no row matches, moveToFirst leaves the cursor before the first row,
     * getString throws CursorIndexOutOfBoundsException, the message is logged and null is
     * returned.
     */
    public SectionGenreItemBean getBookmark(String bookmarkId) {
        String selectQuery = "SELECT * FROM bookmarks where id=?";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(bookmarkId)});
        SectionGenreItemBean bookmark = null;
        Gson gson = new Gson();
        if (cursor != null)
            cursor.moveToFirst();
        try {

            bookmark = gson.fromJson(cursor.getString(1), SectionGenreItemBean.class);
        } catch (CursorIndexOutOfBoundsException cae) {
            Logger.log(cae.getMessage());
        }
        if (cursor != null)
            cursor.close();
        return bookmark;
    }

    /**
     * Clears the favorite flag on the passed bean before deleting every bookmark row with its id,
     * so the caller's object reflects the new state.
     */
    public void removeBookmark(SectionGenreItemBean bookmark) {
        bookmark.setIsFavorite(false);
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("bookmarks", "id = ?", new String[] {
                String.valueOf(bookmark.getId())
        });
        db.close();
    }

    /**
     * Refreshes an item already in history: playbackTime is written as a string into the bean's
     * duration, then the row matching id, type and name gets new JSON, duration and currenttime.
     * When no row matches, update changes nothing and no row is added. The category column is not
     * in values, so the row keeps its category. Nothing happens when the app title equals the
     * given name ignoring case, or when the item reports isEMedia.
     */
    public void saveRecentlyPlayed(SectionGenreItemBean mbook, long playbackTime) {
        if(!AppState.appTitle.equalsIgnoreCase("Emedia")){
            if (mbook.isEMedia()){
                //do nothing
            }else {

                // The bean is changed in place, so the caller's copy carries the new duration and
                // the JSON written below includes it.
                mbook.setDuration(Long.toString(playbackTime));

                SQLiteDatabase db = this.getWritableDatabase();
                Gson gson = new Gson();

                ContentValues values = new ContentValues();
                values.put("recently_played_items", gson.toJson(mbook));
                values.put("id", mbook.getId());
                values.put("type", mbook.getType());
                values.put("name", mbook.getName());
                values.put("duration", mbook.getDuration());
                values.put("currenttime", currentTimestamp());
                String selectQuery = "id=? AND type=? AND name=?";
                String[] selectionArgs = {mbook.getId(), mbook.getType(), mbook.getName()};
                // Update failures are printed and swallowed; the connection is left open here,
                // unlike in addRecentlyPlayed.
                try {
                    db.update("recently_played", values, selectQuery, selectionArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Sets the favorite flag before serializing, so the stored JSON has it set. The table has no
     * key on id, so adding the same item twice stores two rows and getBookmarksByCategory returns
     * it twice.
     */
    public void addBookmark(SectionGenreItemBean bookmark, String category) {
        bookmark.setIsFavorite(true);
        SQLiteDatabase db = this.getWritableDatabase();

        Gson gson = new Gson();

        ContentValues values = new ContentValues();
        values.put("id", bookmark.getId());
        // The name column holds the bean's full JSON; getBookmark and getBookmarksByCategory read
        // it back from column index 1.
        values.put("name", gson.toJson(bookmark));
        values.put("category", category);
        db.insert("bookmarks", null, values);
        db.close();

    }

    public boolean isRecentlyPlayed(String id, String itemType, String title) {
        // A failed lookup counts as already present
        boolean isRecent = true;
        String selectQuery = "id=? AND type=? AND name=?";
        String[] selectionArgs = {id, itemType, title};
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Only the row count is used, and the cursor is closed on both branches. If query
            // throws, isRecent stays true, so addRecentlyPlayed takes its update path instead of
            // inserting.
            Cursor cursor = db.query("recently_played", null, selectQuery, selectionArgs, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.close();
                isRecent = true;
            } else {
                cursor.close();
                isRecent = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
        return isRecent;
    }

    /**
     * Runs once when the database file is first created. Column order fixes the indices readers
     * use: bookmarks has id 0, name 1, category 2; recently_played has JSON 0, id 1, category 2,
     * duration 3.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createBookmarksTable = "CREATE TABLE bookmarks(id TEXT,name TEXT,category TEXT)";
        String createRecentlyPlayedTable = "CREATE TABLE recently_played(recently_played_items TEXT,id TEXT,category TEXT,duration TEXT,currenttime TEXT,type TEXT,name TEXT )";
        db.execSQL(createBookmarksTable);
        db.execSQL(createRecentlyPlayedTable);
    }

    /**
     * Any version change discards all bookmarks and history, then rebuilds both tables empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS bookmarks");
        db.execSQL("DROP TABLE IF EXISTS recently_played");
        onCreate(db);

    }

    /**
     * Decodes each matching bookmark from column 1 and sets its category from column 2. The cursor
     * is walked from its last row back to its first, so the list comes out in reverse cursor
     * order; no match gives an empty list, not null.
     */
    public List<SectionGenreItemBean> getBookmarksByCategory(String category) {
        String selectQuery = "SELECT * FROM bookmarks where category=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
        Gson gson = new Gson();
        List<SectionGenreItemBean> bookmarksList = new ArrayList<SectionGenreItemBean>();
        SectionGenreItemBean mBook = null;
        if (cursor.moveToLast()) {
            do {
                mBook = gson.fromJson(cursor.getString(1),
                        SectionGenreItemBean.class);
                mBook.setCategory(cursor.getString(2));
                bookmarksList.add(mBook);
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        return bookmarksList;
    }

    /**
     * Records a play in a category. A new item is inserted after trimming, and an item already
     * present, matched on id, type and name, is updated in place instead, which refreshes its
     * JSON, category, duration and currenttime and so moves it to the front of getRecentlyPlayed.
     * Errors are printed and the connection is closed only on success.
     */
    public void addRecentlyPlayed(SectionGenreItemBean mbook, String category) {
        if (AppState.appTitle.equalsIgnoreCase("Emedia")) {//do nothing
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            Gson gson = new Gson();

            ContentValues values = new ContentValues();
            values.put("recently_played_items", gson.toJson(mbook));
            values.put("id", mbook.getId());
            values.put("type", mbook.getType());
            values.put("name", mbook.getName());
            values.put("category", category);
            values.put("duration", mbook.getDuration());
            values.put("currenttime", currentTimestamp());

            String selectQuery = "id=? AND type=? AND name=?";
            String[] selectionArgs = {mbook.getId(), mbook.getType(), mbook.getName()};
            try {
                boolean result = isRecentlyPlayed(mbook.getId(), mbook.getType(), mbook.getName());
                if (!result) {
                    List<SectionGenreItemBean> queryResult = getRecentlyPlayed(category);
                    int size = queryResult.size();
                    if (size >= 20) {
                        //delete the oldest played item of the list
                        db.delete("recently_played", "id = ?", new String[]{String.valueOf(queryResult.get(size - 1).getId())});
                    }
                    db.insert("recently_played", null, values);
                } else {//update
                    db.update("recently_played", values, selectQuery, selectionArgs);
                }
                // Closing ends the shared connection; the next method call reopens it through
                // getWritableDatabase.
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Returns one category's history newest first, decoding column 0. currenttime is TEXT, so the
     * sort compares strings, which matches numeric order while the millisecond timestamps have the
     * same number of digits.
     */
    public List<SectionGenreItemBean> getRecentlyPlayed(String category) {
        String selectQuery = "SELECT * FROM recently_played where category=? ORDER BY currenttime  DESC  ";
        Logger.log("Print query "+selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
        Gson gson = new Gson();
        List<SectionGenreItemBean> bookmarksList = new ArrayList<SectionGenreItemBean>();
        SectionGenreItemBean mBook = null;
        if (cursor.moveToFirst()) {
            do {
                mBook = gson.fromJson(cursor.getString(0),
                        SectionGenreItemBean.class);
                bookmarksList.add(mBook);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return bookmarksList;
    }

    /**
     * Takes the first history row with this id in any category and sets the bean's duration from
     * column 3, the duration column, rather than keeping the value inside the JSON. Returns null
     * when nothing matches.
     */
    public SectionGenreItemBean getRecentlyPlayedItem(String id) {
        String selectQuery = "SELECT * FROM recently_played where id=?";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        SectionGenreItemBean recentlyPlayed = null;
        Gson gson = new Gson();
        if (cursor != null && cursor.moveToFirst()) {
            recentlyPlayed = gson.fromJson(cursor.getString(0), SectionGenreItemBean.class);
            recentlyPlayed.setDuration(cursor.getString(3));
        }
        if (cursor != null)
            cursor.close();
        return recentlyPlayed;
    }

}
