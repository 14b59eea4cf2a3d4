package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.bool;
import static shopserver.Store.dbl;
import static shopserver.Store.money;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/** What HomeActivity and its four tabs (home, group, cart, person) ask for when they open. */
public class HomeApi {

    public static void register(ShopServer s) {
        Store st = s.store;

        // ---- home tab ----
        s.on("getHomeConfiguredOneClass", r -> {
            JsonArray menu = new JsonArray();
            for (JsonObject c : st.list("classes")) if (num(c, "level") == 1 && bool(c, "home")) menu.add(classView(c));
            for (JsonObject extra : st.list("homeMenuExtra")) menu.add(extra);
            return ok(menu);
        });
        s.on("getBannerActivityConfigList", r -> ok(banners(st.list("banners"))));
        s.on("getActivities", r -> {
            JsonObject popup = new JsonObject();
            for (JsonObject p : st.list("popups")) {
                if (!Store.running(p, new Date())) continue;
                popup.addProperty("id", num(p, "id"));
                popup.addProperty("name", str(p, "name"));
                popup.addProperty("img", str(p, "img"));
                popup.addProperty("url", r.abs(str(p, "url")));
                JsonObject share = p.getAsJsonObject("share").deepCopy();
                share.addProperty("url", r.abs(str(share, "url")));
                popup.add("list", share);
                break;
            }
            return ok(popup);
        });
        s.on("jyTitle", r -> ok(st.arr("headlines")));
        // Newest first, pages of num from index 1.
        s.on("getHomeNewList", r -> {
            List<JsonObject> all = st.onSale();
            all.sort(Comparator.comparing((JsonObject c) -> str(c, "created")).reversed());
            return ok(views(st, Store.page(all, r.num("index", 1), r.num("num", 10))));
        });
        // The featured ("juyi") commodities, best sellers first.
        s.on("getHomeJuyiCommodityList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : st.onSale()) if (bool(c, "juyi")) all.add(c);
            all.sort(Comparator.comparingInt((JsonObject c) -> num(c, "sales")).reversed());
            return ok(views(st, Store.page(all, r.num("index", 1), r.num("num", 10))));
        });
        // The limit-time session running now, else the next one to start.
        s.on("getCommodityLimitList", r -> {
            Date now = new Date();
            JsonObject pick = null;
            for (JsonObject l : st.list("limits")) {
                if (Store.running(l, now)) {
                    pick = l;
                    break;
                }
                if (Store.time(str(l, "start")).after(now) && (pick == null || str(l, "start").compareTo(str(pick, "start")) < 0)) pick = l;
            }
            JsonObject d = new JsonObject();
            if (pick != null) {
                session(d, pick);
                JsonArray items = new JsonArray();
                for (JsonObject it : objects(arr(pick, "items"))) {
                    JsonObject v = st.commodityView(st.commodity(num(it, "commodity")));
                    v.addProperty("spikePrice", money(dbl(it, "spikePrice")));
                    v.addProperty("timeId", num(pick, "id"));
                    v.addProperty("seckillCommNum", num(it, "num"));
                    v.addProperty("seckilledCommNum", num(it, "sold"));
                    items.add(v);
                }
                d.add("commodityInfoList", items);
            }
            return ok(d);
        });
        // The group buy running now.
        s.on("getGroupPurchaseList", r -> {
            JsonObject d = new JsonObject();
            for (JsonObject g : st.list("groupBuys")) {
                if (!Store.running(g, new Date())) continue;
                session(d, g);
                d.addProperty("activityName", str(g, "name"));
                JsonArray items = new JsonArray();
                for (JsonObject it : objects(arr(g, "items"))) items.add(groupView(st, it));
                d.add("commodityInfoList", items);
                break;
            }
            return ok(d);
        });
        // Crowdfunding not yet ended: running ones first, then coming ones.
        s.on("getCrowdfundList", r -> {
            JsonArray out = crowds(st, 2);
            out.addAll(crowds(st, 1));
            return ok(out);
        });
        s.on("getMovieList", r -> {
            JsonObject d = st.data.getAsJsonObject("movie").deepCopy();
            JsonArray items = new JsonArray();
            for (JsonObject c : st.onSale()) if (bool(c, "movie")) items.add(st.commodityView(c));
            d.add("commodityInfoList", items);
            return ok(d);
        });
        s.on("getStarBaseInfoList", r -> ok(people(st.list("stars"), "starId", "starClassify", r)));
        s.on("getIpBaseInfoList", r -> ok(people(st.list("ips"), "ipId", "ipClassify", r)));
        s.on("isUnreadMsg", r -> {
            boolean unread = false;
            for (JsonObject m : objects(arr(r.login(), "messages"))) unread |= !bool(m, "read");
            JsonObject d = new JsonObject();
            d.addProperty("unreadMsg", unread);
            d.addProperty("isUnreadMsg", unread);
            return ok(d);
        });

