package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.dbl;
import static shopserver.Store.num;
import static shopserver.Store.str;

/** Class lists, banner activity lists, brands and the commodity search. */
public class BrowseApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        // The second-level classes under a class, each with the commodities of its subtree.
        s.on("getCustomizeList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject two : HomeApi.children(st, r.num("classifyId", 0))) {
                JsonObject v = HomeApi.classView(two);
                v.add("commodityList", HomeApi.views(st, inClasses(st, st.onSale(), Arrays.asList(str(two, "id")))));
                out.add(v);
            }
            return ok(out);
        });
        // The third-level classes under a second-level class.
        s.on("getByTowData", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : HomeApi.children(st, r.num("classifyId", 0))) out.add(HomeApi.classView(c));
            return ok(out);
        });
        // An activity's images and its commodities, paged by index/num.
        s.on("getBannerCommodityList", r -> {
            JsonObject a = st.byId("activities", r.num("activityId", 0));
            if (a == null) return fail(-1, "活动不存在");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement id : arr(a, "commodities")) all.add(st.commodity(id.getAsInt()));
            List<String> imgs = new ArrayList<>();
            for (JsonElement i : arr(a, "images")) imgs.add(i.getAsString());
            JsonObject d = new JsonObject();
            d.addProperty("activityName", str(a, "name"));
            d.addProperty("imgUrl", String.join(",", imgs));
            d.add("mapCommodityList", HomeApi.views(st, Store.page(all, r.num("index", 1), r.num("num", 10))));
            return ok(d);
        });
        s.on("getBarndList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : st.list("brands")) out.add(brandView(b));
            return ok(out);
        });
        s.on("getCommoditySkuDetailInfo", r -> {
            JsonObject c = st.commodity(r.num("commodityId", 0));
            return c == null ? fail(-1, "商品不存在") : ok(DetailsApi.details(st, r.user(), c, null));
        });
        // Key words (name, search words, tags, brand, class), classes, shop and brand; sort 1 sales,
        // 2 price up, 3 price down, 4 good evaluations, none the catalogue order; pages of preNum.
        // brandList: the brands of the hits before the brand filter.
        s.on("searchCommodity", r -> {
            String key = r.str("seoKyes", null), classes = r.str("classifyIds", null);
            int shop = r.num("storeId", 0), brand = r.num("brandId", 0);
            List<JsonObject> hits = classes == null ? st.onSale() : inClasses(st, st.onSale(), Arrays.asList(classes.split(",")));
            hits.removeIf(c -> shop != 0 && num(c, "shop") != shop
                    || key != null && !(str(c, "name") + " " + str(c, "seo") + " " + str(c, "tags") + " " + str(st.byId("brands", num(c, "brand")), "name")
                    + " " + str(st.byId("classes", num(c, "cls")), "name")).toLowerCase().contains(key.toLowerCase()));
            JsonArray brands = new JsonArray();
            for (JsonObject b : st.list("brands")) {
                if (hits.stream().anyMatch(c -> num(c, "brand") == num(b, "id"))) brands.add(brandView(b));
            }
            if (brand != 0) hits.removeIf(c -> num(c, "brand") != brand);
            String sort = r.str("sort", "");
            if (sort.equals("1")) hits.sort(Comparator.comparingInt((JsonObject c) -> -num(c, "sales")));
            if (sort.equals("2")) hits.sort(Comparator.comparingDouble((JsonObject c) -> dbl(c, "price")));
            if (sort.equals("3")) hits.sort(Comparator.comparingDouble((JsonObject c) -> -dbl(c, "price")));
            if (sort.equals("4")) hits.sort(Comparator.comparingLong((JsonObject c) -> -DetailsApi.evaluations(st, num(c, "id")).stream()
                    .filter(e -> num(e, "serveScore") >= 4).count()));
            JsonObject d = new JsonObject();
            d.add("brandList", brands);
            d.add("commodityList", HomeApi.views(st, Store.page(hits, r.num("index", 1), r.num("preNum", 20))));
            return ok(d);
        });
    }

    /** The commodities whose class is one of ids or lies under one of them. */
    static List<JsonObject> inClasses(Store st, List<JsonObject> from, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : from) {
            for (JsonObject cls = st.byId("classes", num(c, "cls")); cls != null; cls = cls.has("parent") ? st.byId("classes", num(cls, "parent")) : null) {
                if (ids.contains(str(cls, "id"))) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    static JsonObject brandView(JsonObject b) {
        JsonObject v = new JsonObject();
        v.addProperty("id", num(b, "id"));
        v.addProperty("brandId", num(b, "id"));
        v.addProperty("name", str(b, "name"));
        v.addProperty("logoUrl", str(b, "logoUrl"));
        return v;
    }
}
