package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Map;

import static shopserver.ShopServer.ok;
import static shopserver.Store.str;

/** What StartActivity asks for: the ads of the start screen and the device report. */
public class StartApi {

    public static void register(ShopServer s) {
        // Ads running now; the app picks the ad of the hour from this list.
        s.on("getAdvertisingList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject ad : s.store.list("ads")) {
                if (!Store.running(ad, new Date())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(ad, "id"));
                o.addProperty("imageUrl", str(ad, "imageUrl"));
                o.addProperty("link", r.abs(str(ad, "link")));
                list.add(o);
            }
            return ok(list);
        });
        // Kept per device id with the user of the token, if any.
        s.on("sendDeviceInfo", r -> {
            JsonArray devices = s.store.arr("devices");
            JsonObject d = Store.find(devices, "deviceId", r.need("deviceId"));
            if (d == null) {
                d = new JsonObject();
                devices.add(d);
            }
            for (Map.Entry<String, String> e : r.form.entrySet()) d.addProperty(e.getKey(), e.getValue());
            JsonObject user = r.user();
            if (user != null) d.addProperty("user", Store.num(user, "id"));
            d.addProperty("time", Store.fmt(new Date()));
            return ok(null);
        });
    }
}
