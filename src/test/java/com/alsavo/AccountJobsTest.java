/*
 * Drives the account screens under Robolectric against the server at TestMyApplication.server,
 * checking what each screen shows and what the server's Store then holds. Each test seeds accounts
 * under its own phone numbers, starts activities, types and clicks, and follows started intents
 * into the next screen. It waits for asynchronous server answers before asserting. The helpers
 * share the "user" SharedPreferences, the main looper and the pop-up PopWindowUtils holds, and
 * they take the store's lock before touching it. The last two tests post forms straight to the
 * server to pin down its token, 401 and SMS code rules.
 */
package com.alsavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.model.CountrySortModel;
import com.alsavo.ui.activity.AccountSecurityActivity;
import com.alsavo.ui.activity.BeInCommonUseActivity;
import com.alsavo.ui.activity.BusinessNewRegisterActivity;
import com.alsavo.ui.activity.BusinessNewRegisterActivity2;
import com.alsavo.ui.activity.BusinessRegisterActivity;
import com.alsavo.ui.activity.BusinessRegisterActivity2;
import com.alsavo.ui.activity.CountryActivity;
import com.alsavo.ui.activity.ForgetPasswordActivity;
import com.alsavo.ui.activity.GiftBagActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.PersonalInfoActivity;
import com.alsavo.ui.activity.RegisterActivity;
import com.alsavo.ui.activity.SettingActivity;
import com.alsavo.ui.activity.UserRegisterActivity;
import com.alsavo.utils.MD5Util;
import com.alsavo.utils.PopWindowUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import shopserver.AccountApi;
import shopserver.OssApi;
import shopserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, third-party log in, register, business registration, password and phone, personal info, settings. */
public class AccountJobsTest extends ShopTest {

    // ---- log in ----

    @Test
    public void loginFromThePersonTabThenTheGiftBag() {
        String phone = "13700000101";
        account(phone, "pass12345");
        HomeActivity home = start(HomeActivity.class);
        // Tapping the person tab while logged out starts LoginActivity for a result; started()
        // hands back that intent so the result can be fed to home later.
        home.findViewById(R.id.person).performClick();
        Intent ask = started(LoginActivity.class);
        // Built through a controller rather than start() so the test can pause, stop and destroy
        // this screen itself further down.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, ask).setup();
        LoginActivity login = c.get();
        type(login, R.id.txt_phone, phone);
        type(login, R.id.txt_password, "pass12345");
        click(login, R.id.login_btn);
        // The screen finishes only after the server has answered, so the prefs below are read
        // after the login is stored.
        waitFor(login::isFinishing);
        SharedPreferences p = prefs();
        // The stored token must be the one the server issued for this user; grade "1" and role "0"
        // are what a freshly made ordinary account gets.
        assertEquals(Store.str(user(phone), "token"), p.getString("token", null));
        assertEquals(phone, p.getString("phone", null));
        assertEquals("1", p.getString("grade", null));
        assertEquals("0", p.getString("role", null));
        assertEquals(1, shadowOf(login).getResultCode());
        // Feeding result code 1 back to home is what makes it check the person tab.
        shadowOf(home).receiveResult(ask, 1, null);
        assertTrue(((CheckBox) home.findViewById(R.id.person)).isChecked());
        // a new user: queryForNew offers the gift bag once
        c.pause().stop().destroy();
        // The gift bag screen is started with a model extra once the login screen is torn down,
        // and the server marks giftReceived for the user.
        Intent gift = started(GiftBagActivity.class);
        assertTrue(gift.hasExtra("model"));
        assertTrue(Store.bool(user(phone), "giftReceived"));
    }

