package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The shop's data, in memory: the data file's JSON tree, changed in place by the handlers
 * (the server runs one handler at a time). Times written "@+2h", "@-1d", "@+30m" or
 * "@today 10:00" in the file become "yyyy-MM-dd HH:mm:ss" relative to the load time.
 */
public class Store {
    public static final String FILE = "stubs/server/shop-data.json";
    public final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    public Store(JsonObject data) {
        this.data = data;
        resolveTimes(data, new Date());
    }

    /** From -Dshop.data, else stubs/server/shop-data.json under the working directory, else the class path. */
    public static Store load() throws IOException {
        String path = System.getProperty("shop.data");
        File file = new File(path != null ? path : FILE);
        InputStream in = file.isFile() ? new FileInputStream(file) : Store.class.getResourceAsStream("/shop-data.json");
        if (in == null) in = Store.class.getResourceAsStream("/" + FILE);
        if (in == null) throw new IOException("shop data not found: " + file.getAbsolutePath());
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    // ---- lists and records ----

    /** The live array of a top-level list (created empty when missing). */
    public JsonArray arr(String name) {
        return arr(data, name);
    }

    public static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    public List<JsonObject> list(String name) {
        return objects(arr(name));
    }

    public static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** The record of a top-level list whose "id" is id, or null. */
    public JsonObject byId(String list, long id) {
        return find(arr(list), "id", String.valueOf(id));
    }

    /** The first object of a whose field key has the text value, or null. */
    public static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) return o;
        }
        return null;
    }

    /** One more than the largest "id" in a. */
    public static int nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    public static <T> List<T> page(List<T> all, int index, int num) {
        int from = Math.max(0, (index - 1) * num);
        if (num <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
    }

    // ---- field access ----

    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    public static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    public static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** A price as the app shows it: "59.00". */
    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    public static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }

    // ---- time ----

    public static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
    }

    public static Date time(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when the record's "start" is past and its "end" is not (a missing bound is open). */
    public static boolean running(JsonObject o, Date now) {
        Date s = time(str(o, "start")), e = time(str(o, "end"));
        return (s == null || !s.after(now)) && (e == null || e.after(now));
    }

    private static void resolveTimes(JsonElement el, Date now) {
        if (el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : el.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@")) {
                    en.setValue(new JsonPrimitive(relative(v.getAsString().substring(1), now)));
                } else resolveTimes(v, now);
            }
        } else if (el.isJsonArray()) {
            for (JsonElement v : el.getAsJsonArray()) resolveTimes(v, now);
        }
    }

    private static String relative(String spec, Date now) {
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.set(Calendar.MILLISECOND, 0);
        if (spec.startsWith("today ")) {
            String[] hm = spec.substring(6).trim().split(":");
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
        } else {
            int n = Integer.parseInt(spec.substring(0, spec.length() - 1).replace("+", ""));
            char unit = spec.charAt(spec.length() - 1);
            c.add(unit == 'd' ? Calendar.DAY_OF_MONTH : unit == 'h' ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, n);
        }
        return fmt(c.getTime());
    }

    // ---- users, tokens, codes ----

    public JsonObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find(arr("users"), "token", token);
    }

    public JsonObject userByPhone(String phone) {
        return find(arr("users"), "phone", phone);
    }

    /** Gives the user a new token (the old one stops working) and returns it. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return token;
    }

    /** A new 6-digit code for phone and purpose, kept until used. */
    public String newCode(String phone, String type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        JsonArray codes = arr("smsCodes");
        JsonObject old = null;
        for (JsonObject o : objects(codes)) if (phone.equals(str(o, "phone")) && String.valueOf(type).equals(str(o, "type"))) old = o;
        if (old != null) codes.remove(old);
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("type", String.valueOf(type));
        o.addProperty("code", code);
        o.addProperty("time", fmt(new Date()));
        codes.add(o);
        return code;
    }

    /** True when code is the last one sent to phone for type within 10 minutes; it is used up then. */
    public boolean useCode(String phone, String type, String code) {
        JsonArray codes = arr("smsCodes");
        for (JsonObject o : objects(codes)) {
            if (phone.equals(str(o, "phone")) && String.valueOf(type).equals(str(o, "type")) && str(o, "code").equals(code)
                    && new Date().getTime() - time(str(o, "time")).getTime() < 10 * 60 * 1000L) {
                codes.remove(o);
                return true;
            }
        }
        return false;
    }

    /** Gives the coupon to the user (unused) and counts it as taken. */
    public static void giveCoupon(JsonObject user, JsonObject c) {
        JsonObject mine = new JsonObject();
        mine.addProperty("coupon", num(c, "id"));
        mine.addProperty("used", false);
        arr(user, "coupons").add(mine);
        c.addProperty("taken", num(c, "taken") + 1);
    }

    // ---- catalogue views shared by the areas ----

    public JsonObject commodity(long id) {
        return byId("commodities", id);
    }

    public JsonObject shop(long id) {
        return byId("shops", id);
    }

    /** Commodities that are on sale (not off the shelf, not crowdfunding), in file order. */
    public List<JsonObject> onSale() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("commodities")) if (!bool(c, "offShelf") && !bool(c, "crowd")) out.add(c);
        return out;
    }

    public static int stock(JsonObject c) {
        int n = 0;
        for (JsonObject s : objects(arr(c, "skus"))) n += num(s, "stock");
        return n;
    }

    /** The fields a commodity shows in lists (Commodity / CommodityHome models). */
    public JsonObject commodityView(JsonObject c) {
        JsonObject v = new JsonObject();
        JsonObject shop = shop(num(c, "shop"));
        v.addProperty("commodityId", num(c, "id"));
        v.addProperty("goodsName", str(c, "name"));
        v.addProperty("goodsTitileImgUrls", arr(c, "imgs").size() > 0 ? arr(c, "imgs").get(0).getAsString() : "");
        v.addProperty("storePrice", money(dbl(c, "price")));
        v.addProperty("marketPrice", money(dbl(c, "market")));
        v.addProperty("storeId", num(c, "shop"));
        v.addProperty("storeName", str(shop, "storeName"));
        v.addProperty("brandId", num(c, "brand"));
        v.addProperty("tags", str(c, "tags"));
        v.addProperty("limitsNum", num(c, "limit"));
        v.addProperty("salesVolume", num(c, "sales"));
        v.addProperty("totalRepertory", stock(c));
        v.addProperty("createTime", str(c, "created"));
        return v;
    }
}