        // ---- group (class) tab ----
        s.on("getAllOneClass", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.list("classes")) if (num(c, "level") == 1) out.add(classView(c));
            return ok(out);
        });
        // The second level under a first-level class, each with its third level.
        s.on("getByOneData", r -> {
            int id = r.num("classifyId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject two : children(st, id)) {
                JsonObject v = classView(two);
                JsonArray threes = new JsonArray();
                for (JsonObject three : children(st, num(two, "id"))) threes.add(classView(three));
                v.add("classifyList", threes);
                out.add(v);
            }
            return ok(out);
        });
        // All third-level classes under a class (first or second level), paged by index/perNum.
        s.on("getByOneThreeData", r -> {
            List<JsonObject> threes = new ArrayList<>();
            int id = r.num("classifyId", 0);
            for (JsonObject c : st.list("classes")) {
                if (num(c, "level") == 3 && (num(c, "parent") == id || num(st.byId("classes", num(c, "parent")), "parent") == id)) threes.add(c);
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : Store.page(threes, r.num("index", 1), r.num("perNum", 10))) out.add(classView(c));
            return ok(out);
        });

        // ---- cart tab ----
        s.on("getShoppingCartCommodityList", r -> {
            JsonObject user = r.login();
            JsonArray shops = new JsonArray(), disabled = new JsonArray();
            for (JsonObject line : objects(arr(user, "cart"))) {
                JsonObject c = st.commodity(num(line, "commodity"));
                JsonObject sku = Store.find(arr(c, "skus"), "id", str(line, "sku"));
                JsonObject v = st.commodityView(c);
                v.addProperty("shoppingCartId", num(line, "id"));
                v.addProperty("skuId", num(sku, "id"));
                v.addProperty("count", num(line, "count"));
                v.addProperty("specification", str(sku, "spec"));
                v.addProperty("storePrice", money(dbl(sku, "price")));
                v.addProperty("repertory", num(sku, "stock"));
                if (bool(c, "offShelf") || num(sku, "stock") <= 0) {
                    disabled.add(v);
                    continue;
                }
                JsonObject group = Store.find(shops, "storeId", str(c, "shop"));
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("storeId", num(c, "shop"));
                    group.addProperty("storeName", str(st.shop(num(c, "shop")), "storeName"));
                    group.add("shoppingCartList", new JsonArray());
                    shops.add(group);
                }
                group.getAsJsonArray("shoppingCartList").add(v);
            }
            JsonObject d = new JsonObject();
            d.add("shoppingList", shops);
            d.add("disabledList", disabled);
            return ok(d);
        });

        // ---- person tab ----
        s.on("getUserInfoCount", r -> {
            JsonObject u = r.login();
            int[] byState = new int[7];
            int refunds = 0, evaluated = 0;
            for (JsonObject o : st.list("orders")) {
                if (num(o, "user") != num(u, "id")) continue;
                if (o.has("refund")) refunds++;
                else if (num(o, "status") >= 0 && num(o, "status") < byState.length) byState[num(o, "status")]++;
            }
            for (JsonObject e : st.list("evaluations")) if (num(e, "user") == num(u, "id")) evaluated++;
            JsonObject d = new JsonObject();
            d.addProperty("id", num(u, "id"));
            d.addProperty("status", arr(u, "signDays").contains(new com.google.gson.JsonPrimitive(Store.fmt(new Date()).substring(0, 10))));
            d.addProperty("nickname", str(u, "nickname"));
            d.addProperty("grade", str(u, "grade"));
            d.addProperty("gradeName", str(u, "gradeName"));
            d.addProperty("describeMess", str(u, "describeMess"));
            d.addProperty("headPortraitUrl", str(u, "headPortraitUrl"));
            d.addProperty("integral", num(u, "integral"));
            d.addProperty("collectCommodityTotal", arr(u, "collects").size());
            d.addProperty("collectShopTotal", arr(u, "shopCollects").size());
            d.addProperty("browsingHistoryTotal", arr(u, "history").size());
            d.addProperty("evaluateTotal", evaluated);
            d.addProperty("delayPaymentTotal", byState[0]);
            d.addProperty("delayShipmentsTotal", byState[1]);
            d.addProperty("delayHarvestGoodsTotal", byState[2]);
            d.addProperty("delayevaluateTotal", byState[3]);
            d.addProperty("orderRefundTotal", refunds);
            return ok(d);
        });
        // Commodities for the user: those of the classes the user bought, collected or viewed
        // first, then the rest by sales; pages of 10.
        s.on("getPersonCommodityList", r -> {
            JsonObject u = r.login();
            Set<Integer> seen = new LinkedHashSet<>(Store.ints(arr(u, "history")));
            seen.addAll(Store.ints(arr(u, "collects")));
            for (JsonObject o : st.list("orders")) {
                if (num(o, "user") == num(u, "id")) for (JsonObject l : objects(arr(o, "lines"))) seen.add(num(l, "commodity"));
            }
            Set<Integer> classes = new LinkedHashSet<>();
            for (int id : seen) classes.add(num(st.commodity(id), "cls"));
            List<JsonObject> all = st.onSale();
            all.sort(Comparator.comparing((JsonObject c) -> !classes.contains(num(c, "cls"))).thenComparing(c -> -num(c, "sales")));
            return ok(views(st, Store.page(all, r.num("index", 1), 10)));
        });
        // The new-user gift bag: once per user, its coupons are given then.
        s.on("queryForNew", r -> {
            JsonObject u = r.login();
            if (bool(u, "giftReceived")) return fail(1, "已领取过新人礼包");
            JsonArray out = new JsonArray();
            for (JsonElement id : st.arr("giftBag")) {
                JsonObject c = st.byId("coupons", id.getAsInt());
                out.add(ShopApi.couponView(c));
                Store.giveCoupon(u, c);
            }
            u.addProperty("giftReceived", true);
            return ok(out);
        });
    }

    // ---- views shared with other areas ----

    public static JsonArray views(Store st, List<JsonObject> commodities) {
        JsonArray out = new JsonArray();
        for (JsonObject c : commodities) out.add(st.commodityView(c));
        return out;
    }

    /** A class as the menu and class lists read it (HomeMenu.Menu, TwoThreeModel, ThreeModel). */
    public static JsonObject classView(JsonObject c) {
        JsonObject v = new JsonObject();
        v.addProperty("id", num(c, "id"));
        v.addProperty("classifyId", num(c, "id"));
        v.addProperty("name", str(c, "name"));
        v.addProperty("imageUrl", str(c, "imageUrl"));
        v.addProperty("showType", str(c, "showType"));
        return v;
    }

    public static List<JsonObject> children(Store st, int parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("classes")) if (c.has("parent") && num(c, "parent") == parent) out.add(c);
        return out;
    }

    /**
     * Banners as NewBannerHolder reads them: activityType is the jump type (0 activity, 1 shop,
     * 2 web page, 3 commodity), activityId its target (the activity, shop or commodity id, or the
     * number of the page h5/banner/<n>); fromType goes with an activity to its list.
     */
    public static JsonArray banners(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject b : list) {
            JsonObject v = new JsonObject();
            v.addProperty("activityId", num(b, "target"));
            v.addProperty("activityType", str(b, "type"));
            v.addProperty("fromType", num(b, "fromType"));
            v.addProperty("activityName", str(b, "name"));
            v.addProperty("imageUrl", str(b, "imageUrl"));
            out.add(v);
        }
        return out;
    }

    private static void session(JsonObject d, JsonObject from) {
        d.addProperty("id", num(from, "id"));
        d.addProperty("activityId", str(from, "activityId"));
        d.addProperty("title", str(from, "title"));
        d.addProperty("startTime", str(from, "start"));
        d.addProperty("endTime", str(from, "end"));
    }

    /** 1 coming, 2 running, 3 ended. */
    public static int crowdStatus(JsonObject cf) {
        Date now = new Date();
        return Store.time(str(cf, "start")).after(now) ? 1 : Store.time(str(cf, "end")).after(now) ? 2 : 3;
    }

    /** The crowdfunding projects of one status (crowdStatus). */
    static JsonArray crowds(Store st, int status) {
        JsonArray out = new JsonArray();
        for (JsonObject cf : st.list("crowdfunds")) if (crowdStatus(cf) == status) out.add(crowdView(st, cf));
        return out;
    }

    /** A commodity of a group buy (GroupPurchase item): its view with the group price and numbers. */
    static JsonObject groupView(Store st, JsonObject it) {
        JsonObject v = st.commodityView(st.commodity(num(it, "commodity")));
        v.addProperty("groupPurchasePrice", money(dbl(it, "groupPurchasePrice")));
        v.addProperty("groupBuyNum", num(it, "groupBuyNum"));
        v.addProperty("groupBuyedNum", num(it, "groupBuyedNum"));
        return v;
    }

    public static JsonObject crowdView(Store st, JsonObject cf) {
        JsonObject c = st.commodity(num(cf, "commodity"));
        JsonObject v = st.commodityView(c);
        long left = Store.time(str(cf, "start")).getTime() - System.currentTimeMillis();
        v.addProperty("title", str(cf, "title"));
        v.addProperty("price", money(dbl(c, "price")));
        v.addProperty("storeprice", dbl(c, "market") > dbl(c, "price") ? money(dbl(c, "market")) : "");
        v.addProperty("status", crowdStatus(cf));
        v.addProperty("progressNum", num(cf, "supporters"));
        v.addProperty("progressBar", (int) Math.min(100, 100 * dbl(cf, "raised") / dbl(cf, "target")));
        v.addProperty("progressMonery", money(dbl(cf, "raised")));
        v.addProperty("targetMoney", money(dbl(cf, "target")));
        v.addProperty("distanceStartTime", left <= 0 ? "" : left / 86400000 + "天" + left % 86400000 / 3600000 + "小时");
        v.addProperty("startTime", str(cf, "start"));
        v.addProperty("endTime", str(cf, "end"));
        return v;
    }

    /** Stars or IPs filtered by title and classify code, paged (StarSupermarketListModel, IPSupermarketListModel). */
    private static JsonArray people(List<JsonObject> all, String idName, String classifyField, ShopServer.Req r) {
        String title = r.str("title", null), classify = r.str(classifyField, null);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : all) {
            if (title != null && !(str(p, "title") + str(p, "subhead")).contains(title)) continue;
            if (classify != null && !classify.equals(str(p, "classify"))) continue;
            hits.add(p);
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : Store.page(hits, r.num("index", 1), r.num("num", 10))) {
            JsonObject v = new JsonObject();
            v.addProperty(idName, num(p, "id"));
            v.addProperty("id", num(p, "id"));
            v.addProperty("title", str(p, "title"));
            v.addProperty("subhead", str(p, "subhead"));
            v.addProperty("imgUrl", str(p, "imgUrl"));
            v.addProperty(classifyField, str(p, "classify"));
            out.add(v);
        }
        return out;
    }
}
