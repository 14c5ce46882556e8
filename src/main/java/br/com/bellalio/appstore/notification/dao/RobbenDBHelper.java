/*
 * Stores RobbenEvent objects in a local SQLite table, each kept as a Gson JSON string in the data
 * column next to an autoincrement offlineId. Events are written with insertRobben or
 * insertOrUpdateRobben. They are read back with getRobben or getAllRobbens, which deserialize the
 * JSON and attach the row id as the event's offlineId. They are removed by id with deleteRobben or
 * deleteListOfRobbens. Any schema version change, up or down, drops the table and recreates it, so
 * stored events do not survive it.
 */
package br.com.bellalio.appstore.notification.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import br.com.prinevo.appsclub.analytics.RobbenEvent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RobbenDBHelper extends SQLiteOpenHelper {

    /**
     * Raising or lowering this value runs onUpgrade or onDowngrade, and both discard every stored
     * event.
     */
    public final static int DATABASE_VERSION = 2;
    public final static String DATABASE_NAME = "RobbenAction";
    public static final String ROBBEN_TABLE_NAME = "robben";

    public static final String ROBBEN_COLUMN_ID = "offlineId";
    public static final String ROBBEN_COLUMN_DATA = "data";

    /**
     * Projection used by getRobben; its order makes cursor index 0 the id and index 1 the JSON
     * data.
     */
    public static final String[] COLUMNS = {
            ROBBEN_COLUMN_ID,
            ROBBEN_COLUMN_DATA
    };

    public RobbenDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String query = "CREATE TABLE " + ROBBEN_TABLE_NAME +
                "(" + ROBBEN_COLUMN_ID + " integer primary key autoincrement not null" +
                ", " + ROBBEN_COLUMN_DATA + " text " +
                ");";

        sqLiteDatabase.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String tableNotification = "DROP TABLE IF EXISTS " + ROBBEN_TABLE_NAME;
        sqLiteDatabase.execSQL(tableNotification);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String tableNotification = "DROP TABLE IF EXISTS " + ROBBEN_TABLE_NAME;
        sqLiteDatabase.execSQL(tableNotification);
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns true only when SQLite reports a positive row id; insert yields -1 on failure, which
     * gives false.
     */
    public Boolean insertRobben(RobbenEvent robbenEvent) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ROBBEN_COLUMN_DATA, new Gson().toJson(robbenEvent));

        long id = db.insert(ROBBEN_TABLE_NAME, null, values);

        return id > 0;
    }

    /**
     * Only the data column is supplied, so the row id still comes from autoincrement;
     * CONFLICT_REPLACE decides the outcome if a constraint conflict occurs.
     */
    public Boolean insertOrUpdateRobben(RobbenEvent robbenEvent) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ROBBEN_COLUMN_DATA, new Gson().toJson(robbenEvent));

        long id = db.insertWithOnConflict(ROBBEN_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        return id > 0;
    }

    /**
     * A null or empty list returns 0 without opening the database. Otherwise the ids are joined
     * into an IN clause, so ["3","7"] becomes offlineId IN (3,7), and the number of deleted rows
     * is returned.
     */
    public Integer deleteListOfRobbens(List<String> list) {
        if(list == null || list.size() < 1)
            return 0;

        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(ROBBEN_TABLE_NAME, ROBBEN_COLUMN_ID + " IN (" + TextUtils.join(",", list) + ")", new String[]{});
    }

    public Integer deleteRobben(String offlineId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(ROBBEN_TABLE_NAME, ROBBEN_COLUMN_ID + " = ?", new String[]{ offlineId });
    }

    public RobbenEvent getRobben(String offlineId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(ROBBEN_TABLE_NAME, COLUMNS, " " + ROBBEN_COLUMN_ID + " = ?", new String[]{ offlineId }, null, null, null);
        // When no row matches, null is returned instead of reading from an empty cursor.
        if(cursor == null || !cursor.moveToFirst())
            return null;

        RobbenEvent robbenEvent = new Gson().fromJson(cursor.getString(1), RobbenEvent.class);
        robbenEvent.setOfflineId(cursor.getString(0));

        return robbenEvent;
    }

    public List<RobbenEvent> getAllRobbens() {
        List<RobbenEvent> robbenList = new ArrayList<>();

        String query = "SELECT * FROM " + ROBBEN_TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // SELECT * returns columns in table order, so index 0 is offlineId and index 1 is data, as
        // in getRobben; an empty table leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                RobbenEvent robbenEvent = new Gson().fromJson(cursor.getString(1), RobbenEvent.class);
                robbenEvent.setOfflineId(cursor.getString(0));

                robbenList.add(robbenEvent);

            } while (cursor.moveToNext());
        }

        return robbenList;
    }
}
