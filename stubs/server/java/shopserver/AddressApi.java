package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static shopserver.AccountApi.done;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * The user's delivery addresses (user "addresses") with the region tree of the picker, and the
 * user's invoice headers (user "invoices", kind "personal" or "company"). Records keep
 * "isDefault" 1/0; at most one of each list is the default, and an address list that has any
 * address always has one.
 */
public class AddressApi {

    private static final String[] ADDRESS = {"name", "phoneNumber", "province", "city", "district", "detailedAddress", "reallyName", "idNumber"};
    private static final String[] INVOICE = {"kind", "title", "taxNo", "address", "phone", "bank", "account"};

    public static void register(ShopServer s) {
        Store st = s.store;

        // ---- addresses ----
        s.on("getUserAddressList", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> all = objects(arr(r.login(), "addresses"));
            all.sort((a, b) -> num(b, "isDefault") - num(a, "isDefault"));
            for (JsonObject a : all) out.add(view(a, ADDRESS));
            return ok(out);
        });
        s.on("insertAddress", r -> {
            JsonArray list = arr(r.login(), "addresses");
            for (String k : new String[]{"name", "phoneNumber", "province", "detailedAddress"}) r.need(k);
            JsonObject a = new JsonObject();
            a.addProperty("id", Store.nextId(list));
            fill(a, r, ADDRESS);
            a.addProperty("isDefault", list.size() == 0 ? 1 : 0);
            list.add(a);
            return done("添加成功");
        });
        s.on("updateUserAddress", r -> {
            JsonObject a = mine(r, "addresses", r.need("id"));
            for (String k : new String[]{"name", "phoneNumber", "province", "detailedAddress"}) r.need(k);
            fill(a, r, ADDRESS);
            return done("修改成功");
        });
        s.on("setDefaultAddress", r -> {
            makeDefault(arr(r.login(), "addresses"), mine(r, "addresses", r.need("idNew")));
            return done("设置成功");
        });
        s.on("deleteAddress", r -> {
            JsonArray list = arr(r.login(), "addresses");
            JsonObject a = mine(r, "addresses", r.need("id"));
            list.remove(a);
            if (num(a, "isDefault") == 1 && list.size() > 0) list.get(0).getAsJsonObject().addProperty("isDefault", 1);
            return done("删除成功");
        });
        // Regions as AddressData reads them; ids: province n, city n*100+m, county (n*100+m)*100+k.
        s.on("getProvince", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> provinces = st.list("regions");
            for (int i = 0; i < provinces.size(); i++) {
                JsonObject p = new JsonObject(), from = provinces.get(i);
                p.addProperty("provinceid", i + 1);
                p.addProperty("province", str(from, "name"));
                JsonArray cities = new JsonArray();
                List<JsonObject> cs = objects(arr(from, "cities"));
                for (int j = 0; j < cs.size(); j++) {
                    JsonObject c = new JsonObject();
                    int cityId = (i + 1) * 100 + j + 1;
                    c.addProperty("cityid", cityId);
                    c.addProperty("city", str(cs.get(j), "name"));
                    JsonArray counties = new JsonArray();
                    List<JsonObject> ks = objects(arr(cs.get(j), "counties"));
                    for (int k = 0; k < ks.size(); k++) {
                        JsonObject county = new JsonObject();
                        county.addProperty("id", cityId * 100 + k + 1);
                        county.addProperty("area", str(ks.get(k), "name"));
                        counties.add(county);
                    }
                    c.add("children", counties);
                    cities.add(c);
                }
                p.add("children", cities);
                out.add(p);
            }
            return ok(out);
        });

        // ---- invoice headers ----
        s.on("getUserInvoiceList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject i : objects(arr(r.login(), "invoices"))) out.add(view(i, INVOICE));
            return ok(out);
        });
        s.on("insertInvoice", r -> {
            JsonArray list = arr(r.login(), "invoices");
            JsonObject i = new JsonObject();
            i.addProperty("id", Store.nextId(list));
            i.addProperty("isDefault", 0);
            invoice(i, r);
            list.add(i);
            if ("true".equals(r.str("isDefault"))) makeDefault(list, i);
            return done("添加成功");
        });
        s.on("updateInvoice", r -> {
            JsonObject i = mine(r, "invoices", r.need("id"));
            invoice(i, r);
            if ("true".equals(r.str("isDefault"))) makeDefault(arr(r.login(), "invoices"), i);
            else i.addProperty("isDefault", 0);
            return done("修改成功");
        });
        s.on("setDefaultInvoice", r -> {
            makeDefault(arr(r.login(), "invoices"), mine(r, "invoices", r.need("id")));
            return done("设置成功");
        });
        s.on("deleteInvoice", r -> {
            arr(r.login(), "invoices").remove(mine(r, "invoices", r.need("id")));
            return done("删除成功");
        });
    }

    /** The record of the user's list with this id, or a Fail -1. */
    private static JsonObject mine(ShopServer.Req r, String list, String id) {
        JsonObject o = Store.find(arr(r.login(), list), "id", id);
        if (o == null) throw new ShopServer.Fail(-1, "记录不存在");
        return o;
    }

    /** Copies the form's fields; an optional field the form leaves out is cleared. */
    private static void fill(JsonObject o, ShopServer.Req r, String[] keys) {
        for (String k : keys) {
            if (r.str(k, null) != null) o.addProperty(k, r.str(k));
            else o.remove(k);
        }
    }

    private static void invoice(JsonObject i, ShopServer.Req r) {
        if (!"personal".equals(r.need("kind")) && !"company".equals(r.str("kind"))) throw new ShopServer.Fail(-1, "发票类型错误");
        r.need("title");
        if ("company".equals(r.str("kind"))) r.need("taxNo");
        fill(i, r, INVOICE);
    }

    private static void makeDefault(JsonArray list, JsonObject one) {
        for (JsonObject o : objects(list)) o.addProperty("isDefault", o == one ? 1 : 0);
    }

    private static JsonObject view(JsonObject o, String[] keys) {
        JsonObject v = new JsonObject();
        v.addProperty("id", num(o, "id"));
        for (String k : keys) v.addProperty(k, str(o, k));
        v.addProperty("isDefault", num(o, "isDefault") == 1);
        return v;
    }
}
