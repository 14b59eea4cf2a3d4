/*
 * Exercises the order screens under Robolectric against the in-process test server, whose Store
 * keeps users, orders, commodities and evaluations as Gson JSON objects. The static helpers seed a
 * logged-in user and orders straight into the Store, post forms to the server with the user's
 * token, force a tall layout so list rows exist, and find views by the text they show or read
 * private fields by reflection. Each test seeds its data, clicks through the screens, then checks
 * toasts, started intents and the Store's records. Code here touches the Store only while holding
 * its lock.
 */
package com.alsavo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsavo.model.GetConfirmOrderInfoParams;
import com.alsavo.ui.activity.CashierDeskActivity;
import com.alsavo.ui.activity.CommodityEvaluateActivity;
import com.alsavo.ui.activity.ConfirmOrderActivity;
import com.alsavo.ui.activity.LogisticsDetailsActivity;
import com.alsavo.ui.activity.MyEvaluateActivity;
import com.alsavo.ui.activity.OrderDetailsActivity;
import com.alsavo.ui.activity.OrderStateActivity;
import com.alsavo.ui.activity.RefundConfirmActivity;
import com.alsavo.ui.activity.RefundDetailsActivity;
import com.alsavo.ui.activity.ShoppingAddressActivity;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.PopWindowUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: confirm, pay, lists by state, details and logistics, refund, evaluate. */
public class OrderJobsTest extends ShopTest {

    // ---- helpers, also used by OrderRulesTest ----

    static Store store() {
        // Helpers here synchronize on this object before reading or writing the Store, so it is
        // the one lock to hold around any direct edit.
        return TestMyApplication.server.store;
    }

    /** A new user with two addresses (1 default), a personal (default) and a company invoice head and the coupons, logged in. */
    static JsonObject user(int... coupons) {
        Store st = store();
        // Holding the lock keeps the id choice from nextId and the add to users in one step, so
        // two users cannot get the same id.
        synchronized (st) {
            JsonObject u = JsonParser.parseString("{\"addresses\": ["
                    + "{\"id\": 1, \"name\": \"张三\", \"phoneNumber\": \"13700000001\", \"province\": \"广东省\", \"city\": \"深圳市\", \"district\": \"南山区\", \"detailedAddress\": \"粤海街道1号\", \"isDefault\": 1},"
                    + "{\"id\": 2, \"name\": \"李四\", \"phoneNumber\": \"13700000002\", \"province\": \"浙江省\", \"city\": \"杭州市\", \"district\": \"西湖区\", \"detailedAddress\": \"北山街道2号\", \"isDefault\": 0}],"
                    + "\"invoices\": [{\"id\": 1, \"kind\": \"personal\", \"title\": \"个人\", \"isDefault\": 1},"
                    + "{\"id\": 2, \"kind\": \"company\", \"title\": \"星光科技有限公司\", \"taxNo\": \"91440300000000000X\", \"isDefault\": 0}]}").getAsJsonObject();
            int id = Store.nextId(st.arr("users"));
            u.addProperty("id", id);
            // Phone, nickname and token all derive from the id: id 7 gives phone "13600001007" and
            // token "order-token-7".
            u.addProperty("phone", "1360000" + (1000 + id));
            u.addProperty("nickname", "订单用户" + id);
            u.addProperty("token", "order-token-" + id);
            JsonArray cs = new JsonArray();
            // Each coupon number becomes an unused entry; called with no numbers, the user gets an
            // empty coupons array.
            for (int c : coupons) cs.add(JsonParser.parseString("{\"coupon\": " + c + ", \"used\": false}"));
            u.add("coupons", cs);
            st.arr("users").add(u);
            // Logs in with this user's token before returning, so screens opened afterwards and
            // call() act as this user.
            loginAs(Store.str(u, "token"), Store.str(u, "phone"));
            return u;
        }
    }

