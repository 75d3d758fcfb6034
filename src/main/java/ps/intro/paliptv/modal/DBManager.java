/*
 * Stores categories, channels and favorites in a local SQLite database and reads them back as
 * entity objects. On first open the helper creates three tables. Insert methods copy entity fields
 * into ContentValues by column name, and read methods walk a cursor and fill entities by column
 * position, so the column order in the CREATE statements and the indexes in the readers must stay
 * in step. Most methods get the database from the helper and close it before returning, so a later
 * call opens it again. Bulk category and channel inserts each run inside one transaction per call.
 */
package ps.intro.paliptv.modal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ps.intro.paliptv.modal.entity.Category;
import ps.intro.paliptv.modal.entity.Channel;
import ps.intro.paliptv.modal.entity.Favorite;

public class DBManager extends SQLiteOpenHelper {

    public DBManager(Context context) {
        // The database file name and schema version 1 go to the helper, which runs onCreate only
        // when the file does not exist yet, so editing a CREATE statement has no effect on a
        // device that already has the file.
        super(context, "sys_db", null, 1);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        // CHANNEL has no key, so inserting the same channel ID twice keeps both rows; FAVORITE
        // holds 1 or 0.
        db.execSQL("CREATE TABLE CHANNEL(ID INTEGER, TITLE TEXT, IMAGE TEXT, CATEGORY_ID INTEGER, STREAM_URL TEXT, STATUS INTEGER, FAVORITE INTEGER )");
        // ID is INTEGER PRIMARY KEY, so it doubles as the SQLite rowid and a second row with an
        // existing ID is rejected.
        db.execSQL("CREATE TABLE CATEGORY(ID INTEGER PRIMARY KEY, TITLE TEXT, IMAGE TEXT, PARENT INTEGER, STATUS INTEGER, VIEW_ORDER INTEGER )");
        // SQLite assigns ID here; lookups and deletes match on ITEM_ID with ITEM_TYPE, but nothing
        // stops two rows from sharing that pair.
        db.execSQL("CREATE TABLE FAVORITE(ID INTEGER PRIMARY KEY AUTOINCREMENT, ITEM_ID INTEGER, TITLE TEXT, IMAGE TEXT, ITEM_TYPE INTEGER, STREAM_URL TEXT )");
    }

    /**
     * Inserts the whole list in one transaction, so the rows become visible together when it ends.
     * SQLiteDatabase.insert catches constraint errors and returns -1, so a duplicate ID skips only
     * that row: IDs 1, 2, 1 log 1, 2, -1 and two rows commit. IDs already in the table conflict
     * the same way, so clearCategories has to run first to reload.
     */
    public void insertCategories(List<Category> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            for(int i=0; i<list.size(); i++) {
                Category c = list.get(i);
                ContentValues cv = new ContentValues();
                cv.put("ID", c.id);
                cv.put("TITLE", c.title);
                cv.put("IMAGE", c.image);
                cv.put("PARENT", c.parent);
                cv.put("STATUS", c.status);
                cv.put("VIEW_ORDER", c.viewOrder);
                long res = db.insert("CATEGORY", null, cv);
                Log.e("Insert cat", ""+res);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception e) {
            Log.e("Insert Categories Error", ""+e.getMessage());
        }
    }

