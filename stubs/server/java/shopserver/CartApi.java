package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static shopserver.AccountApi.done;
import static shopserver.ShopServer.fail;
import static shopserver.Store.arr;
import static shopserver.Store.bool;
import static shopserver.Store.num;
import static shopserver.Store.str;

/**
 * The user's cart: lines of commodity, SKU and count (list in HomeApi). A count must stay within
 * the SKU's stock and the commodity's limit per user; a SKU already in the cart adds up.
 */
public class CartApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("addToShoppingCartCommodity", r -> {
            JsonObject u = r.login();
            JsonObject c = st.commodity(r.num("commodityId", 0));
            JsonObject sku = c == null ? null : Store.find(arr(c, "skus"), "id", r.need("skuId"));
            if (sku == null) return fail(-1, "商品规格不存在");
            JsonObject line = Store.find(arr(u, "cart"), "sku", str(sku, "id"));
            int count = r.num("count", 1) + (line == null ? 0 : num(line, "count"));
            String wrong = check(c, sku, count);
            if (wrong != null) return fail(-1, wrong);
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", Store.nextId(arr(u, "cart")));
                line.addProperty("commodity", num(c, "id"));
                line.addProperty("sku", num(sku, "id"));
                arr(u, "cart").add(line);
            }
            line.addProperty("count", count);
            return done("已加入购物车");
        });
        // commodityInfo: [{shoppingCartId, skuId, count}]; all lines are checked before any changes.
        s.on("updateShoppingCartCommodity", r -> {
            JsonObject u = r.login();
            List<Object[]> changes = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.need("commodityInfo")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject line = Store.find(arr(u, "cart"), "id", str(p, "shoppingCartId"));
                if (line == null) return fail(-1, "购物车中没有该商品");
                JsonObject c = st.commodity(num(line, "commodity"));
                JsonObject sku = Store.find(arr(c, "skus"), "id", str(p, "skuId"));
                if (sku == null) return fail(-1, "商品规格不存在");
                String wrong = check(c, sku, num(p, "count"));
                if (wrong != null) return fail(-1, str(c, "name") + wrong);
                changes.add(new Object[]{line, sku, num(p, "count")});
            }
            for (Object[] ch : changes) {
                ((JsonObject) ch[0]).addProperty("sku", num((JsonObject) ch[1], "id"));
                ((JsonObject) ch[0]).addProperty("count", (int) ch[2]);
            }
            return done("购物车已更新");
        });
        s.on("deleteCommodity", r -> {
            remove(r.login(), r.need("shoppingCartIds"));
            return done("删除成功");
        });
        s.on("removeToCommodityCollect", r -> {
            JsonObject u = r.login();
            remove(u, r.need("shoppingCartIds"));
            for (String id : r.need("commodityIds").split(",")) {
                JsonPrimitive c = new JsonPrimitive(Integer.parseInt(id.trim()));
                if (!arr(u, "collects").contains(c)) arr(u, "collects").add(c);
            }
            return done("已移入收藏夹");
        });
    }

    /** Why count pieces of the SKU can't be in the cart, or null when they can. */
    public static String check(JsonObject c, JsonObject sku, int count) {
        if (bool(c, "offShelf")) return "商品已下架";
        if (count < 1) return "商品数量至少为1";
        if (count > num(sku, "stock")) return "库存不足，仅剩" + num(sku, "stock") + "件";
        if (num(c, "limit") > 0 && count > num(c, "limit")) return "该商品限购" + num(c, "limit") + "件";
        return null;
    }

    private static void remove(JsonObject u, String ids) {
        JsonArray cart = arr(u, "cart");
        for (String id : ids.split(",")) {
            JsonObject line = Store.find(cart, "id", id.trim());
            if (line != null) cart.remove(line);
        }
    }
}
