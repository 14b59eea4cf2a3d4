package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the shop server the app talks to. Each endpoint is the last path segment of the
 * URL (the app's Constant field name, e.g. POST /getHomeNewList); forms are url-encoded, the
 * user's token comes in the "token" header, answers are JSON with "status" (0 success) and "msg".
 * Areas: every class of this package whose name ends in "Api" and that has
 * {@code static void register(ShopServer s)} is found at start and registers its endpoints with
 * {@link #on}. Any path ending in an image extension answers a small solid-colour PNG, and any
 * path with an "h5/" segment a plain HTML page.
 * <p>
 * Start: {@code stubs/server/run.sh --port 8089} (compiles it and runs
 * {@code java -cp <classes>:gson.jar shopserver.ShopServer --port 8089}); in tests
 * {@code ShopServer s = ShopServer.start(0); s.baseUrl(); ... s.stop();}
 */
public class ShopServer {

    /** One endpoint: computes the answer (any object Gson can write, usually from ok/fail). */
    public interface Api {
        Object answer(Req r) throws Exception;
    }

    /** Thrown by a handler to answer at once, e.g. {@code throw new Fail(-1, "请先登录")}. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final int status;

        public Fail(int status, String msg) {
            this(200, status, msg);
        }

        public Fail(int http, int status, String msg) {
            super(msg);
            this.http = http;
            this.status = status;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Api> routes = new ConcurrentHashMap<>();

    public ShopServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        for (Class<?> area : areas()) {
            try {
                Method m = area.getMethod("register", ShopServer.class);
                m.invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("area " + area.getName(), e);
            }
        }
        http.start();
        log("shop server on " + baseUrl() + " with " + routes.size() + " endpoints");
    }

    public static void main(String[] args) throws IOException {
        int port = 8089;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("--port".equals(args[i])) port = Integer.parseInt(args[i + 1]);
            if ("--data".equals(args[i])) System.setProperty("shop.data", args[i + 1]);
        }
        start(port);
    }

    /** Starts a server with the data file's store; port 0 takes a free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, Store.load());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8089/": what the app's base address setting should be. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers (or replaces) the endpoint named like the app's Constant field. */
    public void on(String name, Api api) {
        if (routes.put(name, api) != null) log("endpoint " + name + " registered again: the later one answers");
    }

    /** Serves paths under prefix (e.g. "/oss/") with an area's own handler instead of the endpoints. */
    public void context(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    public static void log(String s) {
        System.out.println("[shop] " + s);
    }

    /** "Sends" an SMS: nobody gets it, so it is printed. */
    public static void sms(String phone, String text) {
        log("SMS to " + phone + ": " + text);
    }

    // ---- answers ----

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "成功");
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- requests ----

    /** One request: path, form fields (query and url-encoded body, UTF-8), token header. */
    public class Req {
        public final String method, path, name, token;
        public final Map<String, String> form;
        final HttpExchange ex;

        Req(HttpExchange ex, String name, Map<String, String> form) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.name = name;
            this.form = form;
            this.token = ex.getRequestHeaders().getFirst("token");
        }

        public String str(String k) {
            return form.get(k);
        }

        public String str(String k, String def) {
            String v = form.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? def : v;
        }

        public int num(String k, int def) {
            try {
                return Integer.parseInt(str(k, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The field, or a Fail "缺少参数 k" when it is missing or empty. */
        public String need(String k) {
            String v = str(k, null);
            if (v == null) throw new Fail(-1, "缺少参数 " + k);
            return v;
        }

        /** The user of the token header, or null. */
        public JsonObject user() {
            return store.userByToken(token);
        }

        /** The user of the token header; without a valid token the answer is HTTP 401, status -1. */
        public JsonObject login() {
            JsonObject u = user();
            if (u == null) throw new Fail(401, -1, "请先登录");
            return u;
        }

        /** An absolute URL on this server for a relative path from the data ("h5/x" -> "http://host/h5/x"). */
        public String abs(String rel) {
            if (rel == null || rel.isEmpty() || rel.contains("://")) return rel;
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/" + rel;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String lower = path.toLowerCase();
            boolean get = "GET".equals(ex.getRequestMethod());
            if (get && lower.matches(".*\\.(png|jpg|jpeg|gif|webp)$")) {
                send(ex, 200, "image/png", png(name));
            } else if (get && lower.contains("/h5/")) {
                String title = path.substring(path.indexOf("/h5/") + 4);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, name);
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail(-2, "服务器繁忙")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), form);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
        Api api = routes.get(name);
        int http = 200;
        Object answer;
        if (api == null) {
            http = 404;
            answer = fail(-1, "no endpoint " + name);
        } else {
            Req req = new Req(ex, name, form);
            try {
                synchronized (store) {
                    answer = api.answer(req);
                }
            } catch (Fail f) {
                http = f.http;
                answer = fail(f.status, f.getMessage());
            }
        }
        String json = answer instanceof JsonElement ? GSON.toJson((JsonElement) answer) : GSON.toJson(answer);
        String token = ex.getRequestHeaders().getFirst("token");
        log(ex.getRequestMethod() + " /" + name + (token != null && !token.isEmpty() ? " token=" + token : "") + " " + form + " -> " + http + " "
                + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        send(ex, http, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A 16x16 PNG of one colour, taken from the image's name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        int w = 16;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (1 + 3 * w) + 1 + 3 * x;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        byte[] idat = new byte[zn];
        System.arraycopy(z, 0, idat, 0, zn);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** The area classes (…Api with a static register(ShopServer)) beside this class, by name. */
    private static List<Class<?>> areas() throws IOException {
        List<String> names = new ArrayList<>();
        URL self = ShopServer.class.getResource("ShopServer.class");
        if ("jar".equals(self.getProtocol())) {
            Enumeration<JarEntry> en = ((JarURLConnection) self.openConnection()).getJarFile().entries();
            while (en.hasMoreElements()) {
                String n = en.nextElement().getName();
                if (n.matches("shopserver/[A-Za-z0-9]+Api\\.class")) names.add(n.substring(11, n.length() - 6));
            }
        } else {
            File[] files = new File(URLDecoder.decode(self.getPath(), "UTF-8")).getParentFile().listFiles();
            for (File f : files != null ? files : new File[0]) {
                if (f.getName().matches("[A-Za-z0-9]+Api\\.class")) names.add(f.getName().substring(0, f.getName().length() - 6));
            }
        }
        Collections.sort(names);
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            try {
                out.add(Class.forName("shopserver." + n, true, ShopServer.class.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
        return out;
    }
}
