package com.alsavo.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Debug logging. Long messages are split, because logcat cuts lines at about 4000 characters.
 */
public class LogUtils {

    private static final int MAX_LENGTH = 3000;

    public static void d(String tag, String msg) {
        String text = String.valueOf(msg);
        int i = 0;
        do {
            Log.d(tag, text.substring(i, Math.min(text.length(), i + MAX_LENGTH)));
            i += MAX_LENGTH;
        } while (i < text.length());
    }

    /**
     * Logs a JSON reply indented; text that is not JSON is logged as it is.
     */
    public static void json(String tag, String json) {
        String text = json == null ? "null" : json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (Exception e) {
            // not JSON: logged unchanged
        }
        d(tag, text);
    }
}
