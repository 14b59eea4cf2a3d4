package shopserver;

import com.google.gson.JsonObject;

import static shopserver.AccountApi.done;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.str;

/** The user's own data on the personal info screen. Sex is kept as "1" (男), "2" (女) or "0". */
public class UserApi {

    public static void register(ShopServer s) {
        s.on("getUserBasicInfo", r -> {
            JsonObject u = r.login();
            JsonObject d = new JsonObject();
            d.addProperty("headPortraitUrl", str(u, "headPortraitUrl"));
            d.addProperty("nickname", str(u, "nickname"));
            d.addProperty("sexStr", "1".equals(str(u, "sex")) ? "男" : "2".equals(str(u, "sex")) ? "女" : "未设置");
            d.addProperty("gradeName", str(u, "gradeName"));
            return ok(d);
        });
        // type 0 nickname, 1 head image (an object uploaded to the OSS stand-in), 2 sex.
        s.on("updateHeadImgOrNickname", r -> {
            JsonObject u = r.login();
            switch (r.need("type")) {
                case "0":
                    u.addProperty("nickname", r.need("nickname"));
                    break;
                case "1":
                    String key = r.need("headPortraitUrl");
                    if (!OssApi.has(key)) return fail(-1, "头像未上传");
                    u.addProperty("headPortraitUrl", "oss/" + key);
                    break;
                case "2":
                    String sex = r.need("sexStr");
                    if (!"男".equals(sex) && !"女".equals(sex)) return fail(-1, "性别有误");
                    u.addProperty("sex", "男".equals(sex) ? "1" : "2");
                    break;
                default:
                    return fail(-1, "修改类型有误");
            }
            return done("修改成功");
        });
    }
}
