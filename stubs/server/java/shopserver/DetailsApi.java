package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static shopserver.AccountApi.done;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.bool;
import static shopserver.Store.dbl;
import static shopserver.Store.money;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * The commodity details screen: details with the SKUs, the limit-time session (timeId) or the
 * running group buy the commodity is in, purchase limits, collections, browsing history and the
 * evaluations.
 */
public class DetailsApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        // Status 1 no stock, 2 off the shelf or unknown; both still carry the details when known.
        s.on("getCommodityDetails", r -> {
            JsonObject c = st.commodity(r.num("commodityId", 0));
            if (c == null || bool(c, "crowd")) return fail(2, "商品不存在");
            JsonObject answer = ok(details(st, r.user(), c, r.str("timeId", null)));
            if (bool(c, "offShelf")) {
                answer.addProperty("status", 2);
                answer.addProperty("msg", "商品已下架");
            } else if (Store.stock(c) <= 0) {
                answer.addProperty("status", 1);
                answer.addProperty("msg", "无库存");
            }
            return answer;
        });
        // Newest first, the commodity moved to the front when seen again.
        s.on("addBrowsingHistory", r -> {
            JsonObject u = r.login();
            int id = r.num("commodityId", 0);
            if (st.commodity(id) == null) return fail(-1, "商品不存在");
            JsonArray history = new JsonArray();
            history.add(id);
            for (JsonElement e : arr(u, "history")) if (e.getAsInt() != id) history.add(e);
            u.add("history", history);
            return ok(null);
        });
        s.on("collectionCommodity", r -> {
            JsonObject u = r.login();
            int id = r.num("commodityId", 0);
            if (st.commodity(id) == null) return fail(-1, "商品不存在");
            if (arr(u, "collects").contains(new JsonPrimitive(id))) return fail(1, "已收藏该商品");
            arr(u, "collects").add(id);
            return done("收藏成功");
        });
        s.on("cancelCommodityCollection", r -> {
            JsonObject u = r.login();
            for (String id : r.need("commodityIds").split(",")) arr(u, "collects").remove(new JsonPrimitive(Integer.parseInt(id.trim())));
            VenueApi.dropCustoms(st, u, r.need("commodityIds")); // MyCustomsActivity deletes its customs here too
            return done("已取消收藏");
        });
        // data: whether num more pieces stay within the commodity's limit per user.
        s.on("checkLimitStatus", r -> {
            JsonObject u = r.login();
            JsonObject c = st.commodity(r.num("commodityId", 0));
            if (c == null) return fail(-1, "商品不存在");
            int limit = num(c, "limit");
            return ok(limit <= 0 || bought(st, u, num(c, "id")) + r.num("num", 1) <= limit);
        });
        // data: how many took part so far (sold in the session, or joined the group).
        s.on("getActivityCommodityBusinessNum", r -> {
            String activityId = r.need("activityId");
            int id = r.num("commodityId", 0);
            for (JsonObject l : st.list("limits")) {
                if (activityId.equals(str(l, "activityId"))) return ok(num(item(l, id), "sold"));
            }
            for (JsonObject g : st.list("groupBuys")) {
                if (activityId.equals(str(g, "activityId"))) return ok(num(item(g, id), "groupBuyedNum"));
            }
            return fail(-1, "活动不存在");
        });
        // Newest first, pages of num from index 1.
        s.on("getCommodityEvaluate", r -> {
            List<JsonObject> all = evaluations(st, r.num("commodityId", 0));
            JsonArray out = new JsonArray();
            for (JsonObject e : Store.page(all, r.num("index", 1), r.num("num", 10))) out.add(evaluateView(st, e));
            return ok(out);
        });
    }

    /** The item of an activity (limit session or group buy) for the commodity, or null. */
    public static JsonObject item(JsonObject activity, int commodity) {
        return Store.find(arr(activity, "items"), "commodity", String.valueOf(commodity));
    }

    /** Pieces of the commodity in the user's orders (cancelled ones, status -1, not counted). */
    public static int bought(Store st, JsonObject u, int commodity) {
        int n = 0;
        for (JsonObject o : st.list("orders")) {
            if (num(o, "user") != num(u, "id") || num(o, "status") < 0) continue;
            for (JsonObject l : objects(arr(o, "lines"))) if (num(l, "commodity") == commodity) n += num(l, "count");
        }
        return n;
    }

    /**
     * The activity the commodity is sold in: the limit session timeId when it is running or coming,
     * else a running group buy; null for none.
     */
    public static JsonObject activity(Store st, JsonObject c, String timeId) {
        Date now = new Date();
        for (JsonObject l : st.list("limits")) {
            if (String.valueOf(num(l, "id")).equals(timeId) && item(l, num(c, "id")) != null && Store.time(str(l, "end")).after(now)) return l;
        }
        for (JsonObject g : st.list("groupBuys")) if (Store.running(g, now) && item(g, num(c, "id")) != null) return g;
        return null;
    }

    /** The price of one piece of a SKU (of the commodity when sku is null), the activity's price while it runs. */
    public static double price(JsonObject activity, JsonObject c, JsonObject sku) {
        JsonObject it = activity == null || !Store.running(activity, new Date()) ? null : item(activity, num(c, "id"));
        if (it == null) return dbl(sku != null ? sku : c, "price");
        return it.has("spikePrice") ? dbl(it, "spikePrice") : dbl(it, "groupPurchasePrice");
    }

    /** DetailsModel.data for the user (null when logged out). */
    public static JsonObject details(Store st, JsonObject u, JsonObject c, String timeId) {
        int id = num(c, "id");
        JsonObject act = activity(st, c, timeId);
        JsonObject it = act == null ? null : item(act, id);
        boolean limit = act != null && it.has("spikePrice");
        JsonObject info = st.commodityView(c);
        List<String> imgs = new ArrayList<>();
        for (JsonElement e : arr(c, "imgs")) imgs.add(e.getAsString());
        info.addProperty("goodsTitileImgUrls", String.join(",", imgs));
        info.addProperty("goodsGraphicDetails", String.join(",", imgs));
        info.addProperty("specification", arr(c, "props").toString());
        JsonArray params = new JsonArray();
        params.add(param("品牌", str(st.byId("brands", num(c, "brand")), "name")));
        params.add(param("分类", str(st.byId("classes", num(c, "cls")), "name")));
        for (JsonObject p : objects(arr(c, "props"))) params.add(p);
        info.addProperty("aruguments", params.toString());
        info.addProperty("storePrice", money(price(act, c, null)));
        info.addProperty("marketPrice", money(act != null && Store.running(act, new Date()) ? dbl(c, "price") : dbl(c, "market")));
        info.addProperty("judgeCustom", bool(c, "custom") ? 0 : 1);
        info.addProperty("collectFlag", u != null && arr(u, "collects").contains(new JsonPrimitive(id)) ? 0 : 1);
        info.addProperty("limitPassed", num(c, "limit") <= 0 || u == null || bought(st, u, id) < num(c, "limit"));
        JsonObject activity = new JsonObject();
        activity.addProperty("activityId", -1);
        if (act != null) {
            activity.addProperty("activityId", Integer.parseInt(str(act, "activityId")));
            activity.addProperty("activityType", limit ? "backActivityType2" : "backActivityType3");
            if (limit) {
                boolean running = Store.running(act, new Date());
                activity.addProperty("activityName", "限时秒杀 " + str(act, "title"));
                activity.addProperty("priceDesc", "秒杀价¥" + money(dbl(it, "spikePrice")));
                activity.addProperty("participateNumber", num(it, "num"));
                activity.addProperty("participateNumbered", num(it, "sold"));
                info.addProperty("timeId", String.valueOf(num(act, "id")));
                info.addProperty("status", running ? 3 : 1);
                info.addProperty("startTimeStr", str(act, "start"));
                info.addProperty("endTimeStr", str(act, "end"));
            } else {
                activity.addProperty("activityName", str(act, "name"));
                activity.addProperty("priceDesc", num(it, "groupBuyNum") + "人团¥" + money(dbl(it, "groupPurchasePrice")));
                activity.addProperty("offeredNum", num(it, "groupBuyNum"));
                activity.addProperty("offeredNumed", num(it, "groupBuyedNum"));
            }
        }
        JsonArray skus = new JsonArray();
        for (JsonObject sku : objects(arr(c, "skus"))) {
            JsonObject v = new JsonObject();
            v.addProperty("skuId", num(sku, "id"));
            v.addProperty("specification", str(sku, "spec"));
            v.addProperty("storePrice", price(act, c, sku));
            v.addProperty("marketPrice", dbl(c, "market"));
            v.addProperty("repertory", num(sku, "stock"));
            v.addProperty("imgUrl", imgs.get(0));
            skus.add(v);
        }
        JsonObject d = new JsonObject();
        d.add("commodityInfo", info);
        d.add("skuListInfo", skus);
        d.add("activityInfo", activity);
        JsonObject shop = st.shop(num(c, "shop"));
        d.add("shopInfo", ShopApi.shopView(st, shop));
        d.add("freightTemplateInfo", shop.getAsJsonObject("freight"));
        List<JsonObject> evaluations = evaluations(st, id);
        JsonObject eval = evaluations.isEmpty() ? new JsonObject() : evaluateView(st, evaluations.get(0));
        eval.addProperty("evaluateTotal", evaluations.size());
        d.add("evaluateInfo", eval);
        if (bool(c, "custom")) {
            JsonObject custom = new JsonObject();
            custom.addProperty("days", num(c, "customDays") + "天");
            custom.addProperty("tips", "定制商品下单后" + num(c, "customDays") + "天内制作完成并发货");
            d.add("list", custom);
        }
        return d;
    }

    private static JsonObject param(String key, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("key", key);
        p.addProperty("value", value);
        return p;
    }

    public static List<JsonObject> evaluations(Store st, int commodity) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : st.list("evaluations")) if (num(e, "commodity") == commodity) out.add(e);
        out.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return out;
    }

    /** An evaluation as Evaluate reads it; anonymous ones without the user's name and head. */
    public static JsonObject evaluateView(Store st, JsonObject e) {
        JsonObject u = st.byId("users", num(e, "user"));
        boolean anonymous = bool(e, "anonymous") || u == null;
        JsonObject v = new JsonObject();
        v.addProperty("nickname", anonymous ? "匿名用户" : str(u, "nickname"));
        v.addProperty("nickName", anonymous ? "匿名用户" : str(u, "nickname"));
        v.addProperty("headPortraitUrl", anonymous ? "" : str(u, "headPortraitUrl"));
        v.addProperty("createTimeStr", str(e, "time"));
        v.addProperty("evaluateContent", str(e, "content"));
        List<String> imgs = new ArrayList<>();
        for (JsonElement i : arr(e, "images")) imgs.add(i.getAsString());
        v.addProperty("evaluateUrl", String.join(",", imgs));
        return v;
    }
}