    /** Adds an order of the user in that status; lines as {commodity, sku, count, price}; shipped a day ago from status 2. */
    static JsonObject order(JsonObject u, int status, int shop, int[]... lines) {
        Store st = store();
        synchronized (st) {
            JsonObject o = new JsonObject();
            // The line id starts at the highest line id among all stored orders, so ids from
            // several order() calls never collide.
            int id = Store.nextId(st.arr("orders")), lineId = 0;
            for (JsonObject x : st.list("orders")) for (JsonObject l : Store.objects(Store.arr(x, "lines"))) lineId = Math.max(lineId, Store.num(l, "id"));
            o.addProperty("id", id);
            // The order number is "T" plus 100000 plus the id: id 5 gives "T100005".
            o.addProperty("number", "T" + (100000 + id));
            o.addProperty("user", Store.num(u, "id"));
            o.addProperty("shop", shop);
            o.addProperty("status", status);
            // An unpaid order is dated one hour back and any other three days back; a paid one
            // reuses that time as its paid time.
            o.addProperty("created", Store.fmt(new java.util.Date(System.currentTimeMillis() - (status == 0 ? 3600000L : 3 * 86400000L))));
            o.addProperty("address", 1);
            if (status > 0) o.addProperty("paid", Store.str(o, "created"));
            // Only statuses 2 to 4 carry a shipped time and express data; status 1 has neither,
            // which is how the list tests tell to-ship from shipped.
            if (status >= 2 && status <= 4) {
                o.addProperty("shipped", Store.fmt(new java.util.Date(System.currentTimeMillis() - 86400000L)));
                o.add("express", JsonParser.parseString("{\"com\": \"sf\", \"name\": \"顺丰速运\", \"num\": \"SF9" + id + "\"}"));
            }
            JsonArray ls = new JsonArray();
            for (int[] l : lines) {
                // Each line array must hold at least four ints in the order commodity, sku, count,
                // price; line ids run on from the highest found above.
                ls.add(JsonParser.parseString("{\"id\": " + (++lineId) + ", \"commodity\": " + l[0] + ", \"sku\": " + l[1] + ", \"count\": " + l[2] + ", \"price\": " + l[3] + "}"));
                // an unpaid order holds its stock, as one the server makes
                JsonObject sku = Store.find(Store.arr(st.commodity(l[0]), "skus"), "id", "" + l[1]);
                // Only status 0 lowers stock: a sku with stock 10 and a line count of 2 drops to
                // 8; any other status leaves stock untouched.
                if (status == 0) sku.addProperty("stock", Store.num(sku, "stock") - l[2]);
            }
            o.add("lines", ls);
            st.arr("orders").add(o);
            return o;
        }
    }

