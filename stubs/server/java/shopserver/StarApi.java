package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.num;
import static shopserver.Store.str;

/**
 * Stars, IPs and screenplays: the dictionaries of their tabs, details, and the partner requests a
 * user sends ("partners": kind, target, user, status 0 pending / 1 cooperating), which make the
 * user's own lists.
 */
public class StarApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("getDictionariesList", r -> {
            String type = r.need("typeCode");
            JsonArray out = new JsonArray();
            for (JsonObject d : st.list("dictionaries")) {
                if (!type.equals(str(d, "typeCode"))) continue;
                JsonObject v = new JsonObject();
                v.addProperty("code", str(d, "code"));
                v.addProperty("name", str(d, "name"));
                out.add(v);
            }
            return ok(out);
        });
        // Filtered by title and the classify code of the tab, paged (as the star and IP lists).
        s.on("getScreenplaysBaseInfoList", r -> {
            String title = r.str("title", null), classify = r.str("screenplaysClassify", null);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : st.list("screenplays")) {
                if ((title == null || (str(p, "title") + str(p, "subhead")).contains(title)) && (classify == null || classify.equals(str(p, "classify")))) hits.add(p);
            }
            JsonArray out = new JsonArray();
            for (JsonObject p : Store.page(hits, r.num("index", 1), r.num("num", 10))) out.add(view(p, "screenplaysId"));
            return ok(out);
        });
        kind(s, "star", "stars", "starId", "Star", "Star");
        kind(s, "ip", "ips", "ipId", "Ip", "IP");
        kind(s, "screenplays", "screenplays", "screenplaysId", "Screenplays", "Screenplays");
    }

    private static void kind(ShopServer s, String kind, String list, String idName, String name, String listName) {
        Store st = s.store;
        // status: the user's request for it (0 pending, 1 cooperating), 2 when there is none.
        s.on("get" + name + "DetailedInfo", r -> {
            JsonObject p = st.byId(list, r.num(idName, 0));
            if (p == null) return fail(-1, "信息不存在");
            JsonObject mine = request(st, kind, p, r.user()), d = view(p, idName);
            d.addProperty("describe", str(p, "intro"));
            d.addProperty("status", mine == null ? 2 : num(mine, "status"));
            return ok(d);
        });
        s.on("add" + name + "Partner", r -> {
            JsonObject u = r.login(), p = st.byId(list, r.num(idName, 0));
            if (p == null) return fail(-1, "信息不存在");
            if (request(st, kind, p, u) != null) return fail(-1, "您已提交过合作申请");
            JsonObject q = new JsonObject();
            q.addProperty("kind", kind);
            q.addProperty("target", num(p, "id"));
            q.addProperty("user", num(u, "id"));
            q.addProperty("linkmanName", r.need("linkmanName"));
            q.addProperty("linkmanMobile", r.need("linkmanMobile"));
            q.addProperty("remarks", r.str("remarks", ""));
            q.addProperty("status", 0);
            q.addProperty("time", Store.fmt(new Date()));
            st.arr("partners").add(q);
            return AccountApi.done("申请已提交，请等待处理");
        });
        s.on("get" + listName + "ListOfUser", r -> {
            JsonObject u = r.login();
            JsonArray out = new JsonArray();
            for (JsonObject q : st.list("partners")) {
                if (kind.equals(str(q, "kind")) && num(q, "user") == num(u, "id")) out.add(view(st.byId(list, num(q, "target")), idName));
            }
            return ok(out);
        });
    }

    private static JsonObject request(Store st, String kind, JsonObject p, JsonObject user) {
        for (JsonObject q : st.list("partners")) {
            if (user != null && kind.equals(str(q, "kind")) && num(q, "target") == num(p, "id") && num(q, "user") == num(user, "id")) return q;
        }
        return null;
    }

    private static JsonObject view(JsonObject p, String idName) {
        JsonObject v = new JsonObject();
        v.addProperty(idName, num(p, "id"));
        v.addProperty("title", str(p, "title"));
        v.addProperty("subhead", str(p, "subhead"));
        v.addProperty("imgUrl", str(p, "imgUrl"));
        return v;
    }
}
