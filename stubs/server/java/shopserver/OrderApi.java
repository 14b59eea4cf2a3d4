/*
 * Registers the order handlers on the server; they all work on its shared Store. quote turns the
 * requested lines into one entry per shop. Each entry carries any activity discount, the shop's
 * best coupon and its freight. The best platform coupon is split across the shops in proportion to
 * their base amounts, and the last shop takes the rounding remainder. The result is saved under
 * "confirmOrders". Listing and lookups go through orders(), which first applies the time rules. An
 * unpaid order older than CLOSE_AFTER is closed with status 6, and close() gives back its stock
 * and coupons. A shipped order past RECEIVE_AFTER becomes status 3. Orders are then sorted newest
 * first. mine() builds on orders() and throws a Fail for an unknown id. view and lineView shape
 * orders for the responses, and track builds logistics steps from the shipped and received times.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static shopserver.AccountApi.done;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.bool;
import static shopserver.Store.dbl;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * Orders: a quote ("confirmOrders") from the cart lines or the buy-now SKU, one shop order each
 * with activity price, the best shop coupon, the platform coupon and the shop's freight rule;
 * orders are made from it when the cashier asks to pay (PayApi). Order status: 0 unpaid, 1 to
 * ship, 2 to receive, 3 to evaluate, 4 done, 5 cancelled, 6 closed unpaid, 9 crowdfunding.
 * An unpaid order closes after a day, a shipped one counts as received after ten days.
 */
