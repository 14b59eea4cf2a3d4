package com.alsavo.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alsavo.Constant;

/**
 * Image uploads to OSS at Constant.OSS_ENDPOINT, bucket Constant.OSS_BUCKET.
 */
public class OSSTool {

    private static OSS oss;

    private static synchronized OSS getOss(Context context) {
        if (oss == null) {
            ClientConfiguration conf = new ClientConfiguration();
            Uri endpoint = Uri.parse(Constant.OSS_ENDPOINT);
            if (Patterns.IP_ADDRESS.matcher(endpoint.getHost()).matches()) {
                // An IP endpoint (the stand-in): the SDK needs the Host header given, and it asks for
                // "//<objectKey>", which only the absolute form of the request line (as sent to a
                // proxy) keeps as a path, so the endpoint is also the proxy.
                conf.setIpWithHeader(endpoint.getAuthority());
                conf.setProxyHost(endpoint.getHost());
                conf.setProxyPort(endpoint.getPort());
            }
            oss = new OSSClient(context.getApplicationContext(), Constant.OSS_ENDPOINT,
                    new OSSPlainTextAKSKCredentialProvider(Constant.OSS_ACCESS_KEY_ID, Constant.OSS_ACCESS_KEY_SECRET), conf);
        }
        return oss;
    }

    /**
     * Uploads the local file at localPath under the name fileName. The callback runs on a
     * background thread.
     */
    public static void uploadImg(Context context, String fileName, String localPath,
                                 OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        PutObjectRequest put = new PutObjectRequest(Constant.OSS_BUCKET, fileName, localPath);
        getOss(context).asyncPutObject(put, callback);
    }
}
