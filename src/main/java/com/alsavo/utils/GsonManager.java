/*
 * Converts between JSON text and objects with a fresh Gson per call; both directions catch any
 * exception, log it and return null instead of throwing.
 */
package com.alsavo.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonManager {

    public static <T> T getGson(String jsonString, Class<T> cls) {
        // Null or empty input returns null before any Gson is created.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        T t = null;
        try {
            Gson gson =new Gson();

            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            LogUtils.d("数据解析报错",e.getMessage());
        }
        return t;
    }
    public static <T> String toJson(T t) {

        Gson gson = new Gson();
        String json=null;
        try {
           json=gson.toJson(t);
        }catch (Exception e){
            LogUtils.d("转换json报错",t.toString());
        }



        return json;
    }
}
