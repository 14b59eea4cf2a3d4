package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.dbl;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * The VIP screen: the member's head, the VIP banners, the star value (shopping score: 1 per 10 yuan
 * paid; activity score: 5 per sign-in day and 10 per evaluation) and the star notes: coupons
 * ("starNotes") bought with integral, which then join the user's coupons ({coupon, used}).
 */
public class VipApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("getVipUserInfo", r -> {
            JsonObject u = r.login(), d = new JsonObject();
            for (String k : new String[]{"nickname", "grade", "gradeName", "describeMess", "headPortraitUrl"}) d.addProperty(k, str(u, k));
            d.addProperty("id", num(u, "id"));
            d.addProperty("integral", num(u, "integral"));
            return ok(d);
        });
        // Banners as NewBannerHolder reads them: activityType is the jump type, activityId the target.
        s.on("getVipActivityList", r -> ok(HomeApi.banners(st.list("vipBanners"))));
        s.on("myStarValue", r -> {
            JsonObject u = r.login();
            double paid = 0;
            String last = "";
            for (JsonObject o : st.list("orders")) {
                if (num(o, "user") != num(u, "id") || !o.has("paid")) continue;
                for (JsonObject l : objects(arr(o, "lines"))) paid += dbl(l, "price") * num(l, "count");
                if (str(o, "paid").compareTo(last) > 0) last = str(o, "paid");
            }
            int evaluations = 0;
            for (JsonObject e : st.list("evaluations")) {
                if (num(e, "user") != num(u, "id")) continue;
                evaluations++;
                if (str(e, "time").compareTo(last) > 0) last = str(e, "time");
            }
            int shop = (int) (paid / 10), active = 5 * arr(u, "signDays").size() + 10 * evaluations;
            JsonObject d = new JsonObject();
            d.addProperty("growthValue", shop + active);
            d.addProperty("shopScore", shop);
            d.addProperty("activeScore", active);
            d.addProperty("id", evaluations);
            d.addProperty("lastTime", last);
            d.addProperty("newTime", Store.fmt(new Date()));
            return ok(d);
        });
        // Star-note coupons still valid and not all given out.
        s.on("getStarNoteCouponList", r -> {
            r.login();
            JsonArray out = new JsonArray();
            for (JsonObject n : st.list("starNotes")) {
                JsonObject c = st.byId("coupons", num(n, "coupon"));
                if (!Store.time(str(c, "end")).after(new Date()) || num(c, "taken") >= num(c, "total")) continue;
                JsonObject v = ShopApi.couponView(c);
                v.addProperty("integral", num(n, "integral"));
                out.add(v);
            }
            return ok(out);
        });
        s.on("starNoteExchangeCoupon", r -> {
            JsonObject u = r.login();
            JsonObject n = Store.find(st.arr("starNotes"), "coupon", r.need("couponId"));
            JsonObject c = n == null ? null : st.byId("coupons", num(n, "coupon"));
            if (c == null || !Store.time(str(c, "end")).after(new Date())) return fail(1, "该券不可兑换");
            if (num(c, "taken") >= num(c, "total")) return fail(1, "该券已兑完");
            if (num(u, "integral") < num(n, "integral")) return fail(1, "积分不足");
            u.addProperty("integral", num(u, "integral") - num(n, "integral"));
            Store.giveCoupon(u, c);
            return AccountApi.done("兑换成功，已放入您的优惠券");
        });
    }
}
