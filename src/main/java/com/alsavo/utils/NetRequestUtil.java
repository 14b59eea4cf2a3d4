package com.alsavo.utils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous HTTP calls on one shared OkHttp client. The callback runs on an OkHttp thread.
 */
public class NetRequestUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs body to url. headers (may be null) become request headers, e.g. the login token;
     * entries with a null value are left out.
     */
    public static void postConn(String url, Map<String, String> headers, RequestBody body, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * GETs url with params (may be null) appended as query parameters.
     */
    public static void getConn(String url, Map<String, String> params, Callback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(new Request.Builder().url(urlBuilder.build()).get().build()).enqueue(callback);
    }
}
