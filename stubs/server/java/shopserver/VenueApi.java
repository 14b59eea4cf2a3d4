package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.dbl;
import static shopserver.Store.money;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * Venues: the limit-time sessions ("limits", times by the server's clock), group buys, crowdfunding
 * ("crowdfunds"), the user's customs ("customs") and the face match against the stars.
 */
public class VenueApi {

    public static void register(ShopServer s) {
        Store st = s.store;

        // ---- limit-time sales ----
        // The sessions not yet ended, by start time, so the running one is the first tab. Status:
        // 1 running, 0 starts later today, 3 starts on a later day.
        s.on("getSelectTime", r -> {
            Date now = new Date();
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject l : st.list("limits")) if (Store.time(str(l, "end")).after(now)) open.add(l);
            open.sort(Comparator.comparing((JsonObject l) -> str(l, "start")));
            JsonArray out = new JsonArray();
            for (JsonObject l : open) {
                JsonObject v = new JsonObject();
                v.addProperty("activityId", str(l, "activityId"));
                v.addProperty("paragraphId", num(l, "id"));
                v.addProperty("status", String.valueOf(Store.running(l, now) ? 1 : str(l, "start").startsWith(Store.fmt(now).substring(0, 10)) ? 0 : 3));
                v.addProperty("startTime", str(l, "start").substring(11));
                v.addProperty("startTimeStr", str(l, "start"));
                v.addProperty("endTimeStr", str(l, "end"));
                out.add(v);
            }
            return ok(out);
        });
        // The commodities of one session (id = paragraphId), paged.
        s.on("getSelectLimitContent", r -> {
            JsonObject l = st.byId("limits", r.num("id", 0));
            if (l == null) return fail(-1, "场次不存在");
            JsonArray out = new JsonArray();
            for (JsonObject it : Store.page(objects(arr(l, "items")), r.num("index", 1), r.num("num", 10))) {
                JsonObject v = st.commodityView(st.commodity(num(it, "commodity")));
                v.addProperty("spikePrice", money(dbl(it, "spikePrice")));
                v.addProperty("seckillCommNum", num(it, "num"));
                v.addProperty("seckilledCommNum", num(it, "sold"));
                v.addProperty("timeId", str(l, "id"));
                v.addProperty("startTimeStr", str(l, "start"));
                v.addProperty("endTimeStr", str(l, "end"));
                out.add(v);
            }
            return ok(out);
        });
        // An SMS reminder for a commodity of a session not yet started, once per phone.
        s.on("insertSmsRemind", r -> {
            JsonObject u = r.login();
            JsonObject l = st.byId("limits", r.num("paragraphId", 0));
            int commodity = r.num("commodityId", 0);
            String phone = r.need("phone");
            if (l == null || Store.find(arr(l, "items"), "commodity", String.valueOf(commodity)) == null) return fail(-1, "该商品不在本场抢购中");
            if (!Store.time(str(l, "start")).after(new Date())) return fail(-1, "本场抢购已开始");
            for (JsonObject m : st.list("smsReminds")) {
                if (num(m, "paragraph") == num(l, "id") && num(m, "commodity") == commodity && phone.equals(str(m, "phone"))) {
                    return fail(-1, "您已设置过该商品的提醒");
                }
            }
            JsonObject m = new JsonObject();
            m.addProperty("user", num(u, "id"));
            m.addProperty("paragraph", num(l, "id"));
            m.addProperty("commodity", commodity);
            m.addProperty("phone", phone);
            m.addProperty("phonePrefix", r.str("phonePrefix", "+86"));
            m.addProperty("time", str(l, "start"));
            st.arr("smsReminds").add(m);
            return AccountApi.done("设置成功，" + str(l, "start").substring(11, 16) + "开抢前将短信提醒您");
        });

        // ---- group buy ----
        // The commodities of a group buy, paged; none once it is over.
        s.on("getComdityListOfGroupBuyActivity", r -> {
            JsonObject g = Store.find(st.arr("groupBuys"), "activityId", r.need("activityId"));
            if (g == null) return fail(-1, "活动不存在");
            JsonObject d = new JsonObject();
            d.addProperty("activityId", str(g, "activityId"));
            d.addProperty("startTime", str(g, "start"));
            d.addProperty("endTime", str(g, "end"));
            JsonArray items = new JsonArray();
            List<JsonObject> all = Store.running(g, new Date()) ? objects(arr(g, "items")) : new ArrayList<>();
            for (JsonObject it : Store.page(all, r.num("index", 1), r.num("num", 10))) items.add(HomeApi.groupView(st, it));
            d.add("commodityInfoList", items);
            return ok(d);
        });

        // ---- crowdfunding ----
        s.on("getCrowdfund", r -> {
            JsonObject d = new JsonObject();
            d.add("sharInfo", share(r, "众筹", "好项目等你来支持", "img/crowd-share.png", "h5/crowdfund"));
            d.add("crowdfundActivityList", HomeApi.crowds(st, 2));
            return ok(d);
        });
        s.on("getStayCrowdfundList", r -> ok(HomeApi.crowds(st, 1)));
        // Status 1 when sold out, 2 when off the shelf; the SKUs as the pop-up picks them.
        s.on("getCrowdFundDetails", r -> {
            JsonObject cf = Store.find(st.arr("crowdfunds"), "commodity", r.need("commodityId"));
            if (cf == null) return fail(-1, "众筹项目不存在");
            JsonObject c = st.commodity(num(cf, "commodity")), shop = st.shop(num(c, "shop")), u = r.user();
            List<String> imgs = new ArrayList<>();
            for (int i = 0; i < arr(c, "imgs").size(); i++) imgs.add(arr(c, "imgs").get(i).getAsString());
            JsonObject a = HomeApi.crowdView(st, cf);
            long left = Store.time(str(cf, "end")).getTime() - System.currentTimeMillis();
            a.addProperty("goodsTitileImgUrls", String.join(",", imgs));
            a.addProperty("goodsGraphicDetails", String.join(",", imgs));
            a.addProperty("activityId", num(cf, "id"));
            a.addProperty("activityType", "backActivityType4");
            a.addProperty("erectSubtraction", money(Math.max(0, dbl(c, "market") - dbl(c, "price"))));
            a.addProperty("remainingTime", num(a, "status") == 1 ? "未开始" : left <= 0 ? "已结束" : left / 86400000 + "天" + left % 86400000 / 3600000 + "小时");
            Set<String> heads = new LinkedHashSet<>();
            for (JsonObject o : st.list("orders")) {
                String head = str(st.byId("users", num(o, "user")), "headPortraitUrl");
                if (head != null && Store.find(arr(o, "lines"), "commodity", str(c, "id")) != null) heads.add(head);
            }
            a.addProperty("userAvators", String.join(",", heads));
            a.addProperty("hintA", "众筹成功后30天内发货");
            a.addProperty("hintTwo", "众筹未成功将全额退款");
            a.addProperty("remainderNumber", Store.stock(c));
            a.addProperty("logoUrl", str(shop, "logoUrl"));
            a.addProperty("autotrophy", Store.bool(shop, "autotrophy"));
            int onSale = 0, followers = 0;
            for (JsonObject o : st.onSale()) if (num(o, "shop") == num(c, "shop")) onSale++;
            for (JsonObject o : st.list("users")) if (Store.ints(arr(o, "shopCollects")).contains(num(c, "shop"))) followers++;
            a.addProperty("introduce", onSale);
            a.addProperty("support", followers);
            JsonObject map = new JsonObject();
            map.addProperty("collectFlag", u != null && Store.ints(arr(u, "collects")).contains(num(c, "id")) ? 0 : 1);
            JsonObject spec = new JsonObject();
            spec.addProperty("commodityId", num(c, "id"));
            spec.addProperty("goodsName", str(c, "name"));
            spec.addProperty("specification", ShopServer.GSON.toJson(arr(c, "props")));
            JsonArray skus = new JsonArray();
            for (JsonObject k : objects(arr(c, "skus"))) {
                JsonObject v = new JsonObject();
                v.addProperty("skuId", num(k, "id"));
                v.addProperty("specification", str(k, "spec"));
                v.addProperty("storePrice", dbl(k, "price"));
                v.addProperty("marketPrice", dbl(c, "market"));
                v.addProperty("repertory", num(k, "stock"));
                v.addProperty("imgUrl", imgs.isEmpty() ? "" : imgs.get(0));
                skus.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("sharInfo", share(r, str(cf, "title"), str(c, "name"), imgs.isEmpty() ? "" : imgs.get(0), "h5/crowdfund?commodityId=" + num(c, "id")));
            d.add("crowdfundActivity", a);
            d.add("crowdfundActivityMap", map);
            d.add("commodityMap", spec);
            d.add("skuList", skus);
            JsonObject answer = ok(d);
            answer.addProperty("status", Store.bool(c, "offShelf") ? 2 : Store.stock(c) <= 0 ? 1 : 0);
            return answer;
        });

        // ---- the user's customs ----
        s.on("getCustomList", r -> {
            JsonObject u = r.login();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : st.list("customs")) if (num(c, "user") == num(u, "id")) mine.add(c);
            mine.sort(Comparator.comparing((JsonObject c) -> str(c, "created")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : Store.page(mine, r.num("index", 1), r.num("preNum", 10))) list.add(customView(c));
            JsonObject d = new JsonObject();
            d.add("customList", list);
            // The class whose commodities can be customised (showType 2), for the "custom" entry.
            for (JsonObject cls : st.list("classes")) if (num(cls, "level") == 1 && "2".equals(str(cls, "showType"))) d.add("cc", HomeApi.classView(cls));
            return ok(d);
        });
        // One of the user's customs with the buyers of it ("buyers": user, time), newest first.
        s.on("getCustomDetail", r -> {
            JsonObject c = ownCustom(st, r);
            List<JsonObject> buyers = objects(arr(c, "buyers"));
            buyers.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
            JsonArray users = new JsonArray();
            for (JsonObject o : buyers) {
                JsonObject who = st.byId("users", num(o, "user")), v = new JsonObject();
                v.addProperty("userUrl", str(who, "headPortraitUrl"));
                v.addProperty("userName", str(who, "nickname"));
                v.addProperty("createTime", Store.time(str(o, "time")).getTime());
                users.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("custom", customView(c));
            d.add("customList", users);
            d.add("sharInfo", share(r, "我的定制", str(st.commodity(num(c, "commodity")), "name"), str(c, "image"), "h5/custom?customId=" + num(c, "id")));
            return ok(d);
        });
        s.on("delCustom", r -> {
            st.arr("customs").remove(ownCustom(st, r));
            return AccountApi.done("删除成功");
        });

        // ---- face match ----
        // The face code picks the look-alike star: the same code always gives the same star.
        s.on("getStarFace", r -> {
            int h = r.need("faceCode").hashCode();
            List<JsonObject> stars = st.list("stars");
            if (stars.isEmpty()) return fail(1, "没有找到与您相似的明星");
            JsonObject star = stars.get(Math.floorMod(h, stars.size())), d = new JsonObject();
            d.addProperty("starId", num(star, "id"));
            d.addProperty("title", str(star, "title"));
            d.addProperty("similarity", (60 + Math.floorMod(h / stars.size(), 40)) + "%");
            return ok(d);
        });
    }

    /**
     * Drops the user's customs of these commodities: MyCustomsActivity deletes its selection through
     * cancelCommodityCollection with the customs' commodity ids.
     */
    public static void dropCustoms(Store st, JsonObject user, String commodityIds) {
        Set<String> ids = new HashSet<>();
        for (String id : commodityIds.split(",")) ids.add(id.trim());
        for (JsonObject c : st.list("customs")) {
            if (num(c, "user") == num(user, "id") && ids.contains(str(c, "commodity"))) st.arr("customs").remove(c);
        }
    }

    private static JsonObject ownCustom(Store st, ShopServer.Req r) {
        JsonObject u = r.login(), c = st.byId("customs", r.num("customId", 0));
        if (c == null || num(c, "user") != num(u, "id")) throw new ShopServer.Fail(-1, "作品不存在");
        return c;
    }

    private static JsonObject customView(JsonObject c) {
        JsonObject v = new JsonObject();
        v.addProperty("customId", num(c, "id"));
        v.addProperty("commodityId", num(c, "commodity"));
        v.addProperty("customImage", str(c, "image"));
        return v;
    }

    /** ShareInfoModel: what the share pop-up posts. */
    static JsonObject share(ShopServer.Req r, String title, String describe, String img, String page) {
        JsonObject v = new JsonObject();
        v.addProperty("title", title);
        v.addProperty("describe", describe);
        v.addProperty("goodsTitileImgUrls", img);
        v.addProperty("url", r.abs(page));
        return v;
    }
}
