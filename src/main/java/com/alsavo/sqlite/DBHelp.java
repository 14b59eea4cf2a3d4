/*
 * Opens or creates the SQLite file jyxc.db at version 1 with a records table of an auto-increment
 * id and a name declared varchar(200); upgrades do nothing.
 */
package com.alsavo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelp extends SQLiteOpenHelper {
    private static final String DB_NAME = "jyxc.db";
    private static final int DB_VERSION = 1;

    public DBHelp(Context context) {
        super(context, DB_NAME, null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table  records (id integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