    @Test
    public void countryPrefixIsPickedFromTheSortedSearchableList() {
        // The seeded account carries prefix 852, the one the login at the end sends after the
        // pick.
        account("51230201", "pass12345").addProperty("phonePrefix", "852");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.rl_country);
        Intent pick = started(CountryActivity.class);
        CountryActivity country = start(CountryActivity.class, pick);
        ListView list = country.findViewById(R.id.country_lv_list);
        // Every entry of the country list resource must appear in the adapter, none dropped or
        // merged.
        int n = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.country_code_list_ch).length;
        assertEquals(n, list.getAdapter().getCount());
        String prev = "";
        View row = null;
        // Per row, sort letters must never decrease, and the catalog header must show exactly when
        // the letter differs from the row before.
        for (int i = 0; i < n; i++) {
            String letter = ((CountrySortModel) list.getAdapter().getItem(i)).sortLetters;
            assertTrue(prev.compareTo(letter) <= 0);
            // The previous row is passed back as convertView, so the adapter must also reset the
            // header visibility on recycled rows.
            row = list.getAdapter().getView(i, row, list);
            assertEquals(!letter.equals(prev), row.findViewById(R.id.country_catalog).getVisibility() == View.VISIBLE);
            prev = letter;
        }
        // Typing the search text narrows the adapter to a single match, which is then picked.
        type(country, R.id.country_et_search, "香港");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent result = shadowOf(country).getResultIntent();
        assertEquals("852", result.getStringExtra("countryNumber"));
        // Feeding RESULT_OK with the picked intent back to login puts the prefix on the country
        // row.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("852 >", text(login, R.id.tv_country));
        // outside +86 the screen takes a non-mainland number
        type(login, R.id.txt_phone, "51230201");
        type(login, R.id.txt_password, "pass12345");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertEquals("51230201", prefs().getString("phone", null));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        String phone = "13700000301";
        account(phone, "pass12345");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.txt_phone, phone);
        // Only the phone is filled, so the empty-field toast is asserted at once with no wait for
        // the server.
        click(login, R.id.login_btn);
        assertEquals("手机号和密码不能为空！", toast());
        type(login, R.id.txt_password, "wrong1234");
        // The second tap comes after a pause, since an immediate one would fall inside the
        // screen's guard and be dropped.
        clickAgain(login, R.id.login_btn);
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A refused login leaves no token in prefs and none issued on the server.
        assertEquals("", prefs().getString("token", ""));
        assertNull(Store.str(user(phone), "token"));
    }

    // ---- third-party log in ----

    @Test
    public void thirdPartyButtonsReportWhatTheirSdkAnswers() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.wx_login);
        assertEquals("您还未安装微信客户端", toast());
        // QQ and Weibo are not installed either: their SDKs answer an error the screen passes over
        click(login, R.id.qq_login);
        click(login, R.id.wb_login);
        // Idling lets any toast from the QQ or Weibo answer appear; the latest toast must still be
        // the first one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
    }

    @Test
    public void thirdPartyAccountIsBoundToANewOrAnExistingPhone() throws Exception {
        // a QQ account not bound yet: bind page, register a new phone with it
        LoginActivity login = start(LoginActivity.class);
        // An openid no account holds sends the user to the register page with currentFlag 1, its
        // bind mode.
        qqAnswers(login, "qq-openid-501");
        Intent bind = started(UserRegisterActivity.class);
        assertEquals(1, bind.getIntExtra("currentFlag", 0));
        UserRegisterActivity page = start(UserRegisterActivity.class, bind);
        assertEquals("绑定手机号", text(page, R.id.title));
        fillRegister(page, "13700000501");
        click(page, R.id.register_btn);
        waitFor(page::isFinishing);
        JsonObject user = user("13700000501");
        // Registering on the bind page stores the openid as the new user's qqFlag and logs in at
        // once.
        assertEquals("qq-openid-501", Store.str(user, "qqFlag"));
        assertEquals(Store.str(user, "token"), prefs().getString("token", null));
        assertEquals(1, shadowOf(page).getResultCode());
        // Handing result 1 back makes the login screen finish as well.
        shadowOf(login).receiveResult(bind, 1, null);
        assertTrue(login.isFinishing());
        // the same QQ account now logs straight in
        prefs().edit().clear().commit();
        LoginActivity again = start(LoginActivity.class);
        qqAnswers(again, "qq-openid-501");
        waitFor(again::isFinishing);
        assertEquals("13700000501", prefs().getString("phone", null));
        assertEquals(Store.str(user, "token"), prefs().getString("token", null));
        // another QQ account bound to a phone that has an account: the screen offers to bind it
        account("13700000502", "pass12345");
        prefs().edit().clear().commit();
        LoginActivity third = start(LoginActivity.class);
        qqAnswers(third, "qq-openid-502");
        UserRegisterActivity page2 = start(UserRegisterActivity.class, started(UserRegisterActivity.class));
        type(page2, R.id.txt_phone, "13700000502");
        type(page2, R.id.txt_code, "123456");
        type(page2, R.id.txt_password, "pass12345");
        click(page2, R.id.register_btn);
        // Waits until the pop-up PopWindowUtils holds is showing and carries the rebind question
        // text.
        waitFor(() -> PopWindowUtils.getPopWindow().isShowing()
                && "手机号已存在，是否更换绑定".equals(popText(R.id.txt)));
        // The right button accepts the rebind.
        PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.right_btn).performClick();
        waitFor(page2::isFinishing);
        // The existing account now carries the second openid and is the one logged in.
        assertEquals("qq-openid-502", Store.str(user("13700000502"), "qqFlag"));
        assertEquals("13700000502", prefs().getString("phone", null));
        assertEquals(Store.str(user("13700000502"), "token"), prefs().getString("token", null));
    }

    @Test
    public void weiboAccountIsBoundToANewPhone() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // what the Weibo SDK hands the login screen's listener when Weibo is installed and the user agrees
        Oauth2AccessToken token = new Oauth2AccessToken();
        // uid is private in Oauth2AccessToken, so reflection sets it.
        Field uid = Oauth2AccessToken.class.getDeclaredField("uid");
        uid.setAccessible(true);
        uid.set(token, "wb-uid-503");
        // The screen's Weibo listener is a private nested class, built by reflection through its
        // constructor that takes the screen, then handed the token.
        Constructor<?> listener = Class.forName(LoginActivity.class.getName() + "$SelfWbAuthListener").getDeclaredConstructor(LoginActivity.class);
        listener.setAccessible(true);
        ((WbAuthListener) listener.newInstance(login)).onSuccess(token);
        UserRegisterActivity page = start(UserRegisterActivity.class, started(UserRegisterActivity.class));
        fillRegister(page, "13700000503");
        click(page, R.id.register_btn);
        waitFor(page::isFinishing);
        // The Weibo uid ends up as the new user's sinaFlag.
        assertEquals("wb-uid-503", Store.str(user("13700000503"), "sinaFlag"));
    }

    // ---- register ----

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        String phone = "13700000601";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.speed_register);
        RegisterActivity choice = start(RegisterActivity.class, started(RegisterActivity.class));
        click(choice, R.id.user_register);
        UserRegisterActivity page = start(UserRegisterActivity.class, started(UserRegisterActivity.class));
        type(page, R.id.txt_phone, phone);
        type(page, R.id.txt_password, "pass12345");
        // A code the server never sent is refused and no user is created.
        type(page, R.id.txt_code, "000000");
        click(page, R.id.register_btn);
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(user(phone));
        // fillRegister fetches a real code and retypes phone and password.
        fillRegister(page, phone);
        clickAgain(page, R.id.register_btn);
        waitFor(() -> "注册成功".equals(toast()));
        Intent toLogin = started(LoginActivity.class);
        // After registering, the login screen is opened with user_register set to 1.
        assertEquals(1, toLogin.getIntExtra("user_register", 0));
        // The server keeps the MD5 of the password, the same form the app sends.
        assertEquals(MD5Util.encrypt("pass12345"), Store.str(user(phone), "password"));
        LoginActivity login2 = start(LoginActivity.class, toLogin);
        type(login2, R.id.txt_phone, phone);
        type(login2, R.id.txt_password, "pass12345");
        click(login2, R.id.login_btn);
        waitFor(login2::isFinishing);
        assertEquals(Store.str(user(phone), "token"), prefs().getString("token", null));
    }

    @Test
    public void theNewBusinessFormsPickersFillTheirFields() throws Exception {
        BusinessNewRegisterActivity step1 = start(BusinessNewRegisterActivity.class);
        click(step1, R.id.ll_type);
        // Choosing a type only marks it in the pop-up; the down button confirms it into tv_type.
        clickPopText("政府机构");
        PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.down).performClick();
        assertEquals("政府机构", text(step1, R.id.tv_type));
        click(step1, R.id.next_btn);
        BusinessNewRegisterActivity2 step2 = start(BusinessNewRegisterActivity2.class, started(BusinessNewRegisterActivity2.class));
        // the region list the server gave
        click(step2, R.id.ll_address);
        waitFor(() -> PopWindowUtils.getPopWindow().isShowing());
        clickPopText("广东省");
        clickPopText("深圳市");
        // back to the provinces for another one: none of its cities is marked picked
        View pop = PopWindowUtils.getPopWindow().getContentView();
        pop.findViewById(R.id.province).performClick();
        clickPopText("浙江省");
        // Laid out again so the rows of the newly shown cities exist before find looks for them.
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, 1080, 1600);
        // Black is the unpicked colour of a city row.
        assertEquals(Color.BLACK, ((TextView) find(pop, "杭州市")).getCurrentTextColor());
        pop.findViewById(R.id.province).performClick();
        clickPopText("广东省");
        clickPopText("深圳市");
        clickPopText("南山区");
        // The three picks are joined with single spaces, province first.
        assertEquals("广东省 深圳市 南山区", text(step2, R.id.tv_address));
        // the licence copy goes to the OSS stand-in
        byte[] png = pickImage(step2, R.id.rl_img);
        waitFor(() -> step2.findViewById(R.id.licenseCopy_success).getVisibility() == View.VISIBLE);
        // The object key is not known to the test, so any stored object equal byte for byte to the
        // picked PNG counts.
        assertTrue(OssApi.OBJECTS.values().stream().anyMatch(b -> Arrays.equals(b, png)));
        // the first step hands on no phone, code or password, so the form stops here
        click(step2, R.id.commit_btn);
        assertEquals("请正确填写信息！", toast());
    }

    @Test
    public void businessRegistersFromTheRegisterChoiceAndLogsIn() throws Exception {
        String phone = "13700000901";
        RegisterActivity choice = start(RegisterActivity.class);
        click(choice, R.id.business_regiseter);
        BusinessRegisterActivity step1 = start(BusinessRegisterActivity.class, started(BusinessRegisterActivity.class));
        // With nothing filled, the first step refuses to go on.
        click(step1, R.id.next_btn);
        assertEquals("请正确填写信息！", toast());
        type(step1, R.id.txt_phone, phone);
        type(step1, R.id.txt_password, "pass12345");
        click(step1, R.id.getCode);
        // Type "0" is the register purpose of SMS codes, as the code helper looks them up.
        waitFor(() -> code(phone, "0") != null);
        type(step1, R.id.txt_code, code(phone, "0"));
        clickAgain(step1, R.id.next_btn);
        Intent next = started(BusinessRegisterActivity2.class);
        // The second step receives the phone number from the first.
        assertEquals(phone, next.getStringExtra("phoneNumber"));
        BusinessRegisterActivity2 step2 = start(BusinessRegisterActivity2.class, next);
        type(step2, R.id.txt_company_name, "星光文化有限公司");
        type(step2, R.id.license_code, "91440300MA5F00001X");
        type(step2, R.id.linkman, "王五");
        byte[] png = pickImage(step2, R.id.img_licenseCopy);
        waitFor(() -> step2.findViewById(R.id.licenseCopy_success).getVisibility() == View.VISIBLE);
        // Commit is tapped only after the upload marker shows, so the licence key is already known
        // to the screen.
        click(step2, R.id.commit_btn);
        waitFor(() -> "注册成功，请登录".equals(toast()));
        LoginActivity login = start(LoginActivity.class, started(LoginActivity.class));
        type(login, R.id.txt_phone, phone);
        type(login, R.id.txt_password, "pass12345");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        // Role 1 marks a business account, both in prefs and on the server.
        assertEquals("1", prefs().getString("role", null));
        JsonObject user = user(phone);
        assertEquals(1, Store.num(user, "role"));
        JsonObject e = user.getAsJsonObject("enterprise");
        assertEquals("星光文化有限公司", Store.str(e, "enterpriseName"));
        // The enterprise's businessLicenseUrl is the OSS key under which the picked bytes were
        // stored.
        assertArrayEquals(png, OssApi.OBJECTS.get(Store.str(e, "businessLicenseUrl")));
    }

    // ---- password and bound phone ----

    @Test
    public void resetThePasswordFromLoginThenLogInWithIt() {
        String phone = "13700001001";
        Store st = TestMyApplication.server.store;
        JsonObject user = account(phone, "oldpass123");
        synchronized (st) {
            // A token is issued first so the test can see the reset revoke it.
            st.issueToken(user);
        }
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_password);
        ForgetPasswordActivity reset = start(ForgetPasswordActivity.class, started(ForgetPasswordActivity.class));
        type(reset, R.id.txt_phone, phone);
        click(reset, R.id.getCode);
        // Type "1" codes are the password-reset ones.
        waitFor(() -> code(phone, "1") != null);
        type(reset, R.id.txt_code, code(phone, "1"));
        type(reset, R.id.txt_password, "newpass123");
        click(reset, R.id.submit_btn);
        waitFor(reset::isFinishing);
        assertEquals("密码已修改，请重新登录", toast());
        assertEquals(MD5Util.encrypt("newpass123"), Store.str(user, "password"));
        // Resetting the password drops the user's server token.
        assertNull(Store.str(user, "token"));
        // The login screen opened at the start is still up and is reused.
        type(login, R.id.txt_phone, phone);
        type(login, R.id.txt_password, "newpass123");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertEquals(Store.str(user, "token"), prefs().getString("token", null));
    }

    @Test
    public void changeTheBoundPhoneFromAccountSecurity() {
        JsonObject user = loggedIn("13700001101");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.account_security);
        AccountSecurityActivity security = start(AccountSecurityActivity.class, started(AccountSecurityActivity.class));
        click(security, R.id.update_login_pwd);
        // The type extra selects the page mode: 2 from the password entry here, while 1 is the
        // bound-phone mode used in a later test.
        assertEquals(2, started(ForgetPasswordActivity.class).getIntExtra("type", 0));
        click(security, R.id.update_bind_phone);
        ForgetPasswordActivity page = start(ForgetPasswordActivity.class, started(ForgetPasswordActivity.class));
        assertEquals("修改绑定手机", text(page, R.id.title));
        type(page, R.id.txt_phone, "13700001102");
        click(page, R.id.getCode);
        // Type "2" codes are the bind-phone ones, and they go to the new number.
        waitFor(() -> code("13700001102", "2") != null);
        type(page, R.id.txt_code, code("13700001102", "2"));
        click(page, R.id.submit_btn);
        waitFor(page::isFinishing);
        assertEquals("绑定手机修改成功", toast());
        assertEquals("13700001102", prefs().getString("phone", null));
        assertEquals("13700001102", Store.str(user, "phone"));
        // The user record moves to the new phone; no account remains under the old one.
        assertNull(user("13700001101"));
    }

    // ---- personal info ----

    @Test
    public void personalInfoChangesNicknameSexAndHeadImage() throws Exception {
        JsonObject user = loggedIn("13700001201");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.personal_info);
        PersonalInfoActivity info = start(PersonalInfoActivity.class, started(PersonalInfoActivity.class));
        // Info loads from the server, so the wait ends when the nickname built from the phone's
        // last four digits, 1201, appears.
        waitFor(() -> "用户1201".equals(text(info, R.id.nickname)));
        assertEquals("未设置", text(info, R.id.sex));
        assertEquals("普通会员", text(info, R.id.vip_grade));
        click(info, R.id.update_nickname);
        ((EditText) PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.edit_nickname)).setText("小星星");
        PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.ok).performClick();
        waitFor(() -> "小星星".equals(text(info, R.id.nickname)));
        assertEquals("小星星", Store.str(user, "nickname"));
        click(info, R.id.update_sex);
        PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.woman).performClick();
        waitFor(() -> "女".equals(text(info, R.id.sex)));
        // The woman choice is stored on the server as the string "2".
        assertEquals("2", Store.str(user, "sex"));
        byte[] png = pickImage(info, R.id.update_head_img);
        // String.valueOf turns the URL, null before the upload, into "null" so startsWith does not
        // throw while waiting.
        waitFor(() -> String.valueOf(Store.str(user, "headPortraitUrl")).startsWith("oss/"));
        // substring(4) strips the "oss/" prefix to leave the OSS key.
        assertArrayEquals(png, OssApi.OBJECTS.get(Store.str(user, "headPortraitUrl").substring(4)));
    }

    // ---- settings ----

    @Test
    public void settingsShowTheVersionClearTheCacheAndLogOut() throws Exception {
        JsonObject user = loggedIn("13700001301");
        // Seeds the extra keys that logout must remove.
        prefs().edit().putString("grade", "1").putString("role", "0").putString("v", "1").commit();
        Context app = RuntimeEnvironment.getApplication();
        // A 300 KB cache file makes the shown cache size non-zero before clearing.
        Files.write(new File(app.getCacheDir(), "account-test.bin").toPath(), new byte[300 * 1024]);
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.be_in_common_use);
        BeInCommonUseActivity common = start(BeInCommonUseActivity.class, started(BeInCommonUseActivity.class));
        assertEquals("版本号\t1.0", text(common, R.id.version));
        assertNotEquals("清除缓存0K", text(common, R.id.clear_cache));
        click(common, R.id.clear_cache);
        assertEquals("清除成功", toast());
        assertEquals("清除缓存0K", text(common, R.id.clear_cache));
        assertFalse(new File(app.getCacheDir(), "account-test.bin").exists());
        click(settings, R.id.logout);
        waitFor(settings::isFinishing);
        assertEquals("已退出登录", toast());
        // Every session key is gone after logout, and the server no longer holds a token for the
        // user.
        for (String key : new String[]{"token", "phone", "grade", "role", "v"}) assertFalse(key, prefs().contains(key));
        assertNull(Store.str(user, "token"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void expiredOrMissingTokenIsAnsweredWithHttp401() {
        JsonObject user = loggedIn("13700001401");
        String old = Store.str(user, "token");
        synchronized (TestMyApplication.server.store) {
            TestMyApplication.server.store.issueToken(user); // logged in elsewhere: the old token expired
        }
        // Counting toasts first makes the wait end on a new toast, not one left from before.
        int shown = ShadowToast.shownToastCount();
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("登录已失效或没有登录", toast());
        // The 401 leaves the nickname empty and does not remove the stale token from prefs.
        assertEquals("", text(info, R.id.nickname));
        assertEquals(old, prefs().getString("token", null));
        // no token at all: changing the bound phone is refused before the code is looked at
        prefs().edit().clear().commit();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("type", 1);
        ForgetPasswordActivity page = start(ForgetPasswordActivity.class, bind);
        type(page, R.id.txt_phone, "13700001402");
        type(page, R.id.txt_code, "123456");
        int shown2 = ShadowToast.shownToastCount();
        click(page, R.id.submit_btn);
        waitFor(() -> ShadowToast.shownToastCount() > shown2);
        assertEquals("登录已失效或没有登录", toast());
        assertFalse(page.isFinishing());
        // The refused request left the user's phone unchanged on the server.
        assertEquals("13700001401", Store.str(user, "phone"));
    }

    @Test
    public void codesAreKeptPerPhoneAndPurposeAndUsedOnce() throws Exception {
        String a = "13700001501", b = "13700001502";
        String pwd = MD5Util.encrypt("pass12345");
        // Register codes (type "0") are sent only to phones without an account; both a and b get
        // one here.
        assertEquals(0, status(call("sendCodeUrl", null, "phoneNumber", a, "type", "0")));
        assertEquals(0, status(call("sendCodeUrl", null, "phoneNumber", b, "type", "0")));
        String codeA = code(a, "0");
        // Reset codes (type "1") need an existing account, so a is refused while still
        // unregistered.
        assertEquals("该手机号未注册", msg(call("sendCodeUrl", null, "phoneNumber", a, "type", "1")));
        // a's code does not work for b, since codes are kept per phone.
        assertEquals("验证码错误", msg(call("userRegisterUrl", null, "phoneNumber", b, "registerCode", codeA, "password", pwd)));
        // A missing form field is reported by its name.
        assertEquals("缺少参数 registerCode", msg(call("userRegisterUrl", null, "phoneNumber", a, "password", pwd)));
        assertEquals(0, status(call("userRegisterUrl", null, "phoneNumber", a, "registerCode", codeA, "password", pwd)));
        // Once registered, a gets no more register codes.
        assertEquals("该手机号已注册", msg(call("sendCodeUrl", null, "phoneNumber", a, "type", "0")));
        // a used code and a code of another purpose are refused
        call("sendCodeUrl", null, "phoneNumber", a, "type", "1");
        String reset = code(a, "1");
        String pwd2 = MD5Util.encrypt("pass67890");
        // The register code, already used and of another purpose, fails for a reset.
        assertEquals("验证码错误", msg(call("forgetPwdUrl", null, "phoneNumber", a, "updatePasswCode", codeA, "password", pwd2)));
        assertEquals(0, status(call("forgetPwdUrl", null, "phoneNumber", a, "updatePasswCode", reset, "password", pwd2)));
        // The reset code worked once and fails the second time.
        assertEquals("验证码错误", msg(call("forgetPwdUrl", null, "phoneNumber", a, "updatePasswCode", reset, "password", pwd)));
        // each login issues a token and the one before stops working
        assertEquals("密码错误", msg(call("loginUrl", null, "phoneNumber", a, "password", pwd)));
        String t1 = call("loginUrl", null, "phoneNumber", a, "password", pwd2).getAsJsonObject("data").get("token").getAsString();
        String t2 = call("loginUrl", null, "phoneNumber", a, "password", pwd2).getAsJsonObject("data").get("token").getAsString();
        // t1 stopped working when the second login issued t2, and a request with no token is also
        // answered 401.
        assertEquals(401, call("getUserBasicInfo", t1).get("http").getAsInt());
        assertEquals(401, call("getUserBasicInfo", null).get("http").getAsInt());
        assertEquals(0, status(call("getUserBasicInfo", t2)));
        // Logout revokes t2, so the next call gets HTTP 401 with status -1.
        assertEquals(0, status(call("logout", t2)));
        JsonObject after = call("getUserBasicInfo", t2);
        assertEquals(401, after.get("http").getAsInt());
        assertEquals(-1, status(after));
    }

    // ---- helpers ----

    /** An account of this test's own, password as the app sends it. */
    static JsonObject account(String phone, String password) {
        // Store calls are made while holding the store's lock, as the other Store helpers here do.
        Store st = TestMyApplication.server.store;
        synchronized (st) {
            // "+86" is the prefix stored with every account this helper makes.
            return AccountApi.newUser(st, phone, "+86", MD5Util.encrypt(password));
        }
    }

    /** An own account with a session stored as LoginActivity stores it. */
    static JsonObject loggedIn(String phone) {
        JsonObject user = account(phone, "pass12345");
        synchronized (TestMyApplication.server.store) {
            loginAs(TestMyApplication.server.store.issueToken(user), phone);
        }
        return user;
    }

    static JsonObject user(String phone) {
        synchronized (TestMyApplication.server.store) {
            return TestMyApplication.server.store.userByPhone(phone);
        }
    }

    /** The SMS code the server last sent to phone for that purpose. */
    static String code(String phone, String type) {
        Store st = TestMyApplication.server.store;
        synchronized (st) {
            // Returns the code of an entry whose phone and type both match, or null while there is
            // none, so callers can wait on it.
            for (JsonObject o : st.list("smsCodes")) {
                if (phone.equals(Store.str(o, "phone")) && type.equals(Store.str(o, "type"))) return Store.str(o, "code");
            }
        }
        return null;
    }

    static SharedPreferences prefs() {
        // The "user" preferences file is where the screens keep token, phone, grade, role and v.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    static String toast() {
        // Running pending main-looper tasks first lets toasts posted by callbacks appear before
        // the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * setText runs any text watchers on the field, as typing would.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper after the click so work the click posted runs before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second tap on the same button, after the screens' one-second double-tap guard. */
    static void clickAgain(Activity a, int id) {
        try {
            // 1100 ms clears the one-second guard with 100 ms to spare.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked failure, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        click(a, id);
    }

    /** The next activity started (by any screen) of that class; others started before it are passed over. */
    static Intent started(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll takes intents off the started queue, so an intent found here is not
            // returned again.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Intents with no component, such as the implicit image picker, are skipped.
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // found is a one-element array because the lambda can only capture effectively final
        // locals.
        return found[0];
    }

    /** Phone, password and the code the server sent, as a user fills the register page. */
    static void fillRegister(UserRegisterActivity page, String phone) {
        type(page, R.id.txt_phone, phone);
        type(page, R.id.txt_password, "pass12345");
        click(page, R.id.getCode);
        // Waits until the server has stored a register code for this phone before typing it.
        waitFor(() -> code(phone, "0") != null);
        type(page, R.id.txt_code, code(phone, "0"));
    }

    /** What the QQ SDK hands the login screen when QQ is installed and the user agrees. */
    static void qqAnswers(LoginActivity login, String openid) throws Exception {
        // listener is a private LoginActivity field holding the QQ IUiListener.
        Field f = LoginActivity.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((IUiListener) f.get(login)).onComplete(new JSONObject().put("openid", openid));
    }

    /** The text of the last pop-up's view, null when it has none (an earlier pop-up may still show). */
    static String popText(int id) {
        TextView t = PopWindowUtils.getPopWindow().getContentView().findViewById(id);
        // A pop-up without such a view gives null instead of throwing.
        return t == null ? null : t.getText().toString();
    }

    /** Lays out the shown pop-up and taps its row with that text. */
    static void clickPopText(String text) {
        // Half a second of main-looper time lets work the screen posted with a delay run before
        // the pop-up is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = PopWindowUtils.getPopWindow().getContentView();
        // Measures and lays out the content at a fixed 1080 by 1600 so that list rows exist before
        // searching.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1600);
        View row = find(root, text);
        // A missing row fails the test, naming the text it looked for.
        if (row == null) throw new AssertionError("no row " + text);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View find(View v, String text) {
        // Only a TextView with exactly that text and a click listener counts, so a plain label
        // with the same text is passed over.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first; the first match in child order wins.
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the image entry, "相册" in the pop-up, and answers the picker with a new PNG; gives its bytes. */
    static byte[] pickImage(Activity a, int entry) throws Exception {
        click(a, entry);
        // The photo button in the chooser pop-up starts an ACTION_GET_CONTENT request.
        PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.photo).performClick();
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Keeps the last picker intent seen in this poll; every other started intent is
                // taken off the queue as well.
                if (Intent.ACTION_GET_CONTENT.equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        });
        Intent picker = found[0];
        // nanoTime in the file name and in one pixel makes each PNG unique, so a byte comparison
        // against stored objects can only match this upload.
        File file = new File(a.getCacheDir(), "pick-" + System.nanoTime() + ".png");
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(1, 1, (int) System.nanoTime());
        try (FileOutputStream out = new FileOutputStream(file)) {
            ImageIO.write(img, "png", out);
        }
        // Answers the picker request with a file Uri, as a gallery would.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Returns the bytes written, the same ones the screen reads from the file.
        return Files.readAllBytes(file.toPath());
    }

    /** Posts a form straight to the stand-in server; the answer gets the HTTP code as "http". */
    static JsonObject call(String name, String token, String... form) throws Exception {
        // name is appended to the server's base URL as the endpoint path.
        HttpURLConnection c = (HttpURLConnection) new URL(TestMyApplication.server.baseUrl() + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token travels in a header named token; null sends no header, as for a logged-out
        // app.
        if (token != null) c.setRequestProperty("token", token);
        StringBuilder body = new StringBuilder();
        // form holds name, value pairs, and an odd trailing name is ignored; values are
        // URL-encoded as UTF-8, names are not, e.g. ("phoneNumber", "13700001501", "type", "0")
        // gives phoneNumber=13700001501&type=0.
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection's getInputStream throws for codes of 400 and above, so those bodies
        // are read from getErrorStream; the 401 answers still carry a JSON body with a status.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // The HTTP code is added to the parsed body so tests can check both it and status.
        o.addProperty("http", c.getResponseCode());
        return o;
    }

    static int status(JsonObject answer) {
        // status 0 marks success in these answers; -1 came with the 401 after logout.
        return answer.get("status").getAsInt();
    }

    /**
     * msg holds the server's message text, which tests compare literally.
     */
    static String msg(JsonObject answer) {
        return answer.get("msg").getAsString();
    }
}
