/*
 * Opens or creates the SQLite file jyxc2.db at version 1 and creates the result_cache table that
 * ResultCacheDao uses, one row per request key holding its stored response text.
 */
package com.alsavo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @内容摘要 http请求结果的本地持久化
 **/

public class CacheDBHelp extends SQLiteOpenHelper {
    private static final String DB_NAME = "jyxc2.db";
    private static final int DB_VERSION = 1;

    public CacheDBHelp(Context context) {
        super(context, DB_NAME, null,DB_VERSION);
    }
    /**
     * 创建的结果缓存表
     idint	索引Id
     class_namevarchar	接口url
     result_valuetext	接口返回结果
     * */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table  result_cache (id integer primary key autoincrement,class_name varchar(200), result_value text)");
    }

    /**
     * Left empty, so raising DB_VERSION leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
