/*
 * Registers four handlers on the server that work on the logged-in user's "messages" array: unread
 * counts per type, a newest-first list of one type that marks the listed messages read, deleting
 * one message by id, and clearing every message of a type.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static shopserver.AccountApi.done;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.bool;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * The user's messages (user "messages": {id, type, title, content, time, read, order}); type is
 * the message center's row: 0 order, 1 activity, 2 system, 3 service. Listing a kind reads it.
 */
public class MessageApi {

    private static final String[] COUNTS = {"orderCount", "activityCount", "systemCount", "serviceCount"};

    public static void register(ShopServer s) {
        s.on("getUnreadMessageCount", r -> {
            int[] unread = new int[COUNTS.length];
            for (JsonObject m : objects(arr(r.login(), "messages"))) {
                if (!bool(m, "read") && num(m, "type") >= 0 && num(m, "type") < unread.length) unread[num(m, "type")]++;
            }
            JsonObject d = new JsonObject();
            for (int i = 0; i < COUNTS.length; i++) d.addProperty(COUNTS[i], unread[i]);
            return ok(d);
        });
        // Newest first; the listed messages become read.
        s.on("getMsgList", r -> {
            List<JsonObject> list = ofType(r);
            list.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray out = new JsonArray();
            for (JsonObject m : list) {
                JsonObject v = new JsonObject();
                v.addProperty("informationId", num(m, "id"));
                v.addProperty("orderId", num(m, "order"));
                v.addProperty("message", str(m, "title") + "：" + str(m, "content"));
                v.addProperty("createTimeStr", str(m, "time"));
                out.add(v);
                m.addProperty("read", true);
            }
            return ok(out);
        });
        s.on("deleteMsg", r -> {
            JsonObject m = Store.find(arr(r.login(), "messages"), "id", r.need("informationId"));
            if (m == null) throw new ShopServer.Fail(-1, "消息不存在");
            arr(r.login(), "messages").remove(m);
            return done("删除成功");
        });
        s.on("clearMsg", r -> {
            for (JsonObject m : ofType(r)) arr(r.login(), "messages").remove(m);
            return done("已清空");
        });
    }

    private static List<JsonObject> ofType(ShopServer.Req r) {
        int type = Integer.parseInt(r.need("type"));
        List<JsonObject> out = objects(arr(r.login(), "messages"));
        out.removeIf(m -> num(m, "type") != type);
        return out;
    }
}
