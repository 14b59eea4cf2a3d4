/*
 * Stores and loads text as files under the app's cache folder. writeJson encodes the text as UTF-8
 * into the File that readJson resolves for a name, and readFile decodes such a file back. Failures
 * in either direction are only logged, so callers never see an exception.
 */
package com.alsavo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * JSON replies cached as files in the app's cache folder.
 */
public class CacheUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The cache file for name; it may not exist yet.
     */
    public static File readJson(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public static void writeJson(Context context, String json, String name) {
        OutputStream out = null;
        try {
            // FileOutputStream without append truncates, so each write replaces whatever was
            // cached under that name before.
            out = new FileOutputStream(readJson(context, name));
            out.write(json.getBytes(UTF_8));
        } catch (IOException e) {
            LogUtils.d("CacheUtils", "写入缓存失败 " + e);
        } finally {
            close(out);
        }
    }

    /**
     * The file's text, "" when it cannot be read.
     */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the length at opening; read may return fewer bytes than
            // asked, so the loop keeps filling until full or end of stream.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Decoding only the bytes actually read keeps a file that shrank meanwhile from
            // leaving trailing zero bytes.
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            LogUtils.d("CacheUtils", "读取缓存失败 " + e);
            // A missing file throws FileNotFoundException, an IOException, so it also ends here
            // with "".
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Close errors are swallowed so they never replace the try block's result; null is skipped for
     * a stream that never opened.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
