/*
 * Stores search words in the records table of the DBHelp database and reads them back. Each method
 * goes through getDb, which opens a writable database on first use and reuses it after that. The
 * class never closes the database. addRecords does not check for duplicates, so callers who want
 * unique words call isHasRecord first.
 */
package com.alsavo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history in the records table of DBHelp; rows come back oldest first (by id).
 */
public class RecordsDao {
    private DBHelp dbHelp;
    private SQLiteDatabase recordsDb;

    public RecordsDao(Context context) {
        dbHelp = new DBHelp(context);
    }

    /**
     * The first call opens the database; later calls get the same handle from recordsDb.
     */
    private SQLiteDatabase getDb() {
        if (recordsDb == null) {
            recordsDb = dbHelp.getWritableDatabase();
        }
        return recordsDb;
    }

    public void addRecords(String record) {
        ContentValues values = new ContentValues();
        values.put("name", record);
        getDb().insert("records", null, values);
    }

    public boolean isHasRecord(String record) {
        Cursor cursor = getDb().rawQuery("select id from records where name = ?", new String[]{record});
        // moveToFirst is true only if at least one row matched; the cursor is closed before the
        // result is returned.
        boolean has = cursor.moveToFirst();
        cursor.close();
        return has;
    }

    /**
     * All words, oldest first.
     */
    public List<String> getRecordsList() {
        List<String> list = new ArrayList<>();
        // Ordering by id asc gives insertion order: words added as a, b, c come back as a, b, c.
        Cursor cursor = getDb().query("records", new String[]{"name"}, null, null, null, null, "id asc");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    public void deleteByName(String record) {
        // Removes every row with that exact name, so duplicates go together.
        getDb().delete("records", "name = ?", new String[]{record});
    }

    public void deleteAllRecords() {
        // A null where clause deletes all rows.
        getDb().delete("records", null, null);
    }
}
