package shopserver;

import com.google.gson.JsonObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.num;
import static shopserver.Store.str;

/**
 * Accounts: passwords as the app sends them (MD5 hex, compared without case), SMS codes per phone
 * and purpose (type 0 register, 1 reset password, 2 change the bound phone; printed, valid 10
 * minutes, used once), a token issued at each login.
 */
public class AccountApi {

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("sendCodeUrl", r -> {
            String phone = r.need("phoneNumber"), type = r.str("type", "0");
            JsonObject user = st.userByPhone(phone);
            if ("0".equals(type) && user != null) return fail(-1, "该手机号已注册");
            if ("1".equals(type) && user == null) return fail(-1, "该手机号未注册");
            if ("2".equals(type) && user != null) return fail(-1, "该手机号已被绑定");
            String code = st.newCode(phone, type);
            ShopServer.sms("+" + r.str("phonePrefix", "86") + " " + phone, "验证码 " + code + "（type " + type + "）");
            return ok(null);
        });
        s.on("loginUrl", r -> {
            JsonObject user = st.userByPhone(r.need("phoneNumber"));
            if (user == null) return fail(-1, "该手机号未注册");
            if (!r.need("password").equalsIgnoreCase(str(user, "password"))) return fail(-1, "密码错误");
            st.issueToken(user);
            return ok(loginData(user));
        });
        s.on("userRegisterUrl", r -> {
            String phone = r.need("phoneNumber");
            if (st.userByPhone(phone) != null) return fail(-1, "该手机号已注册");
            if (!st.useCode(phone, "0", r.need("registerCode"))) return fail(-1, "验证码错误");
            JsonObject user = new JsonObject();
            user.addProperty("id", Store.nextId(st.arr("users")));
            user.addProperty("phone", phone);
            user.addProperty("phonePrefix", r.str("phonePrefix", "86"));
            user.addProperty("password", r.need("password"));
            user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            user.addProperty("grade", "1");
            user.addProperty("gradeName", "普通会员");
            user.addProperty("role", 0);
            user.addProperty("integral", 0);
            user.addProperty("giftReceived", false);
            st.arr("users").add(user);
            st.issueToken(user);
            ShopServer.log("registered user " + phone);
            JsonObject answer = ok(loginData(user));
            answer.addProperty("msg", "注册成功");
            return answer;
        });
        s.on("forgetPwdUrl", r -> {
            String phone = r.need("phoneNumber");
            JsonObject user = st.userByPhone(phone);
            if (user == null) return fail(-1, "该手机号未注册");
            if (!st.useCode(phone, "1", r.need("updatePasswCode"))) return fail(-1, "验证码错误");
            user.addProperty("password", r.need("password"));
            user.remove("token");
            JsonObject answer = ok(null);
            answer.addProperty("msg", "密码已修改");
            return answer;
        });
        s.on("logout", r -> {
            r.login().remove("token");
            return ok(null);
        });
    }

    /** What the app stores after a login (State.data): token, phoneNumber, grade, role. */
    public static JsonObject loginData(JsonObject user) {
        JsonObject d = new JsonObject();
        d.addProperty("token", str(user, "token"));
        d.addProperty("phoneNumber", str(user, "phone"));
        d.addProperty("grade", str(user, "grade"));
        d.addProperty("role", num(user, "role"));
        d.addProperty("nickname", str(user, "nickname"));
        return d;
    }
}
