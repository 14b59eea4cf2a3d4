/*
 * Stores response strings in result_cache keyed by class_name, over one lazily opened database
 * handle shared by every method. addResultCache works as an upsert: it asks isHasCache first, then
 * inserts a new row or updates the existing one. getDataByName and getCacheList read back one
 * value or all rows, and deleteAll empties the table.
 */
package com.alsavo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultCacheDao {
    CacheDBHelp dbHelp;
    /**
     * Opened by whichever method runs first and then reused for the life of this object.
     */
    SQLiteDatabase cacheDb;
    public ResultCacheDao(Context context){
        dbHelp=new CacheDBHelp(context);
    }
    /**
     * 添加数据返回结果
     * @param className
     * @param result_value
     * */
    public void addResultCache(String className,String result_value){
        if(!isHasCache(className)){
            if(cacheDb==null){
                cacheDb=dbHelp.getReadableDatabase();
            }
            ContentValues contentValues=new ContentValues();
            contentValues.put("class_name",className);
            contentValues.put("result_value",result_value);
            cacheDb.insert("result_cache",null,contentValues);

        }else {
            if(cacheDb==null){
                cacheDb=dbHelp.getReadableDatabase();
            }
            ContentValues contentValues=new ContentValues();
            contentValues.put("result_value",result_value);
            // The update changes every row whose class_name matches, so duplicate keys all receive
            // the new value.
            cacheDb.update("result_cache",contentValues,"class_name=?",new String[]{className});
        }
    }
    /**
     * 根据 url查询是否存在 数据
     * */
    public boolean isHasCache(String className){
        if(cacheDb==null){
            cacheDb=dbHelp.getReadableDatabase();
        }
        boolean isHasCache=false;
        // Reads every row and compares in Java instead of filtering in SQL; the flag stays true
        // once any row matches, and className must be non-null or equals throws.
        Cursor cursor=cacheDb.query("result_cache",null,null,null,null,null,null);
        while (cursor.moveToNext()){
            if(className.equals(cursor.getString(cursor.getColumnIndexOrThrow("class_name")))){
                isHasCache=true;
            }
        }
        cursor.close();
        return isHasCache;
    }

    public List<Map> getCacheList(){
        // Each row becomes its own single-entry map from class_name to result_value, so duplicate
        // keys appear as separate list items.
        List<Map> mlist=new ArrayList();
        if(cacheDb==null){
            cacheDb=dbHelp.getReadableDatabase();
        }
        Cursor cursor=cacheDb.query("result_cache",null,null,null,null,null,null);
        while (cursor.moveToNext()){
            String className=cursor.getString(cursor.getColumnIndexOrThrow("class_name"));
            String result_value=cursor.getString(cursor.getColumnIndexOrThrow("result_value"));
            Map map=new HashMap();
            map.put(className,result_value);
            mlist.add(map);
        }
        cursor.close();
        return mlist;
    }
    public String getDataByName(String name){
        // Returned as the empty string when no row matches; when several match, the last one read
        // wins.
        String value="";
        if(cacheDb==null){
            cacheDb=dbHelp.getReadableDatabase();
        }
        Cursor cursor= cacheDb.rawQuery("select * from result_cache where class_name= ?",new String[]{name});
        while (cursor.moveToNext()){
            value=cursor.getString(cursor.getColumnIndexOrThrow("result_value"));
        }
        cursor.close();
        return value;
    }
    public void deleteAll(){
        if(cacheDb==null){
            cacheDb=dbHelp.getWritableDatabase();
        }
        String sql="delete from result_cache";
        cacheDb.execSQL(sql);
    }
}