    /** Posts to the server as the app does and returns its answer. */
    static JsonObject call(String name, JsonObject u, String... form) throws IOException {
        FormBody.Builder b = new FormBody.Builder();
        // Reads name/value pairs; an odd trailing name is dropped, since with three values only i
        // = 0 passes the check.
        for (int i = 0; i + 1 < form.length; i += 2) b.add(form[i], form[i + 1]);
        // The server call name is appended to the base URL, for example "getOrderInfo", and the
        // user's token goes in the token header.
        Request req = new Request.Builder().url(TestMyApplication.server.baseUrl() + name).header("token", Store.str(u, "token")).post(b.build()).build();
        // try-with-resources closes the response; an answer that is not a JSON object makes
        // getAsJsonObject throw.
        try (Response res = new OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    /** The params JSON the cart builds: {storeId, skuId, num} triples. */
    static String params(int... v) {
        List<GetConfirmOrderInfoParams> list = new ArrayList<>();
        // Values are read in triples; one or two leftover values are ignored. params(2, 1011, 2,
        // 1, 1071, 1) yields two entries: store 2, sku 1011, 2 pieces, and store 1, sku 1071, 1
        // piece.
        for (int i = 0; i + 2 < v.length; i += 3) {
            GetConfirmOrderInfoParams p = new GetConfirmOrderInfoParams();
            p.setStoreId(v[i]);
            p.setSkuId(v[i + 1]);
            p.setNum(v[i + 2]);
            list.add(p);
        }
        return GsonManager.toJson(list);
    }

    static JsonObject stored(int orderId) {
        // Returns null once the order is gone from the Store, which the cancel step below relies
        // on.
        synchronized (store()) {
            return store().byId("orders", orderId);
        }
    }

    /** Lays the window out on a tall screen so every row of the lists exists, and returns it. */
    static View screen(Activity a) {
        View d = a.getWindow().getDecorView();
        // Measures and lays out at exactly 1080 by 4000 pixels, so the lists bind rows past a
        // normal screen height; call it again after data changes so new rows are bound.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 4000);
        return d;
    }

    /** The first TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        // Depth-first in child order, matching a substring, so a short text matches the first view
        // whose text contains it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(screen(a), text) != null;
    }

    /** The row of the list that shows text. */
    static View row(RecyclerView list, String text) {
        // Only looks at children already laid out, so screen() must run first; throwing
        // AssertionError makes a missing row fail the test with the text it looked for.
        for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    static String toast() {
        // Null until any toast has been shown; the tests poll it with waitFor until it equals the
        // expected text.
        return ShadowToast.getTextOfLatestToast();
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses;
            // reflective failures are rethrown unchecked so callers need no catch.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the picker the screen opened with a small picture file. */
    static void pickPicture(Activity a, String name) throws IOException {
        // The screen must have just started a GET_CONTENT picker; the test checks that, writes a
        // small file to the cache directory and hands its file Uri back as an OK result.
        Intent picker = nextStarted(a);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static View pop() {
        // The content of the popup PopWindowUtils currently holds; tests click its buttons by id.
        return PopWindowUtils.getPopWindow().getContentView();
    }

    // ---- jobs ----

    @Test
    public void confirmOrderWithAddressAndInvoicePerRowGoesToTheCashier() {
        // Coupons 3 and 5 give the shop and platform discounts asserted below.
        user(3, 5);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("type", "1").putExtra("params", params(2, 1011, 2, 1, 1071, 1));
        ConfirmOrderActivity a = start(ConfirmOrderActivity.class, i);
        TextView sum = a.findViewById(R.id.sumPrice);
        // The quote loads asynchronously, so this waits until the total shows.
        waitFor(() -> sum.getText().length() > 0);
        // shop 2: 118 - 15 + 8 freight, shop 1: 35 + 10 freight, 5 off the whole
        assertEquals("总金额 ¥151", sum.getText().toString());
        assertTrue(shows(a, "店铺优惠券优惠：满99减15") && shows(a, "平台优惠券优惠：新人券无门槛5元"));
        // The two shop subtotals sum to the total: 107.27 + 43.73 = 151.
        assertTrue(shows(a, "小计：¥107.27") && shows(a, "小计：¥43.73"));
        // each shop's card lists its goods lines
        assertTrue(shows(a, "纯棉圆领T恤") && shows(a, "黄油曲奇"));
        assertEquals("收货地址：广东省深圳市南山区粤海街道1号", ((TextView) a.findViewById(R.id.address)).getText().toString());

        // the other address, from the address list
        a.findViewById(R.id.default_address).performClick();
        Intent toList = nextStarted(a);
        ShoppingAddressActivity picker = start(ShoppingAddressActivity.class, toList);
        ListView addresses = picker.findViewById(R.id.listView);
        waitFor(() -> addresses.getAdapter().getCount() == 2);
        // Builds each address item through the adapter, since the ListView is not laid out, and
        // clicks the one showing the second address's name.
        for (int k = 0; k < 2; k++) {
            View item = addresses.getAdapter().getView(k, null, addresses);
            if (find(item, "李四") != null) item.findViewById(R.id.root_layout).performClick();
        }
        assertEquals(2, shadowOf(picker).getResultCode());
        // The picker's result code 2 and intent are passed back by hand to the screen that opened
        // the address list.
        shadowOf(a).receiveResult(toList, 2, shadowOf(picker).getResultIntent());
        assertEquals("收货地址：浙江省杭州市西湖区北山街道2号", ((TextView) a.findViewById(R.id.address)).getText().toString());

        // invoice pop-up: the default personal head for shop 2's row, none for shop 1's
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        screen(a);
        ((View) find(rows.getChildAt(0), "发票信息：").getParent()).performClick();
        assertEquals("个人", ((TextView) pop().findViewById(R.id.name)).getText().toString());
        pop().findViewById(R.id.ok).performClick();
        ((View) find(rows.getChildAt(1), "发票信息：").getParent()).performClick();
        // Dismissing shop 1's pop-up with q leaves that row without an invoice.
        pop().findViewById(R.id.q).performClick();
        // Lays out again so the rows rebind with the chosen invoices.
        screen(a);
        assertNotNull(find(rows.getChildAt(0), "个人 - 商品明细"));
        assertNotNull(find(rows.getChildAt(1), "无-点击添加"));

        a.findViewById(R.id.go_payment).performClick();
        Intent cashier = nextStarted(a);
        assertEquals(CashierDeskActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier intent carries the total, the id of the second address as "2" and a JSON map
        // from shop id to invoice id, empty where none was chosen.
        assertEquals(151.0, cashier.getDoubleExtra("sumPrice", 0), 0.001);
        assertEquals("2", cashier.getStringExtra("addressId"));
        assertEquals(JsonParser.parseString("{\"2\": \"1\", \"1\": \"\"}"), JsonParser.parseString(cashier.getStringExtra("invoiceId")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void payStaysUnpaidUnlessTheTestLetsAlipayAnswerPaid() throws Exception {
        JsonObject u = user();
        // Gets the confirm order number and total straight from the server instead of through the
        // confirm screen.
        JsonObject quote = call("getConfirmOrderInfo", u, "type", "1", "params", params(2, 1011, 2, 1, 1061, 1)).getAsJsonObject("data");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CashierDeskActivity.class)
                .putExtra("confirmOrderNumber", quote.get("confirmOrderNumber").getAsString())
                .putExtra("sumPrice", quote.get("orderTotalPrice").getAsDouble()).putExtra("addressId", "1").putExtra("invoiceId", "{}");

        // WeChat is not installed here
        CashierDeskActivity wechat = start(CashierDeskActivity.class, i);
        wechat.findViewById(R.id.wchar_pay).performClick();
        wechat.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> "请先安装微信".equals(toast()));

        // Alipay's stand-in answers unpaid: the orders are made, one per shop, and stay unpaid
        CashierDeskActivity alipay = start(CashierDeskActivity.class, i);
        alipay.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        // After a failed payment the cashier opens the order list with type 1.
        Intent next = nextStarted(alipay);
        assertEquals(OrderStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
        JsonArray unpaid = call("getOrderInfo", u, "status", "0").getAsJsonArray("data");
        assertEquals(2, unpaid.size());
        // Server order is not assumed; this picks whichever unpaid order belongs to shop 2.
        JsonObject first = unpaid.get(0).getAsJsonObject().get("storeId").getAsInt() == 2 ? unpaid.get(0).getAsJsonObject() : unpaid.get(1).getAsJsonObject();

        // WeChat's answer "cancelled" comes back through WXPayEntryActivity: still unpaid
        Bundle resp = new Bundle();
        // Builds a payment response with errCode -2 and sends it the way WeChat would, then takes
        // the activity start Robolectric recorded and builds WXPayEntryActivity from it.
        PayResp pr = new PayResp();
        pr.errCode = -2;
        pr.toBundle(resp);
        resp.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = "evtato.android.shop.wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + Constant.WX_APP_ID;
        args.bundle = resp;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent fromWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(evtato.android.shop.wxapi.WXPayEntryActivity.class, fromWechat).create().get();
        // The entry activity passes the code on as respErrCode, and a fresh cashier receives it
        // through newIntent.
        Intent back = nextStarted(entry);
        assertEquals(-2, back.getIntExtra("respErrCode", 0));
        ActivityController<CashierDeskActivity> open = Robolectric.buildActivity(CashierDeskActivity.class, i).setup();
        open.newIntent(back);
        waitFor(() -> "您取消了订单支付！".equals(toast()));
        // The cancelled answer leaves the order at status 0.
        assertEquals(0, Store.num(stored(first.get("orderInfoId").getAsInt()), "status"));

        // only a test lets the stand-in answer paid: then the server marks the order paid
        PayTask.paidForTests = true;
        // The finally resets the flag so later tests see unpaid answers again.
        try {
            // Pays a single stored order by its order number, amount and shop instead of a confirm
            // number.
            Intent payOne = new Intent(RuntimeEnvironment.getApplication(), CashierDeskActivity.class)
                    .putExtra("confirmOrderNumber", first.get("orderNumber").getAsString())
                    .putExtra("sumPrice", first.get("money").getAsDouble()).putExtra("storeId", first.get("storeId").getAsString());
            CashierDeskActivity paid = start(CashierDeskActivity.class, payOne);
            paid.findViewById(R.id.pay_btn).performClick();
            waitFor(() -> "支付成功".equals(toast()));
            // A successful payment also opens a popup offering one lottery draw.
            waitFor(() -> find(pop(), "1次抽奖机会") != null);
        } finally {
            PayTask.paidForTests = false;
        }
        assertEquals(1, Store.num(stored(first.get("orderInfoId").getAsInt()), "status"));
        // Paying shop 2's order leaves only shop 1's order unpaid.
        assertEquals(1, call("getOrderInfo", u, "status", "0").getAsJsonArray("data").size());
    }

    @Test
    public void orderListOffersEachActionInItsStateAndShowsARefusal() throws Exception {
        JsonObject u = user();
        // Four orders in shops 2, 3, 1 and 4 with statuses 0, 1, 2 and 1; rows are found by the
        // shop name each shows.
        JsonObject unpaid = order(u, 0, 2, new int[]{101, 1011, 1, 59});
        JsonObject toShip = order(u, 1, 3, new int[]{104, 1041, 1, 168});
        JsonObject shipped = order(u, 2, 1, new int[]{106, 1061, 1, 89});
        JsonObject shippedMeanwhile = order(u, 1, 4, new int[]{108, 1081, 1, 199});
        OrderStateActivity a = start(OrderStateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderStateActivity.class).putExtra("type", OrderStateActivity.ALL));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        screen(a);

        // Confirming receipt on shop 1's shipped order moves it to status 3.
        row(list, "星光自营店").findViewById(R.id.confirm_take_delivery).performClick();
        waitFor(() -> "已确认收货".equals(toast()));
        assertEquals(3, Store.num(stored(Store.num(shipped, "id")), "status"));

        // Waits for the reloaded list and lays out again before the next click, since the rows are
        // rebound.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        screen(a);
        row(list, "美妆小铺").findViewById(R.id.remind_shipments).performClick();
        waitFor(() -> "提醒成功".equals(toast()));
        assertEquals(1, Store.num(stored(Store.num(toShip, "id")), "reminded"));

        // the shop shipped while the list was open: the server refuses and the screen says why
        synchronized (store()) {
            stored(Store.num(shippedMeanwhile, "id")).addProperty("status", 2);
            stored(Store.num(shippedMeanwhile, "id")).addProperty("shipped", Store.fmt(new java.util.Date()));
        }
        row(list, "数码之家").findViewById(R.id.remind_shipments).performClick();
        waitFor(() -> "订单当前状态不能提醒发货".equals(toast()));

        // Cancelling shop 2's unpaid order takes a confirm in the popup; the order leaves the
        // Store and the list drops to three rows.
        row(list, "潮流服饰店").findViewById(R.id.cancel_order_obligation).performClick();
        pop().findViewById(R.id.right_btn).performClick();
        waitFor(() -> "订单已删除".equals(toast()));
        assertEquals(null, stored(Store.num(unpaid, "id")));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void orderDetailsShowTheOrderTheListBelowAndTheLogisticsTrack() {
        JsonObject u = user();
        JsonObject o = order(u, 2, 1, new int[]{106, 1061, 1, 89}, new int[]{107, 1071, 2, 35});
        OrderDetailsActivity a = start(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderInfoId", Store.str(o, "id")));
        Object adapter = field(a, "adapter");
        // Waits on the private adapter until its model is set and its juyiList is filled, the list
        // shown below the order.
        waitFor(() -> field(adapter, "model") != null && !((List<?>) field(adapter, "juyiList")).isEmpty());
        assertTrue(shows(a, "待收货") && shows(a, "收货人：张三") && shows(a, "每日坚果礼盒") && shows(a, "黄油曲奇"));
        assertTrue(shows(a, "快件已到达目的地网点，正在派送"));

        a.findViewById(R.id.check_the_logistics).performClick();
        Intent track = nextStarted(a);
        // The logistics intent carries the express company code stored on the order.
        assertEquals("sf", track.getStringExtra("com"));
        LogisticsDetailsActivity l = start(LogisticsDetailsActivity.class, track);
        RecyclerView steps = l.findViewById(R.id.recyclerView);
        waitFor(() -> steps.getAdapter().getItemCount() == 3);
        // The first of the three tracking steps names the express number built from the order id.
        assertTrue(shows(l, "【顺丰速运】商家已发货，运单号 SF9" + Store.num(o, "id")));
    }

    @Test
    public void refundOfOneLineWithReasonAndPicture() throws Exception {
        JsonObject u = user();
        JsonObject o = order(u, 2, 2, new int[]{101, 1011, 1, 59}, new int[]{102, 1021, 1, 139});
        OrderDetailsActivity details = start(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderInfoId", Store.str(o, "id")));
        waitFor(() -> field(field(details, "adapter"), "model") != null);
        // Walks up from the line's text until reaching the view that holds its checkbox, then
        // ticks only the first line.
        View lineRow = (View) find(screen(details), "纯棉圆领T恤").getParent();
        while (lineRow.findViewById(R.id.checkbox) == null) lineRow = (View) lineRow.getParent();
        ((CheckBox) lineRow.findViewById(R.id.checkbox)).performClick();
        details.findViewById(R.id.apply_refund).performClick();
        Intent toRefund = nextStarted(details);
        int lineId = Store.num(Store.arr(o, "lines").get(0).getAsJsonObject(), "id");
        // The refund screen gets only the ticked line's id, as a string.
        assertEquals("" + lineId, toRefund.getStringExtra("orderDetailIds"));

        RefundConfirmActivity a = start(RefundConfirmActivity.class, toRefund);
        waitFor(() -> field(a, "model") != null);
        // Only the 59 line is refunded, and the store price view is shown.
        assertTrue(shows(a, "¥59") && screen(a).findViewById(R.id.storePrice).isShown());
        screen(a).findViewById(R.id.commit_img).performClick();
        pop().findViewById(R.id.photo).performClick();
        // Adds one picture through the popup; imgList fills after the picture is handled.
        pickPicture(a, "refund"); // a picture whose name has no extension
        List<?> images = (List<?>) field(field(a, "adapter"), "imgList");
        waitFor(() -> images.size() == 1);
        screen(a).findViewById(R.id.refund_cause_layout).performClick();
        ((RadioGroup) pop().findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        pop().findViewById(R.id.close).performClick();
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "退款申请已提交".equals(toast()));

        JsonObject refund = stored(Store.num(o, "id")).getAsJsonObject("refund");
        assertEquals("商品与描述不符", Store.str(refund, "reason"));
        // The refund record keeps the chosen reason text and the same image path the adapter
        // holds.
        assertEquals(images.get(0), refund.getAsJsonArray("images").get(0).getAsString());
        // After submitting, the screen opens the refund details, which show the pending review and
        // the 59 amount.
        RefundDetailsActivity d = start(RefundDetailsActivity.class, nextStarted(a));
        waitFor(() -> shows(d, "退款原因：商品与描述不符"));
        assertTrue(shows(d, "审核中") && shows(d, "退款金额：¥59"));

        OrderStateActivity refunds = start(OrderStateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderStateActivity.class).putExtra("type", OrderStateActivity.REFUND_AFTER));
        RecyclerView list = refunds.findViewById(R.id.recyclerView);
        // The refunds tab lists just this order.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(shows(refunds, "审核中"));
    }

    @Test
    public void evaluateAReceivedOrderThenItShowsInMineAndTheCommodity() throws Exception {
        JsonObject u = user();
        // A received order at status 3 is the one awaiting evaluation.
        JsonObject o = order(u, 3, 1, new int[]{112, 1121, 1, 29});
        OrderStateActivity toEvaluate = start(OrderStateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderStateActivity.class).putExtra("type", OrderStateActivity.REMAIN_TO_BE_EVALUATED));
        RecyclerView list = toEvaluate.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        screen(toEvaluate).findViewById(R.id.evaluate).performClick();

        CommodityEvaluateActivity a = start(CommodityEvaluateActivity.class, nextStarted(toEvaluate));
        View s = screen(a);
        ((ViewGroup) s.findViewById(R.id.answer_description)).getChildAt(4).performClick();
        ((EditText) s.findViewById(R.id.edit_text)).setText("海报印刷清晰，包装结实");
        ((ViewGroup) s.findViewById(R.id.service_linearlayout)).getChildAt(4).performClick();
        ((ViewGroup) s.findViewById(R.id.delivery_speed_linearlayout)).getChildAt(3).performClick();
        // the third of four lit stars, tapped, goes out with those after it: the score is the 2 left lit
        ((ViewGroup) s.findViewById(R.id.delivery_speed_linearlayout)).getChildAt(2).performClick();
        // Anonymity is switched on, so the server answers the evaluation under the nickname
        // checked below.
        a.findViewById(R.id.isAnonymity).performClick();
        s.findViewById(R.id.commit_img).performClick();
        pop().findViewById(R.id.photo).performClick();
        pickPicture(a, "poster.png");
        // The adapter's imgList holds a list of image lists; the one at index 0 gets the picked
        // picture.
        List<?> images = (List<?>) ((List<?>) field(field(a, "adapter"), "imgList")).get(0);
        waitFor(() -> images.size() == 1);
        a.findViewById(R.id.commit_evaluate).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        // Submitting sets result code 1 and moves the order to status 4.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(4, Store.num(stored(Store.num(o, "id")), "status"));
        synchronized (store()) {
            // Each stored evaluation of this order must hold delivery score 2.
            for (JsonObject e : store().list("evaluations")) if (Store.num(e, "order") == Store.num(o, "id")) assertEquals(2, Store.num(e, "deliveryScore"));
        }

        MyEvaluateActivity mine = start(MyEvaluateActivity.class);
        waitFor(() -> shows(mine, "海报印刷清晰，包装结实"));
        // Takes the first of the commodity's evaluations from page 1 of size 10 and checks its
        // text, anonymous nickname and image path.
        JsonObject newest = call("getCommodityEvaluate", u, "commodityId", "112", "index", "1", "num", "10").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("海报印刷清晰，包装结实", newest.get("evaluateContent").getAsString());
        assertEquals("匿名用户", newest.get("nickname").getAsString());
        assertEquals(images.get(0), newest.get("evaluateUrl").getAsString());
    }
}
