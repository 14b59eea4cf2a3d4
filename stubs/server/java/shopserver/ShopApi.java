package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static shopserver.AccountApi.done;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.dbl;
import static shopserver.Store.num;
import static shopserver.Store.str;

/** A shop's screen: its home, new commodities, coupons (taken once per user) and followers. */
public class ShopApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("getShopHomeInfo", r -> {
            JsonObject shop = shop(st, r);
            JsonObject u = r.user();
            JsonObject d = new JsonObject();
            d.add("selectShopInfo", shopView(st, shop));
            d.addProperty("collectShop", u != null && arr(u, "shopCollects").contains(new JsonPrimitive(num(shop, "id"))));
            JsonArray activities = new JsonArray();
            for (JsonObject a : st.list("activities")) {
                boolean mine = false;
                for (int id : Store.ints(arr(a, "commodities"))) mine |= num(st.commodity(id), "shop") == num(shop, "id");
                if (!mine) continue;
                JsonObject v = new JsonObject();
                v.addProperty("activityId", num(a, "id"));
                v.addProperty("activityName", str(a, "name"));
                v.addProperty("imageUrl", str(a, "imageUrl"));
                v.addProperty("fromType", 1);
                activities.add(v);
            }
            d.add("storeActivity", activities);
            List<JsonObject> all = commodities(st, shop);
            all.sort(Comparator.comparingInt((JsonObject c) -> num(c, "sales")).reversed());
            d.add("commodityInfoList", HomeApi.views(st, all));
            return ok(d);
        });
        // Newest first, pages of num from index 1.
        s.on("getShopNewCommodityList", r -> {
            List<JsonObject> all = commodities(st, shop(st, r));
            all.sort(Comparator.comparing((JsonObject c) -> str(c, "created")).reversed());
            return ok(HomeApi.views(st, Store.page(all, r.num("index", 1), r.num("num", 10))));
        });
        // The shop's coupons that have not ended.
        s.on("getShopCoupon", r -> {
            JsonObject shop = shop(st, r);
            JsonArray out = new JsonArray();
            for (JsonObject c : st.list("coupons")) {
                if (num(c, "shop") == num(shop, "id") && Store.time(str(c, "end")).after(new Date())) out.add(couponView(c));
            }
            return ok(out);
        });
        s.on("getCoupon", r -> {
            JsonObject u = r.login();
            JsonObject c = st.byId("coupons", r.num("couponId", 0));
            if (c == null || num(c, "shop") != r.num("storeId", num(c, "shop"))) return fail(-1, "优惠券不存在");
            if (!Store.running(c, new Date())) return fail(1, "优惠券不在领取时间内");
            if (Store.find(arr(u, "coupons"), "coupon", str(c, "id")) != null) return fail(1, "您已领取过该优惠券");
            if (num(c, "taken") >= num(c, "total")) return fail(1, "优惠券已领完");
            Store.giveCoupon(u, c);
            return done("领取成功");
        });
        s.on("shopCollection", r -> {
            JsonObject u = r.login();
            JsonPrimitive id = new JsonPrimitive(num(shop(st, r), "id"));
            if (arr(u, "shopCollects").contains(id)) return fail(-1, "已关注该店铺");
            arr(u, "shopCollects").add(id);
            return done("关注成功");
        });
        s.on("cancelShop", r -> {
            JsonObject u = r.login();
            arr(u, "shopCollects").remove(new JsonPrimitive(num(shop(st, r), "id")));
            return done("已取消关注");
        });
    }

    private static JsonObject shop(Store st, ShopServer.Req r) {
        JsonObject shop = st.shop(r.num("shopId", 0));
        if (shop == null) throw new ShopServer.Fail(-1, "店铺不存在");
        return shop;
    }

    /** The shop's commodities on sale. */
    public static List<JsonObject> commodities(Store st, JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.onSale()) if (num(c, "shop") == num(shop, "id")) out.add(c);
        return out;
    }

    /** A shop as the Shop model reads it; its followers counted over the users. */
    public static JsonObject shopView(Store st, JsonObject shop) {
        int id = num(shop, "id"), followers = 0, fresh = 0;
        for (JsonObject u : st.list("users")) if (arr(u, "shopCollects").contains(new JsonPrimitive(id))) followers++;
        List<JsonObject> all = commodities(st, shop);
        long week = System.currentTimeMillis() - 7 * 86400000L;
        for (JsonObject c : all) if (Store.time(str(c, "created")).getTime() > week) fresh++;
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("storeId", id);
        v.addProperty("storeName", str(shop, "storeName"));
        v.addProperty("logoUrl", str(shop, "logoUrl"));
        v.addProperty("topImgUrl", str(shop, "topImgUrl"));
        v.addProperty("titleUrl", str(shop, "titleUrl"));
        v.addProperty("commodityPutawayNum", all.size());
        v.addProperty("commodityNewPutawayNum", fresh);
        v.addProperty("collectNum", followers);
        v.addProperty("describeScore", dbl(shop, "describeScore"));
        v.addProperty("serveScore", dbl(shop, "serveScore"));
        v.addProperty("deliveryScore", dbl(shop, "deliveryScore"));
        return v;
    }

    /** A coupon as CouponModel reads it. */
    public static JsonObject couponView(JsonObject c) {
        JsonObject v = new JsonObject();
        v.addProperty("couponId", num(c, "id"));
        v.addProperty("name", str(c, "name"));
        v.addProperty("type", str(c, "type"));
        v.addProperty("typeStr", num(c, "full") > 0 ? "满" + num(c, "full") + "元可用" : "无门槛");
        v.addProperty("nominalValue", num(c, "nominalValue"));
        v.addProperty("serviceConditions", num(c, "full"));
        v.addProperty("directionForUse", str(c, "name"));
        v.addProperty("startValidDateStr", str(c, "start").substring(0, 10));
        v.addProperty("endValidDateStr", str(c, "end").substring(0, 10));
        return v;
    }
}
