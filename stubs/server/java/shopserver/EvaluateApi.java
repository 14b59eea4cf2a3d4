package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * Evaluations of a received order (status 3): one record per line in the store's "evaluations"
 * (commodity, sku, user, order, describeScore, serveScore, deliveryScore, anonymous, content,
 * images, time), where the commodity's evaluations are read from; the order is then done (4).
 */
public class EvaluateApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("addEvaluateInfo", r -> {
            JsonObject user = r.login(), o = null;
            for (JsonObject x : OrderApi.orders(st, user)) if (r.need("orderNumber").equals(str(x, "number"))) o = x;
            if (o == null) return fail(-1, "订单不存在");
            if (num(o, "status") != 3 || o.has("refund")) return fail(-1, "订单当前状态不能评价");
            int serve = r.num("serveScore", 0), delivery = r.num("deliveryScore", 0);
            if (serve < 1 || serve > 5 || delivery < 1 || delivery > 5) return fail(-1, "请为服务和物流打分");
            JsonArray all = st.arr("evaluations");
            String now = Store.fmt(new Date());
            for (JsonObject e : objects(JsonParser.parseString(r.need("evaluateInfo")).getAsJsonArray())) {
                JsonObject v = new JsonObject();
                v.addProperty("id", Store.nextId(all));
                v.addProperty("commodity", num(e, "commodityId"));
                v.addProperty("sku", num(e, "skuId"));
                v.addProperty("user", num(user, "id"));
                v.addProperty("order", num(o, "id"));
                v.addProperty("describeScore", num(e, "describeScore"));
                v.addProperty("serveScore", serve);
                v.addProperty("deliveryScore", delivery);
                v.addProperty("anonymous", "true".equals(r.str("isAnonymity")));
                v.addProperty("content", str(e, "evaluateContent"));
                JsonArray images = new JsonArray();
                for (String img : String.valueOf(str(e, "evaluateUrl")).split(",")) if (!img.isEmpty() && !"null".equals(img)) images.add(img);
                v.add("images", images);
                v.addProperty("time", now);
                all.add(v);
            }
            o.addProperty("status", 4);
            o.addProperty("evaluated", true);
            return AccountApi.done("评价成功");
        });
        s.on("myEvaluateList", r -> {
            JsonObject user = r.login();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : st.list("evaluations")) if (num(e, "user") == num(user, "id")) mine.add(0, e);
            mine.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray out = new JsonArray();
            for (JsonObject e : Store.page(mine, r.num("index", 1), r.num("num", 10))) {
                JsonObject v = new JsonObject(), line = new JsonObject();
                v.addProperty("commodityId", num(e, "commodity"));
                v.addProperty("createTimeStr", str(e, "time"));
                v.addProperty("evaluateContent", str(e, "content"));
                List<String> images = new ArrayList<>();
                for (int i = 0; i < arr(e, "images").size(); i++) images.add(arr(e, "images").get(i).getAsString());
                v.addProperty("evaluateUrl", String.join(",", images));
                JsonObject order = st.byId("orders", num(e, "order"));
                if (order != null) for (JsonObject l : objects(arr(order, "lines"))) if (num(l, "commodity") == num(e, "commodity")) line = l;
                if (!line.has("commodity")) {
                    line.addProperty("commodity", num(e, "commodity"));
                    line.addProperty("sku", num(e, "sku"));
                    line.addProperty("price", Store.dbl(st.commodity(num(e, "commodity")), "price"));
                }
                v.add("orderDetail", OrderApi.lineView(st, order, line));
                out.add(v);
            }
            return ok(out);
        });
    }
}
