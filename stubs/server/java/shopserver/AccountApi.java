package shopserver;

import com.google.gson.JsonObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.num;
import static shopserver.Store.str;

/**
 * Accounts: passwords as the app sends them (MD5 hex, compared without case), SMS codes per phone
 * and purpose (type 0 register, 1 reset password, 2 change the bound phone; printed, valid 10
 * minutes, used once), a token issued at each login (the old one stops working), third-party
 * flags kept on the user (weixinFlag, qqFlag, sinaFlag).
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
            ShopServer.sms(r.str("phonePrefix", "+86") + " " + phone, "验证码 " + code + "（type " + type + "）");
            return done("验证码已发送");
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
            newUser(st, phone, r.str("phonePrefix", "+86"), r.need("password"));
            return done("注册成功");
        });
        // Third-party accounts: the flag (openid / unionid) is kept on the user under its field.
        s.on("thirdLoginCheck", r -> {
            JsonObject user = Store.find(st.arr("users"), flagField(r.need("type")), r.need("flag"));
            if (user == null) return fail(1, "该账号未绑定手机号");
            st.issueToken(user);
            return ok(loginData(user));
        });
        // A new phone is registered with the flag; an existing one answers 1 (the app then offers thirdBoundPhoneNumber).
        s.on("thirdRegedistBoundPhoneNumber", r -> {
            String phone = r.need("phoneNumber");
            if (st.userByPhone(phone) != null) return fail(1, "手机号已存在");
            if (!st.useCode(phone, "0", r.need("registerCode"))) return fail(-1, "验证码错误");
            JsonObject user = newUser(st, phone, r.str("phonePrefix", "+86"), r.need("password"));
            for (String f : new String[]{"weixinFlag", "qqFlag", "sinaFlag"}) if (r.str(f, null) != null) bindFlag(st, user, f, r.str(f));
            st.issueToken(user);
            return ok(loginData(user));
        });
        s.on("thirdBoundPhoneNumber", r -> {
            JsonObject user = st.userByPhone(r.need("phoneNumber"));
            if (user == null) return fail(-1, "该手机号未注册");
            bindFlag(st, user, flagField(r.need("type")), r.need("flag"));
            st.issueToken(user);
            return ok(loginData(user));
        });
        s.on("businessRegisterUrl", r -> {
            String phone = r.need("phoneNumber");
            if (st.userByPhone(phone) != null) return fail(-1, "该手机号已注册");
            if (!OssApi.has(r.need("businessLicenseUrl"))) return fail(-1, "营业执照副本未上传");
            JsonObject e = new JsonObject();
            for (String f : new String[]{"enterpriseName", "businessLicenseNumber", "businessLicenseUrl", "linkman"}) e.addProperty(f, r.need(f));
            if (!st.useCode(phone, "0", r.need("registerCode"))) return fail(-1, "验证码错误");
            JsonObject user = newUser(st, phone, r.str("phonePrefix", "+86"), r.need("password"));
            user.addProperty("role", 1);
            user.add("enterprise", e);
            return done("注册成功，请登录");
        });
        s.on("forgetPwdUrl", r -> {
            String phone = r.need("phoneNumber");
            JsonObject user = st.userByPhone(phone);
            if (user == null) return fail(-1, "该手机号未注册");
            if (!st.useCode(phone, "1", r.need("updatePasswCode"))) return fail(-1, "验证码错误");
            user.addProperty("password", r.need("password"));
            user.remove("token");
            return done("密码已修改，请重新登录");
        });
        // The code was sent (type 2) to the new phone.
        s.on("updateBindPhone", r -> {
            JsonObject user = r.login();
            String phone = r.need("phoneNumber");
            if (st.userByPhone(phone) != null) return fail(-1, "该手机号已被绑定");
            if (!st.useCode(phone, "2", r.need("updatePhoneNumberCode"))) return fail(-1, "验证码错误");
            user.addProperty("phone", phone);
            user.addProperty("phonePrefix", r.str("phonePrefix", "+86"));
            return done("绑定手机修改成功");
        });
        s.on("logout", r -> {
            r.login().remove("token");
            return done("已退出登录");
        });
    }

    /** A new account (role 0); password as the app sends it (MD5 hex). */
    public static JsonObject newUser(Store st, String phone, String prefix, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", Store.nextId(st.arr("users")));
        user.addProperty("phone", phone);
        user.addProperty("phonePrefix", prefix);
        user.addProperty("password", password);
        user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("sex", "0");
        user.addProperty("headPortraitUrl", "img/head-default.png");
        user.addProperty("grade", "1");
        user.addProperty("gradeName", "普通会员");
        user.addProperty("role", 0);
        user.addProperty("integral", 0);
        user.addProperty("giftReceived", false);
        st.arr("users").add(user);
        ShopServer.log("registered user " + phone);
        return user;
    }

    /** The user field of a third-party type: 0 WeChat, 1 QQ, else Weibo. */
    static String flagField(String type) {
        return "0".equals(type) ? "weixinFlag" : "1".equals(type) ? "qqFlag" : "sinaFlag";
    }

    /** Binds the flag to user only (taken from any user that had it). */
    static void bindFlag(Store st, JsonObject user, String field, String flag) {
        for (JsonObject u : st.list("users")) if (flag.equals(str(u, field))) u.remove(field);
        user.addProperty(field, flag);
    }

    /** Success with the message the app shows. */
    static JsonObject done(String msg) {
        JsonObject o = ok(null);
        o.addProperty("msg", msg);
        return o;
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
