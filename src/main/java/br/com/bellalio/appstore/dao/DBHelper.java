/*
 * Keeps a local SQLite table of media entries. Each entry is keyed by a text media id and carries
 * a name, status, owner, preview, app package, version, price and free flag. The SQLiteOpenHelper
 * base calls onCreate to create the table on first open. On any version change, up or down, the
 * table is dropped and recreated, so stored rows are lost. Writes go through getWritableDatabase
 * and queries through getReadableDatabase. Every row read is turned into a MediaBean by
 * getMediaBeanByCursor, and single lookups return an empty MediaBean rather than null when nothing
 * matches.
 */
package br.com.bellalio.appstore.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Changing this number triggers onUpgrade or onDowngrade, and both of them wipe the media
     * table.
     */
    public static final int DATABASE_VERSION = 2;

    // Database Name
    public static final String DATABASE_NAME = "DB.db";

    // mediaData table name
    public static final String MEDIA_TABLE_NAME = "media";
    public static final String MEDIA_COLUMN_ID = "id";
    public static final String MEDIA_COLUMN_MEDIA_ID = "mediaId";
    public static final String MEDIA_COLUMN_NAME = "name";
    public static final String MEDIA_COLUMN_STATUS = "status";
    public static final String MEDIA_COLUMN_OWNER = "owner";
    public static final String MEDIA_COLUMN_PREVIEW = "preview";
    public static final String MEDIA_COLUMN_PACKAGE_NAME = "appPackage";
    public static final String MEDIA_COLUMN_VERSION = "version";
    public static final String MEDIA_COLUMN_PRICE = "price";
    public static final String MEDIA_COLUMN_FREE = "free";

    private HashMap hp;

    public DBHelper(Context context) {
        // The file name is the app's package name with DB.db appended and no separator, so each
        // app that includes this code gets its own database file.
        super(context, context.getPackageName() + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS lets onUpgrade and onDowngrade call this right after their DROP. Because
        // mediaId is the primary key, a second row with the same id fails under insertMedia but
        // replaces the old row under insertOrUpdateMedia.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + MEDIA_TABLE_NAME + "(" +
                MEDIA_COLUMN_MEDIA_ID + " text primary key, " +MEDIA_COLUMN_NAME + " text, " +
                MEDIA_COLUMN_STATUS + " integer, " + MEDIA_COLUMN_OWNER + " text, " +
                MEDIA_COLUMN_VERSION + " text, " +
                MEDIA_COLUMN_PREVIEW + " text, " +
                MEDIA_COLUMN_PACKAGE_NAME + " text, " +
                MEDIA_COLUMN_PRICE + " text, " +
                MEDIA_COLUMN_FREE + " boolean " +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops instead of migrating, so every stored media row is lost on a version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + MEDIA_TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + MEDIA_TABLE_NAME);
        onCreate(db);
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, such as a duplicate mediaId, and the new rowid
     * otherwise. A true result therefore means a row was added.
     */
    public Boolean insertMedia(String id, String name, Integer status, String owner, String preview, String packgename,
                               String version, String price, Boolean isFree) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDIA_COLUMN_MEDIA_ID, id);
        contentValues.put(MEDIA_COLUMN_NAME, name);
        contentValues.put(MEDIA_COLUMN_STATUS, status);
        contentValues.put(MEDIA_COLUMN_OWNER, owner);
        contentValues.put(MEDIA_COLUMN_PREVIEW, preview);
        contentValues.put(MEDIA_COLUMN_PACKAGE_NAME, packgename);
        contentValues.put(MEDIA_COLUMN_VERSION, version);
        contentValues.put(MEDIA_COLUMN_PRICE, price);
        contentValues.put(MEDIA_COLUMN_FREE, isFree);
        long result = db.insert(MEDIA_TABLE_NAME, null, contentValues);
        return (result > 0) ? true : false;
    }

    public Boolean insertOrUpdateMedia(String id, String name, Integer status, String owner, String preview, String packgename,
                                       String version, String price, Boolean isFree ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDIA_COLUMN_MEDIA_ID, id);
        contentValues.put(MEDIA_COLUMN_NAME, name);
        contentValues.put(MEDIA_COLUMN_STATUS, status);
        contentValues.put(MEDIA_COLUMN_OWNER, owner);
        contentValues.put(MEDIA_COLUMN_PREVIEW, preview);
        contentValues.put(MEDIA_COLUMN_PACKAGE_NAME, packgename);
        contentValues.put(MEDIA_COLUMN_VERSION, version);
        contentValues.put(MEDIA_COLUMN_PRICE, price);
        contentValues.put(MEDIA_COLUMN_FREE, isFree);
        // CONFLICT_REPLACE deletes the row that holds the same mediaId and inserts the new values.
        // Columns passed as null become null rather than keeping their old data.
        long result = db.insertWithOnConflict(MEDIA_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return (result > 0) ? true : false;
    }

    public boolean updateMedia(String id, String name, Integer status, String owner, String preview, String packgename,
                               String version, String price, Boolean isFree) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDIA_COLUMN_MEDIA_ID, id);
        contentValues.put(MEDIA_COLUMN_NAME, name);
        contentValues.put(MEDIA_COLUMN_STATUS, status);
        contentValues.put(MEDIA_COLUMN_OWNER, owner);
        contentValues.put(MEDIA_COLUMN_PREVIEW, preview);
        contentValues.put(MEDIA_COLUMN_PACKAGE_NAME, packgename);
        contentValues.put(MEDIA_COLUMN_VERSION, version);
        contentValues.put(MEDIA_COLUMN_PRICE, price);
        contentValues.put(MEDIA_COLUMN_FREE, isFree);
        // Matches on mediaId and rewrites every column. The result is the number of rows changed,
        // so false means no row had that id.
        long result = db.update(MEDIA_TABLE_NAME, contentValues, MEDIA_COLUMN_MEDIA_ID + " = ? ", new String[]{id});
        return (result > 0) ? true : false;
    }

    public boolean updateMediaStatus(String id, Integer status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDIA_COLUMN_MEDIA_ID, id);
        contentValues.put(MEDIA_COLUMN_STATUS, status);
        // Writes only the status and the unchanged id; all other columns keep their values.
        long result = db.update(MEDIA_TABLE_NAME, contentValues, MEDIA_COLUMN_MEDIA_ID + " = ? ", new String[]{id});
        return (result > 0) ? true : false;
    }

    public boolean updateMediaVersionCode(String packageName, String versionCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDIA_COLUMN_VERSION, versionCode);
        contentValues.put(MEDIA_COLUMN_PACKAGE_NAME, packageName);
        // Matches on package, not id, so every row with that package gets the new version. Returns
        // true when at least one row matched.
        long result = db.update(MEDIA_TABLE_NAME, contentValues, MEDIA_COLUMN_PACKAGE_NAME + " = ? ", new String[]{packageName});
        return (result > 0) ? true : false;
    }

    /**
     * Returns the number of deleted rows, which is 0 when the id is not present.
     */
    public Integer deleteMedia(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(MEDIA_TABLE_NAME,
                MEDIA_COLUMN_MEDIA_ID + " = ? ",
                new String[]{id});
    }

    /**
     * Returns a new empty MediaBean, not null, when no row has the id. Callers can only detect a
     * miss by checking its fields.
     */
    public MediaBean getMedia(String id) {
        MediaBean mediaBean = new MediaBean();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + MEDIA_TABLE_NAME + " WHERE " + MEDIA_COLUMN_MEDIA_ID + " = ?", new String[]{id});
        if(res.getCount() > 0) {
            res.moveToFirst();
            mediaBean = getMediaBeanByCursor(res);
        }
        res.close();
        return mediaBean;
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is cast to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, MEDIA_TABLE_NAME);
        return numRows;
    }

    public int countMediaWithStatus(Integer status) {
        String countQuery = "SELECT COUNT(*) FROM " + MEDIA_TABLE_NAME + " WHERE " +
                MEDIA_COLUMN_STATUS + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        // The overload of DatabaseUtils.queryNumEntries that takes a selection exists only from
        // API 11 (Honeycomb), so older devices run the same COUNT(*) query by hand. The status is
        // bound as a string, e.g. 2 becomes "2", and SQLite's integer affinity on the column makes
        // it compare equal to the stored 2.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int count = (int) DatabaseUtils.queryNumEntries(db, MEDIA_TABLE_NAME, MEDIA_COLUMN_STATUS + " = ?",
                    new String[]{String.valueOf(status)});
            return count;

        } else {
            Cursor cursor = db.rawQuery(countQuery,
                    new String[]{String.valueOf(status)});
            // COUNT(*) always returns exactly one row, so moveToFirst always finds a row to read.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
    }

    public List<MediaBean> getAllMedias() {
        List<MediaBean> array_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "SELECT * FROM " + MEDIA_TABLE_NAME, null );
        // On an empty table, moveToFirst leaves the cursor after the last row. The loop then never
        // runs and an empty list is returned.
        res.moveToFirst();

        while(!res.isAfterLast()){
            array_list.add(getMediaBeanByCursor(res));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public List<MediaBean> getMediaWithStatus(Integer status) {
        List<MediaBean> array_list = new ArrayList<>();
        // Any exception while opening or reading is logged and swallowed. The caller gets the rows
        // collected before it, which may be an empty list.
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("SELECT * FROM " + MEDIA_TABLE_NAME +
                    " WHERE " + MEDIA_COLUMN_STATUS + " = " + status, null);
            if (res != null && res.getCount() > 0) {
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    array_list.add(getMediaBeanByCursor(res));
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e){
            Log.d("DbHelper", "==>>> error when try get medias");
        }
        return array_list;
    }

    /**
     * When several entries share a package, this takes the first row SQLite returns. With no match
     * it returns an empty MediaBean.
     */
    public MediaBean getMediaByPackage(String packageName) {
        MediaBean mediaBean = new MediaBean();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + MEDIA_TABLE_NAME + " WHERE " + MEDIA_COLUMN_PACKAGE_NAME + " = ?", new String[]{packageName});
        if(res.getCount() > 0) {
            res.moveToFirst();
            mediaBean = getMediaBeanByCursor(res);
        }
        res.close();
        return mediaBean;
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public void clearTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE from " + MEDIA_TABLE_NAME);
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. Columns are
     * found by name, so their order in the table does not matter.
     */
    private MediaBean getMediaBeanByCursor(Cursor res){
        MediaBean mediaBean = new MediaBean();
        mediaBean.setId(res.getString(res.getColumnIndex(MEDIA_COLUMN_MEDIA_ID)));
        mediaBean.setName(res.getString(res.getColumnIndex(MEDIA_COLUMN_NAME)));
        mediaBean.setStatus(res.getInt(res.getColumnIndex(MEDIA_COLUMN_STATUS)));
        mediaBean.setOwner(res.getString(res.getColumnIndex(MEDIA_COLUMN_OWNER)));
        mediaBean.setPreviewUrl(res.getString(res.getColumnIndex(MEDIA_COLUMN_PREVIEW)));
        mediaBean.setAppPackageName(res.getString(res.getColumnIndex(MEDIA_COLUMN_PACKAGE_NAME)));
        mediaBean.setAppVersionCode(res.getString(res.getColumnIndex(MEDIA_COLUMN_VERSION)));
        mediaBean.setAppPrice(res.getString(res.getColumnIndex(MEDIA_COLUMN_PRICE)));
        // ContentValues stores a Boolean in SQLite as 1 or 0, so reading it as a string gives "1"
        // for true. Any other value, including a stored null, maps to false.
        mediaBean.setFree("1".equals(res.getString(res.getColumnIndex(MEDIA_COLUMN_FREE))));
        return mediaBean;
    }

}