public class OrderApi {
    static final String[] STATUS = {"待付款", "待发货", "待收货", "待评价", "交易成功", "交易关闭", "交易关闭"};
    static final long HOUR = 3600 * 1000L, CLOSE_AFTER = 24 * HOUR, RECEIVE_AFTER = 240 * HOUR;

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("getConfirmOrderInfo", r -> {
            JsonObject user = r.login();
            JsonObject q = quote(st, user, JsonParser.parseString(r.need("params")).getAsJsonArray(), r.str("type", "0"),
                    r.str("commodityId", null), r.str("activityId", null), r.str("activityType", null), r.str("style", null));
            st.arr("confirmOrders").add(q);
            JsonObject d = new JsonObject();
            d.addProperty("confirmOrderNumber", str(q, "number"));
            d.addProperty("orderTotalPrice", dbl(q, "total"));
            JsonObject address = null;
            for (JsonObject a : objects(arr(user, "addresses"))) if (address == null || yes(a, "isDefault")) address = a;
            d.add("defaultAddress", address == null ? JsonNull.INSTANCE : addressView(address));
            JsonObject invoice = null;
            for (JsonObject i : objects(arr(user, "invoices"))) if (yes(i, "isDefault")) invoice = i;
            d.add("defaultInvoice", invoice == null ? JsonNull.INSTANCE : invoiceView(invoice));
            JsonArray rows = new JsonArray();
            for (JsonObject so : objects(arr(q, "shops"))) {
                JsonObject row = new JsonObject();
                row.addProperty("storeId", num(so, "shop"));
                row.addProperty("storeName", str(st.shop(num(so, "shop")), "storeName"));
                row.addProperty("money", dbl(so, "money"));
                row.addProperty("postageMoney", dbl(so, "postage"));
                row.addProperty("offshorePurchase", false);
                JsonArray lines = new JsonArray();
                for (JsonObject l : objects(arr(so, "lines"))) lines.add(lineView(st, null, l));
                row.add("orderDetailList", lines);
                JsonArray discounts = new JsonArray();
                if (so.has("activity")) discounts.add(discount(0, so.getAsJsonObject("activity")));
                if (so.has("coupon")) discounts.add(discount(1, so.getAsJsonObject("coupon")));
                row.add("orderDiscountsList", discounts);
                rows.add(row);
            }
            d.add("orderInfoList", rows);
            if (q.has("platformCoupon")) {
                JsonObject p = new JsonObject();
                p.addProperty("couponName", str(q.getAsJsonObject("platformCoupon"), "name"));
                p.addProperty("discountsMoney", dbl(q.getAsJsonObject("platformCoupon"), "money"));
                d.add("platformDiscount", p);
            }
            JsonObject answer = ok(d);
            // 1: no address yet, the screen asks for one before paying
            if (address == null) answer.addProperty("status", 1);
            return answer;
        });
        s.on("getOrderInfo", r -> {
            JsonObject user = r.login();
            String status = r.str("status", null);
            JsonArray out = new JsonArray();
            for (JsonObject o : orders(st, user)) {
                if (status == null || (status.equals(str(o, "status")) && !o.has("refund"))) out.add(view(st, o));
            }
            return ok(out);
        });
        s.on("getOrderRefundList", r -> {
            JsonObject user = r.login();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : orders(st, user)) if (o.has("refund")) all.add(o);
            all.sort((a, b) -> str(b.getAsJsonObject("refund"), "created").compareTo(str(a.getAsJsonObject("refund"), "created")));
            JsonArray out = new JsonArray();
            for (JsonObject o : Store.page(all, r.num("index", 1), 10)) {
                JsonObject v = view(st, o);
                v.addProperty("status", num(o.getAsJsonObject("refund"), "status"));
                out.add(v);
            }
            return ok(out);
        });
        s.on("canceOrDeletelOrder", r -> {
            JsonObject o = mine(st, r.login(), r.need("orderInfoId"));
            int status = num(o, "status");
            if ("1".equals(r.need("type"))) {
                if (status != 0) return fail(-1, "订单当前状态不能取消");
                close(st, o, 5);
                return done("订单已取消");
            }
            if (status == 1 || status == 2 || status == 9 || o.has("refund")) return fail(-1, "订单当前状态不能删除");
            if (status == 0) close(st, o, 5);
            st.arr("orders").remove(o);
            return done("订单已删除");
        });
        s.on("remindShipments", r -> {
            JsonObject o = mine(st, r.login(), r.need("orderInfoId"));
            if (num(o, "status") != 1 || o.has("refund")) return fail(-1, "订单当前状态不能提醒发货");
            o.addProperty("reminded", num(o, "reminded") + 1);
            ShopServer.log("shop " + num(o, "shop") + " reminded to ship order " + str(o, "number"));
            return done("已提醒卖家尽快发货");
        });
        s.on("confirmTakeDelivery", r -> {
            JsonObject o = mine(st, r.login(), r.need("orderInfoId"));
            if (num(o, "status") != 2 || o.has("refund")) return fail(-1, "订单当前状态不能确认收货");
            o.addProperty("status", 3);
            o.addProperty("received", Store.fmt(new Date()));
            return done("已确认收货");
        });
        s.on("getOrderDetails", r -> {
            JsonObject user = r.login();
            JsonObject o = mine(st, user, r.need("orderInfoId"));
            JsonObject d = new JsonObject();
            d.add("orderInfo", view(st, o));
            JsonArray lines = new JsonArray();
            for (JsonElement l : d.getAsJsonObject("orderInfo").getAsJsonArray("orderDetailList")) {
                JsonObject v = l.getAsJsonObject().deepCopy();
                v.addProperty("refundStatus", refunds(o, num(v, "orderDetailId")) ? num(o.getAsJsonObject("refund"), "status") : 0);
                lines.add(v);
            }
            d.add("orderDetailInfoList", lines);
            JsonObject a = addressOf(user, o), lg = new JsonObject();
            JsonObject ex = o.has("express") ? o.getAsJsonObject("express") : new JsonObject();
            lg.addProperty("expressCompanyNum", str(ex, "com") == null ? "" : str(ex, "com"));
            lg.addProperty("expressNum", str(ex, "num") == null ? "" : str(ex, "num"));
            lg.addProperty("consignee", str(a, "name"));
            lg.addProperty("consigneePhone", str(a, "phoneNumber"));
            lg.addProperty("consigneeProvince", str(a, "province"));
            lg.addProperty("consigneeCity", str(a, "city"));
            lg.addProperty("consigneeDistrict", str(a, "district"));
            lg.addProperty("consigneeDetailedAddress", str(a, "detailedAddress"));
            lg.addProperty("deliveryTimeStr", str(o, "shipped"));
            d.add("orderLogisticsInfo", lg);
            JsonObject shop = st.shop(num(o, "shop")), sv = new JsonObject();
            sv.addProperty("id", num(shop, "id"));
            sv.addProperty("storeName", str(shop, "storeName"));
            sv.addProperty("logoUrl", str(shop, "logoUrl"));
            d.add("shopNameAndLogo", sv);
            JsonArray track = track(o);
            if (track.size() > 0) d.add("newLogisticsTrack", track.get(0));
            if (o.has("paid")) {
                JsonObject pay = o.has("pay") ? o.getAsJsonObject("pay") : new JsonObject(), pv = new JsonObject();
                pv.addProperty("channel", num(pay, "channel"));
                pv.addProperty("payNumber", pay.has("number") ? str(pay, "number") : "PAY" + str(o, "number"));
                pv.addProperty("createTimeStr", str(o, "paid"));
                d.add("orderPayInfo", pv);
            }
            d.addProperty("integeral", (int) money(st, o));
            d.addProperty("orderCloseTime", Store.time(str(o, "created")).getTime() + CLOSE_AFTER);
            d.addProperty("takeDelivery", o.has("shipped") ? Store.time(str(o, "shipped")).getTime() + RECEIVE_AFTER : 0);
            return ok(d);
        });
        s.on("getLogisticsTrack", r -> {
            JsonObject o = mine(st, r.login(), r.need("orderInfoId"));
            JsonArray track = track(o);
            if (track.size() == 0) return fail(1, "暂无物流信息");
            JsonObject d = new JsonObject();
            d.add("resultData", track);
            return ok(d);
        });
    }

    // ---- quotes ----

    /** Prices the lines [{storeId, skuId, num}]: one entry per shop under "shops", the total under "total". */
    static JsonObject quote(Store st, JsonObject user, JsonArray params, String type, String commodityId, String activityId,
                            String activityType, String style) {
        JsonObject q = new JsonObject(), shops = new JsonObject();
        Date now = new Date();
        for (JsonObject p : objects(params)) {
            int skuId = num(p, "skuId"), count = num(p, "num");
            JsonObject c = null, sku = null;
            for (JsonObject x : st.list("commodities")) {
                JsonObject k = Store.find(arr(x, "skus"), "id", String.valueOf(skuId));
                if (k != null) {
                    c = x;
                    sku = k;
                }
            }
            if (c == null || bool(c, "offShelf") || bool(c, "crowd") != "1".equals(style)) throw new ShopServer.Fail(2, "商品已下架");
            if (count < 1 || count > num(sku, "stock")) throw new ShopServer.Fail(2, str(c, "name") + " 库存不足");
            int bought = 0;
            for (JsonObject o : st.list("orders")) {
                if (num(o, "user") != num(user, "id") || num(o, "status") == 5 || num(o, "status") == 6) continue;
                for (JsonObject l : objects(arr(o, "lines"))) if (num(l, "commodity") == num(c, "id")) bought += num(l, "count");
            }
            if (num(c, "limit") > 0 && bought + count > num(c, "limit")) throw new ShopServer.Fail(2, str(c, "name") + " 每人限购" + num(c, "limit") + "件");
            String shopId = str(c, "shop");
            if (!shops.has(shopId)) {
                JsonObject so = new JsonObject();
                so.addProperty("shop", num(c, "shop"));
                so.add("lines", new JsonArray());
                shops.add(shopId, so);
            }
            JsonObject so = shops.getAsJsonObject(shopId), line = new JsonObject();
            line.addProperty("commodity", num(c, "id"));
            line.addProperty("sku", skuId);
            line.addProperty("count", count);
            line.addProperty("price", dbl(sku, "price"));
            arr(so, "lines").add(line);
            so.addProperty("goods", round(dbl(so, "goods") + dbl(sku, "price") * count));
            // buy now at the activity's price
            JsonObject act = "0".equals(type) && str(c, "id").equals(commodityId) ? activity(st, activityType, activityId, num(c, "id"), now) : null;
            if (act != null) {
                if (num(act, "num") > 0 && num(act, "sold") + count > num(act, "num")) throw new ShopServer.Fail(2, "活动商品已抢光");
                JsonObject a = new JsonObject();
                a.addProperty("name", str(act, "activityName"));
                a.addProperty("money", round((dbl(sku, "price") - dbl(act, "activityPrice")) * count));
                so.add("activity", a);
            }
        }
        JsonArray list = new JsonArray();
        double base = 0;
        for (Map.Entry<String, JsonElement> e : shops.entrySet()) {
            JsonObject so = e.getValue().getAsJsonObject();
            double goods = dbl(so, "goods") - (so.has("activity") ? dbl(so.getAsJsonObject("activity"), "money") : 0);
            so.addProperty("postage", freight(st.shop(num(so, "shop")), goods));
            JsonObject coupon = bestCoupon(st, user, num(so, "shop"), goods, now);
            if (coupon != null) so.add("coupon", coupon);
            so.addProperty("base", round(goods - (coupon == null ? 0 : dbl(coupon, "money"))));
            base += dbl(so, "base");
            list.add(so);
        }
        JsonObject platform = bestCoupon(st, user, 0, base, now);
        double full = platform == null ? 0 : dbl(platform, "money"), left = full, total = 0;
        for (int i = 0; i < list.size(); i++) {
            JsonObject so = list.get(i).getAsJsonObject();
            double share = i == list.size() - 1 ? left : round(full * dbl(so, "base") / base);
            left = round(left - share);
            so.addProperty("platform", share);
            so.addProperty("money", round(dbl(so, "base") - share + dbl(so, "postage")));
            total += dbl(so, "money");
        }
        q.addProperty("number", "QR" + new Date().getTime() + st.arr("confirmOrders").size());
        q.addProperty("user", num(user, "id"));
        q.addProperty("fromCart", "1".equals(type) && !"1".equals(style));
        if ("1".equals(style)) q.addProperty("source", "众筹订单");
        q.add("shops", list);
        if (platform != null) q.add("platformCoupon", platform);
        q.addProperty("total", round(total));
        return q;
    }

    /** The running limit-time or group-buy item of the commodity, with activityPrice and activityName; else null. */
    static JsonObject activity(Store st, String type, String id, int commodity, Date now) {
        boolean limit = "backActivityType2".equals(type);
        if (id == null || !limit && !"backActivityType3".equals(type)) return null;
        for (JsonObject a : st.list(limit ? "limits" : "groupBuys")) {
            if (!id.equals(str(a, "activityId")) || !Store.running(a, now)) continue;
            JsonObject it = Store.find(arr(a, "items"), "commodity", String.valueOf(commodity));
            if (it == null) return null;
            JsonObject v = it.deepCopy();
            v.addProperty("activityPrice", dbl(it, limit ? "spikePrice" : "groupPurchasePrice"));
            v.addProperty("activityName", limit ? "限时抢购·" + str(a, "title") : str(a, "name"));
            return v;
        }
        return null;
    }

    /** The user's unused running coupon of the shop (0: platform) that takes most off amount; {id, name, money} or null. */
    static JsonObject bestCoupon(Store st, JsonObject user, int shop, double amount, Date now) {
        JsonObject best = null;
        for (JsonObject uc : objects(arr(user, "coupons"))) {
            JsonObject c = st.byId("coupons", num(uc, "coupon"));
            if (c == null || bool(uc, "used") || num(c, "shop") != shop || !Store.running(c, now) || amount < dbl(c, "full")) continue;
            double off = "couponType1".equals(str(c, "type")) ? round(amount * (10 - dbl(c, "nominalValue")) / 10) : Math.min(amount, dbl(c, "nominalValue"));
            if (off > 0 && (best == null || off > dbl(best, "money"))) {
                best = new JsonObject();
                best.addProperty("id", num(c, "id"));
                best.addProperty("name", str(c, "name"));
                best.addProperty("money", off);
            }
        }
        return best;
    }

    /** chareType 0 free, 1 free from fullPrice else noFullPrice, 2 always fixedPrice. */
    static double freight(JsonObject shop, double goods) {
        JsonObject f = shop.has("freight") ? shop.getAsJsonObject("freight") : new JsonObject();
        switch (num(f, "chareType")) {
            case 1:
                return goods >= dbl(f, "fullPrice") ? 0 : dbl(f, "noFullPrice");
            case 2:
                return dbl(f, "fixedPrice");
            default:
                return 0;
        }
    }

    static JsonObject discount(int type, JsonObject d) {
        JsonObject v = new JsonObject();
        v.addProperty("type", type);
        v.addProperty(type == 0 ? "activityName" : "couponName", str(d, "name"));
        // a shop row's coupon is the shop's own (couponFrom 1; 0 is the platform's)
        if (type == 1) v.addProperty("couponFrom", 1);
        v.addProperty("discountsMoney", dbl(d, "money"));
        return v;
    }

    // ---- orders ----

    /** The user's orders, newest first, after the time rules ran. */
    static List<JsonObject> orders(Store st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.list("orders")) {
            if (num(o, "user") != num(user, "id")) continue;
            long created = Store.time(str(o, "created")).getTime(), now = new Date().getTime();
            if (num(o, "status") == 0 && now > created + CLOSE_AFTER) close(st, o, 6);
            if (num(o, "status") == 2 && !o.has("refund") && o.has("shipped") && now > Store.time(str(o, "shipped")).getTime() + RECEIVE_AFTER) {
                o.addProperty("status", 3);
                o.addProperty("received", Store.fmt(new Date()));
            }
            out.add(o);
        }
        out.sort((a, b) -> str(b, "created").compareTo(str(a, "created")) != 0 ? str(b, "created").compareTo(str(a, "created")) : num(b, "id") - num(a, "id"));
        return out;
    }

    /** The user's order with that id, or a Fail. */
    static JsonObject mine(Store st, JsonObject user, String id) {
        for (JsonObject o : orders(st, user)) if (str(o, "id").equals(id)) return o;
        throw new ShopServer.Fail(-1, "订单不存在");
    }

    /** An unpaid order ends with status: its stock and coupons come back. */
    static void close(Store st, JsonObject o, int status) {
        o.addProperty("status", status);
        for (JsonObject l : objects(arr(o, "lines"))) {
            JsonObject sku = Store.find(arr(st.commodity(num(l, "commodity")), "skus"), "id", str(l, "sku"));
            if (sku != null) sku.addProperty("stock", num(sku, "stock") + num(l, "count"));
        }
        JsonObject user = st.byId("users", num(o, "user"));
        for (JsonObject uc : objects(arr(user, "coupons"))) if (str(o, "id").equals(str(uc, "order"))) uc.addProperty("used", false);
    }

    static double money(Store st, JsonObject o) {
        if (o.has("money")) return dbl(o, "money");
        return round(goods(o) + freight(st.shop(num(o, "shop")), goods(o)));
    }

    static double goods(JsonObject o) {
        double g = 0;
        for (JsonObject l : objects(arr(o, "lines"))) g += dbl(l, "price") * num(l, "count");
        return round(g);
    }

    /** An order as the lists show it (OrderStateList.DataBean). */
    static JsonObject view(Store st, JsonObject o) {
        JsonObject v = new JsonObject(), ex = o.has("express") ? o.getAsJsonObject("express") : new JsonObject();
        int status = num(o, "status");
        v.addProperty("orderInfoId", num(o, "id"));
        v.addProperty("orderNumber", str(o, "number"));
        v.addProperty("storeId", num(o, "shop"));
        v.addProperty("storeName", str(st.shop(num(o, "shop")), "storeName"));
        v.addProperty("money", money(st, o));
        v.addProperty("postageMoney", o.has("postage") ? dbl(o, "postage") : freight(st.shop(num(o, "shop")), goods(o)));
        v.addProperty("discountsMoney", dbl(o, "discount"));
        v.addProperty("status", status);
        v.addProperty("statusStr", status == 9 ? "众筹中" : STATUS[status]);
        v.addProperty("refundStatus", o.has("refund") ? num(o.getAsJsonObject("refund"), "status") : 0);
        v.addProperty("orderRefundId", o.has("refund") ? num(o.getAsJsonObject("refund"), "id") : 0);
        v.addProperty("createTimeStr", str(o, "created"));
        if (o.has("invoice")) v.add("invoice", o.get("invoice"));
        v.addProperty("expressCompanyNum", str(ex, "com") == null ? "" : str(ex, "com"));
        v.addProperty("expressNum", str(ex, "num") == null ? "" : str(ex, "num"));
        v.addProperty("source", o.has("source") ? str(o, "source") : "普通订单");
        JsonArray lines = new JsonArray();
        for (JsonObject l : objects(arr(o, "lines"))) lines.add(lineView(st, o, l));
        v.add("orderDetailList", lines);
        return v;
    }

    /** One line (OrderDetailListBean); o is null for a quote's line. */
    static JsonObject lineView(Store st, JsonObject o, JsonObject l) {
        JsonObject c = st.commodity(num(l, "commodity")), v = new JsonObject();
        JsonObject sku = Store.find(arr(c, "skus"), "id", str(l, "sku"));
        v.addProperty("orderDetailId", num(l, "id"));
        v.addProperty("orderInfoId", num(o, "id"));
        v.addProperty("commodityId", num(c, "id"));
        v.addProperty("commodityName", str(c, "name"));
        v.addProperty("commodityUrl", arr(c, "imgs").size() > 0 ? arr(c, "imgs").get(0).getAsString() : "");
        v.addProperty("skuId", num(l, "sku"));
        v.addProperty("specification", str(sku, "spec"));
        v.addProperty("storePrice", dbl(l, "price"));
        v.addProperty("marketPrice", dbl(c, "market"));
        v.addProperty("num", num(l, "count"));
        v.addProperty("money", round(dbl(l, "price") * num(l, "count")));
        v.addProperty("judgeCustom", bool(c, "custom") ? 0 : 1);
        return v;
    }

    /** True when the order's refund covers the line (a refund without lines covers them all). */
    static boolean refunds(JsonObject o, int line) {
        if (!o.has("refund")) return false;
        JsonArray lines = arr(o.getAsJsonObject("refund"), "lines");
        return lines.size() == 0 || Store.ints(lines).contains(line);
    }

    /** The track of a shipped order from its times, newest first: [{time, context}]. */
    static JsonArray track(JsonObject o) {
        JsonArray t = new JsonArray();
        if (!o.has("shipped") || !o.has("express")) return t;
        JsonObject ex = o.getAsJsonObject("express");
        long shipped = Store.time(str(o, "shipped")).getTime(), now = new Date().getTime();
        String[] steps = {"【" + str(ex, "name") + "】商家已发货，运单号 " + str(ex, "num"), "快件已到达转运中心", "快件已到达目的地网点，正在派送"};
        long[] at = {shipped, shipped + 6 * HOUR, shipped + 20 * HOUR};
        long received = o.has("received") ? Store.time(str(o, "received")).getTime() : Long.MAX_VALUE;
        for (int i = 0; i < steps.length; i++) if (at[i] <= now && at[i] <= received) t.add(step(at[i], steps[i]));
        if (received != Long.MAX_VALUE) t.add(step(received, "快件已签收，感谢使用" + str(ex, "name")));
        JsonArray newest = new JsonArray();
        for (int i = t.size() - 1; i >= 0; i--) newest.add(t.get(i));
        return newest;
    }

    static JsonObject step(long time, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("time", Store.fmt(new Date(time)));
        s.addProperty("context", text);
        return s;
    }

    /** The order's address: its copy, or for older orders the user's address of that id. */
    static JsonObject addressOf(JsonObject user, JsonObject o) {
        JsonElement a = o.get("address");
        if (a != null && a.isJsonObject()) return a.getAsJsonObject();
        return Store.find(arr(user, "addresses"), "id", str(o, "address"));
    }

    /** AddressModel.Addreess with userAddressId; isDefault as a boolean. */
    static JsonObject addressView(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("userAddressId", num(a, "id"));
        v.addProperty("isDefault", yes(a, "isDefault"));
        return v;
    }

    /** InvoiceHeadModel.Addreess: kind "personal" or "company". */
    static JsonObject invoiceView(JsonObject i) {
        JsonObject v = i.deepCopy();
        v.addProperty("kind", "personal".equals(str(i, "kind")) || "1".equals(str(i, "kind")) ? "personal" : "company");
        v.addProperty("isDefault", yes(i, "isDefault"));
        return v;
    }

    static boolean yes(JsonObject o, String k) {
        return bool(o, k) || "1".equals(str(o, k));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
