package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.dbl;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * The cashier: getSingOfPay makes the orders of a quote (or takes one unpaid order) and opens a
 * payment ("payments", its number is the app's orderNumberTemp) for Alipay (0) or WeChat Pay (1);
 * getPayResult is asked after the payment app reported success and then marks the orders paid.
 * No payment provider can be reached from here: the app's Alipay stand-in answers unpaid, so the
 * app asks only in tests that set it to paid.
 */
public class PayApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("getSingOfPay", r -> {
            JsonObject user = r.login();
            String type = r.need("type"), number = r.need("confirmOrderNumber");
            if (!"0".equals(type) && !"1".equals(type)) return fail(-3, "暂不支持该支付方式");
            List<JsonObject> orders = new ArrayList<>();
            JsonObject q = Store.find(st.arr("confirmOrders"), "number", number);
            if (q != null && num(q, "user") == num(user, "id")) {
                if (!q.has("orders")) make(st, user, q, r.str("addressId", null), r.str("invoiceId", null));
                for (int id : Store.ints(arr(q, "orders"))) orders.add(st.byId("orders", id));
            } else {
                for (JsonObject o : OrderApi.orders(st, user)) if (number.equals(str(o, "number"))) orders.add(o);
                if (orders.isEmpty()) return fail(-1, "订单不存在");
            }
            JsonObject pay = new JsonObject();
            JsonArray ids = new JsonArray();
            double money = 0;
            for (JsonObject o : orders) {
                if (num(o, "status") != 0) return fail(-1, "订单已支付或已关闭");
                ids.add(num(o, "id"));
                money += OrderApi.money(st, o);
            }
            String temp = "PAY" + new Date().getTime() + st.arr("payments").size();
            pay.addProperty("number", temp);
            pay.addProperty("user", num(user, "id"));
            pay.addProperty("channel", Integer.parseInt(type));
            pay.addProperty("money", OrderApi.round(money));
            pay.add("orders", ids);
            pay.addProperty("paid", false);
            st.arr("payments").add(pay);
            JsonObject d = new JsonObject();
            d.addProperty("orderNumberTemp", temp);
            String info = "out_trade_no=" + temp + "&total_amount=" + Store.money(money) + "&subject=" + str(st.shop(num(orders.get(0), "shop")), "storeName");
            d.addProperty("orderInfoSign", info + "&sign=" + sign(info));
            d.addProperty("appid", System.getProperty("shop.wx.appid", "YOUR_WX_APP_ID"));
            d.addProperty("partnerid", "shop");
            // The prepayid is made from the payment number here, whereas WeChat Pay issues the
            // prepay id itself when the merchant places the prepay order with it.
            d.addProperty("prepayid", "wx" + temp);
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            d.addProperty("timestamp", new Date().getTime() / 1000);
            d.addProperty("sign", sign(d.toString()));
            return ok(d);
        });
        s.on("getPayResult", r -> {
            JsonObject user = r.login(), pay = payment(st, user, r.need("orderNumberTemp"));
            if (pay.get("paid").getAsBoolean()) return AccountApi.done("支付成功");
            for (int id : Store.ints(arr(pay, "orders"))) {
                if (num(st.byId("orders", id), "status") != 0) return fail(-3, "订单已关闭，支付失败");
            }
            String now = Store.fmt(new Date());
            for (int id : Store.ints(arr(pay, "orders"))) {
                JsonObject o = st.byId("orders", id), p = new JsonObject();
                boolean crowd = "众筹订单".equals(str(o, "source"));
                o.addProperty("status", crowd ? 9 : 1);
                o.addProperty("paid", now);
                p.addProperty("channel", num(pay, "channel"));
                p.addProperty("number", str(pay, "number"));
                o.add("pay", p);
                for (JsonObject l : objects(arr(o, "lines"))) {
                    JsonObject cf = Store.find(st.arr("crowdfunds"), "commodity", str(l, "commodity"));
                    if (crowd && cf != null) {
                        cf.addProperty("raised", dbl(cf, "raised") + dbl(l, "price") * num(l, "count"));
                        cf.addProperty("supporters", num(cf, "supporters") + 1);
                    }
                }
            }
            pay.addProperty("paid", true);
            return AccountApi.done("支付成功");
        });
        // One lottery chance for each full 100 yuan of a paid payment; the app sends the token in the form.
        s.on("getPlayCount", r -> {
            JsonObject user = r.user() != null ? r.user() : st.userByToken(r.str("token"));
            if (user == null) return fail(-1, "请先登录");
            JsonObject pay = payment(st, user, r.need("orderNumberTemp"));
            int times = pay.get("paid").getAsBoolean() ? (int) (dbl(pay, "money") / 100) : 0;
            if (times == 0) return fail(-3, "本次购物没有抽奖机会");
            JsonObject d = new JsonObject(), draw = new JsonObject();
            draw.addProperty("remainTimes", times);
            d.add("drawInfo", draw);
            return ok(d);
        });
    }

    static JsonObject payment(Store st, JsonObject user, String number) {
        JsonObject pay = Store.find(st.arr("payments"), "number", number);
        if (pay == null || num(pay, "user") != num(user, "id")) throw new ShopServer.Fail(-1, "支付单不存在");
        return pay;
    }

    /** One unpaid order per shop of the quote, to the address, with the invoice per shop ({"storeId":"invoiceId"}). */
    static void make(Store st, JsonObject user, JsonObject q, String addressId, String invoiceIds) {
        JsonObject address = Store.find(arr(user, "addresses"), "id", addressId);
        if (address == null) throw new ShopServer.Fail(-1, "请选择收货地址");
        JsonObject invoices = invoiceIds == null ? new JsonObject() : JsonParser.parseString(invoiceIds).getAsJsonObject();
        for (JsonObject so : objects(arr(q, "shops"))) {
            for (JsonObject l : objects(arr(so, "lines"))) {
                JsonObject c = st.commodity(num(l, "commodity"));
                if (num(Store.find(arr(c, "skus"), "id", str(l, "sku")), "stock") < num(l, "count")) throw new ShopServer.Fail(-1, str(c, "name") + " 库存不足");
            }
        }
        JsonArray all = st.arr("orders"), ids = new JsonArray();
        int lineId = 0;
        for (JsonObject o : objects(all)) for (JsonObject l : objects(arr(o, "lines"))) lineId = Math.max(lineId, num(l, "id"));
        Date now = new Date();
        for (JsonObject so : objects(arr(q, "shops"))) {
            JsonObject o = new JsonObject();
            int id = Store.nextId(all);
            o.addProperty("id", id);
            o.addProperty("number", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now) + String.format(Locale.ROOT, "%05d", id));
            o.addProperty("user", num(user, "id"));
            o.addProperty("shop", num(so, "shop"));
            o.addProperty("status", 0);
            o.addProperty("created", Store.fmt(now));
            o.add("address", address.deepCopy());
            JsonObject inv = Store.find(arr(user, "invoices"), "id", str(invoices, str(so, "shop")));
            if (inv != null) o.add("invoice", OrderApi.invoiceView(inv));
            if (q.has("source")) o.addProperty("source", str(q, "source"));
            JsonArray lines = new JsonArray();
            for (JsonObject l : objects(arr(so, "lines"))) {
                JsonObject line = l.deepCopy();
                line.addProperty("id", ++lineId);
                lines.add(line);
                JsonObject sku = Store.find(arr(st.commodity(num(l, "commodity")), "skus"), "id", str(l, "sku"));
                sku.addProperty("stock", num(sku, "stock") - num(l, "count"));
                if (q.get("fromCart").getAsBoolean()) {
                    JsonObject cart = Store.find(arr(user, "cart"), "sku", str(l, "sku"));
                    if (cart != null) arr(user, "cart").remove(cart);
                }
            }
            o.add("lines", lines);
            double off = 0;
            for (String k : new String[]{"activity", "coupon"}) if (so.has(k)) off += dbl(so.getAsJsonObject(k), "money");
            o.addProperty("postage", dbl(so, "postage"));
            o.addProperty("discount", OrderApi.round(off + dbl(so, "platform")));
            o.addProperty("money", dbl(so, "money"));
            all.add(o);
            ids.add(id);
            use(user, so.getAsJsonObject("coupon"), id);
            if (ids.size() == 1) use(user, q.getAsJsonObject("platformCoupon"), id);
        }
        q.add("orders", ids);
    }

    static void use(JsonObject user, JsonObject coupon, int order) {
        if (coupon == null) return;
        for (JsonObject uc : objects(arr(user, "coupons"))) {
            if (num(uc, "coupon") == num(coupon, "id") && !Store.bool(uc, "used")) {
                uc.addProperty("used", true);
                uc.addProperty("order", order);
                return;
            }
        }
    }

    /**
     * Hashes the text with SHA-256 under a fixed prefix, whereas Alipay and WeChat Pay verify a
     * signature made with the merchant's private or API key.
     */
    static String sign(String text) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(("shop-stand-in:" + text).getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : h) b.append(String.format("%02x", x));
        return b.toString();
    }
}
