package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the OSS bucket the app uploads images to (OSSTool): with an IP endpoint the OSS SDK
 * (2.9.5) PUTs to "//&lt;objectKey&gt;" (no bucket in the path; OSSTool sends it in the absolute
 * form, so the path arrives whole); the object is kept in memory and answered with its ETag.
 * GET /oss/&lt;objectKey&gt; gives it back (the app shows uploaded images from there).
 */
public class OssApi {

    /** Uploaded objects by key. */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    public static void register(ShopServer s) {
        s.context("//", OssApi::serve);
        s.context("/oss/", OssApi::serve);
    }

    /** True when an object of that key was uploaded. */
    public static boolean has(String key) {
        return key != null && OBJECTS.containsKey(key);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String key = URLDecoder.decode(path.substring(path.startsWith("//") ? 2 : 5), "UTF-8");
            String method = ex.getRequestMethod();
            if ("PUT".equals(method)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                byte[] body = out.toByteArray();
                OBJECTS.put(key, body);
                ShopServer.log("OSS PUT " + key + " (" + body.length + " bytes)");
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                ex.sendResponseHeaders(200, -1);
            } else if ("GET".equals(method) && OBJECTS.containsKey(key)) {
                byte[] body = OBJECTS.get(key);
                ex.getResponseHeaders().set("Content-Type", key.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            } else {
                ex.sendResponseHeaders("GET".equals(method) ? 404 : 405, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