    /**
     * Returns the new rowid, which equals c.id because ID aliases the rowid, or -1 when that ID
     * already exists or anything throws.
     */
    public long insertCategory(Category c) {
        long res = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("ID", c.id);
            cv.put("TITLE", c.title);
            cv.put("IMAGE", c.image);
            cv.put("PARENT", c.parent);
            cv.put("STATUS", c.status);
            cv.put("VIEW_ORDER", c.viewOrder);
            res = db.insert("CATEGORY", null, cv);
            db.close();
        } catch (Exception e) {
            Log.e("Insert Category Error", ""+e.getMessage());
        }
        return res;
    }

    /**
     * Reads every CATEGORY row with no ORDER BY, so VIEW_ORDER is loaded but the list is not
     * sorted by it here.
     */
    public List<Category> getCategories() {
        List<Category> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CATEGORY", null, null, null, null, null, null);
            Log.e("CATSiz", ""+cursor.getCount());
            // The count check keeps the do-while from reading an empty cursor, so an empty table
            // gives an empty list.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    Category c = new Category();
                    // The query asks for all columns, so these indexes follow the column order of
                    // the CREATE TABLE statement.
                    c.id = cursor.getInt(0);
                    c.title = cursor.getString(1);
                    c.image = cursor.getString(2);
                    c.parent = cursor.getInt(3);
                    c.status = cursor.getInt(4);
                    c.viewOrder = cursor.getInt(5);
                    list.add(c);
                } while (cursor.moveToNext());
            }
        } catch(Exception e) {
            Log.e("Get Categories Error", ""+e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Deletes every category and returns how many rows went; CHANNEL rows stay, still carrying
     * their CATEGORY_ID values.
     */
    public int clearCategories() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("CATEGORY", null, null);
    }

    /**
     * Hands the list straight to insertChannelsPri, so any exception it throws reaches the caller
     * uncaught.
     */
    public void insertChannels(List<Channel> list) {
        insertChannelsPri(list);
    }

    /**
     * Writes all channels in one transaction, which commits when endTransaction follows
     * setTransactionSuccessful. A row that insert rejects is skipped with -1 and does not abort
     * the batch. Because CHANNEL has no key, inserting a list again without clearChannels first
     * doubles the rows.
     */
    private void insertChannelsPri(List<Channel> list) {
        Log.e("INSERT CHUNK", "Size: "+list.size());
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        for(int i=0; i<list.size(); i++) {
            Channel channel = list.get(i);
            ContentValues cv = new ContentValues();
            cv.put("ID", channel.id);
            cv.put("TITLE", channel.title);
            cv.put("IMAGE", channel.image);
            cv.put("CATEGORY_ID", channel.categoryId);
            cv.put("STREAM_URL", channel.streamUrl);
            cv.put("STATUS", channel.status);
            // The boolean is stored as 1 or 0 and read back by comparing with 1.
            cv.put("FAVORITE", channel.favorite?1:0);
            db.insert("CHANNEL", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        Log.e("INSERT CHUNK", "End");
    }

    /**
     * Returns the new rowid, which for CHANNEL is SQLite's own row number and not channel.id, or
     * -1 on failure.
     */
    public long insertChannel(Channel channel) {
        long res = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("ID", channel.id);
            cv.put("TITLE", channel.title);
            cv.put("IMAGE", channel.image);
            cv.put("CATEGORY_ID", channel.categoryId);
            cv.put("STREAM_URL", channel.streamUrl);
            cv.put("STATUS", channel.status);
            cv.put("FAVORITE", channel.favorite?1:0);
            res = db.insert("CHANNEL", null, cv);
            db.close();
        } catch (Exception e) {
            Log.e("Insert Channel Error", ""+e.getMessage());
        }
        return res;
    }

    /**
     * Uses the same cursor walk as getCategories, over all channels in the order SQLite returns
     * them.
     */
    public List<Channel> getChannels() {
        List<Channel> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CHANNEL", null, null, null, null, null, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    Channel channel = new Channel();
                    channel.id = cursor.getInt(0);
                    channel.title = cursor.getString(1);
                    channel.image = cursor.getString(2);
                    channel.categoryId = cursor.getInt(3);
                    channel.streamUrl = cursor.getString(4);
                    channel.status = cursor.getInt(5);
                    // Any stored value other than 1 reads as not favorite.
                    channel.favorite = cursor.getInt(6) == 1;
                    list.add(channel);
                } while (cursor.moveToNext());
            }
        } catch(Exception e) {
            Log.e("Get Channels Error", ""+e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * catId is bound as a string, and the integer affinity of CATEGORY_ID makes it compare as a
     * number, so 5 matches rows stored with 5. A category with no rows gives an empty list.
     */
    public List<Channel> getChannelsByCategory(int catId) {
        List<Channel> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CHANNEL", null, "CATEGORY_ID=?", new String[] {catId+""}, null, null, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    Channel channel = new Channel();
                    channel.id = cursor.getInt(0);
                    channel.title = cursor.getString(1);
                    channel.image = cursor.getString(2);
                    channel.categoryId = cursor.getInt(3);
                    channel.streamUrl = cursor.getString(4);
                    channel.status = cursor.getInt(5);
                    channel.favorite = cursor.getInt(6) == 1;
                    list.add(channel);
                } while (cursor.moveToNext());
            }
        } catch(Exception e) {
            Log.e("Get Channels Error", ""+e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Removes every channel row and returns the count, which is needed before reloading with
     * insertChannels, since inserts append and do not replace.
     */
    public int clearChannels() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("CHANNEL", null, null);
    }

    /**
     * Returns the new autoincrement ID, or -1 on failure; favorite.id is ignored. The finally
     * block closes the database after the insert result is computed but before it is returned.
     */
    public long insertFavorite(Favorite favorite) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("ITEM_ID", favorite.itemId);
            cv.put("TITLE", favorite.title);
            cv.put("IMAGE", favorite.image);
            cv.put("ITEM_TYPE", favorite.type);
            cv.put("STREAM_URL", favorite.url);
            return db.insert("FAVORITE", null, cv);
        } catch (Exception e) {
            Log.e("Insert Favorite Error", ""+e.getMessage());
        } finally {
            db.close();
        }
        return -1;
    }

    /**
     * Returns the favorites whose ITEM_TYPE equals type, such as Favorite.TYPE_MOVIE. The indexes
     * follow the FAVORITE column order, so STREAM_URL at index 5 fills url.
     */
    public List<Favorite> getFavoritesByType(int type) {
        List<Favorite> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("FAVORITE", null, "ITEM_TYPE=?", new String[] {type+""}, null, null, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    Favorite favorite = new Favorite();
                    favorite.id = cursor.getInt(0);
                    favorite.itemId = cursor.getInt(1);
                    favorite.title = cursor.getString(2);
                    favorite.image = cursor.getString(3);
                    favorite.type = cursor.getInt(4);
                    favorite.url = cursor.getString(5);
                    list.add(favorite);
                } while (cursor.moveToNext());
            }
        } catch(Exception e) {
            Log.e("Get Favorites Error", ""+e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Removes every row with this item and type, so duplicates left by repeated insertFavorite
     * calls all go. Returns how many were removed, 0 if none.
     */
    public int deleteFavorite(int itemId, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("FAVORITE", "ITEM_ID=? AND ITEM_TYPE=?", new String[]{"" + itemId, "" + type});
    }

    public int clearFavorites() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("FAVORITE", null, null);
    }

    /**
     * Returns true when at least one row matches the item and type pair; the same ITEM_ID under
     * another type does not count.
     */
    public boolean isFavorite(int itemId, int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("FAVORITE", null, "ITEM_ID=? AND ITEM_TYPE=?", new String[]{itemId+"", type+""}, null, null, null);
        boolean favorite = cursor.getCount() != 0;
        cursor.close();
        db.close();
        return favorite;
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
