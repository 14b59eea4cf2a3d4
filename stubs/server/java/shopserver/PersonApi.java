package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static shopserver.AccountApi.done;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.bool;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * The person tab's own lists: daily sign-in (user "signDays", +10 points), collected commodities
 * and shops (user "collects" / "shopCollects": ids in the order they were added), browsing history
 * (user "history": commodity ids, the latest first) and the user's coupons (user "coupons":
 * {coupon, used}) with redeem codes.
 */
public class PersonApi {

    public static void register(ShopServer s) {
        Store st = s.store;

        s.on("singIn", r -> {
            JsonObject u = r.login();
            JsonPrimitive today = new JsonPrimitive(Store.fmt(new Date()).substring(0, 10));
            if (arr(u, "signDays").contains(today)) return fail(1, "今日已签到");
            arr(u, "signDays").add(today);
            u.addProperty("integral", num(u, "integral") + 10);
            return done("签到成功，积分+10");
        });
        // Newest first, pages of preNum (history: 10).
        s.on("getAllCollectCommodity", r -> ok(commodities(st, arr(r.login(), "collects"), true, r.num("index", 1), r.num("preNum", 10))));
        s.on("getCommodityHistoryList", r -> ok(commodities(st, arr(r.login(), "history"), false, r.num("index", 1), 10)));
        s.on("getAllShopCollect", r -> {
            List<Integer> ids = Store.ints(arr(r.login(), "shopCollects"));
            Collections.reverse(ids);
            JsonArray out = new JsonArray();
            for (int id : Store.page(ids, r.num("index", 1), r.num("preNum", 10))) if (st.shop(id) != null) out.add(ShopApi.shopView(st, st.shop(id)));
            return ok(out);
        });

        // ---- coupons: 1 usable (not used, not ended), 2 no longer usable ----
        s.on("getCouponListByStatus", r -> {
            int status = r.num("couponStatus", 1);
            JsonArray out = new JsonArray();
            for (JsonObject mine : objects(arr(r.login(), "coupons"))) {
                JsonObject c = st.byId("coupons", num(mine, "coupon"));
                if (c == null) continue;
                boolean usable = !bool(mine, "used") && Store.time(str(c, "end")).after(new Date());
                if (usable == (status == 1)) out.add(couponView(st, c));
            }
            return ok(out);
        });
        s.on("getUpdateConpon", r -> {
            JsonObject u = r.login();
            String key = r.need("secretKey");
            JsonObject code = Store.find(st.arr("redeemCodes"), "secretKey", key);
            JsonObject c = code != null ? st.byId("coupons", num(code, "coupon")) : Store.find(st.arr("coupons"), "secretKey", key);
            if (c == null) return fail(-1, "兑换码不存在");
            if (!Store.time(str(c, "end")).after(new Date())) return fail(-1, "该兑换码已过期");
            if (Store.find(arr(u, "coupons"), "coupon", str(c, "id")) != null) return fail(-1, "您已兑换过该优惠券");
            Store.giveCoupon(u, c);
            return done("兑换成功");
        });
    }

    /** One page of the commodities of an id list, reversed or not. */
    static JsonArray commodities(Store st, JsonArray ids, boolean reverse, int index, int num) {
        List<Integer> all = new ArrayList<>(Store.ints(ids));
        if (reverse) Collections.reverse(all);
        JsonArray out = new JsonArray();
        for (int id : Store.page(all, index, num)) if (st.commodity(id) != null) out.add(st.commodityView(st.commodity(id)));
        return out;
    }

    /** A coupon as the coupon center shows it: with the shop that gives it. */
    static JsonObject couponView(Store st, JsonObject c) {
        JsonObject v = ShopApi.couponView(c), shop = st.shop(num(c, "shop"));
        v.addProperty("fromName", shop == null ? "平台券" : str(shop, "storeName"));
        return v;
    }
}
