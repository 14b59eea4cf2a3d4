/*
 * Drives the home screen's cart tab through Robolectric and checks both what the user sees and
 * what the server's store records afterwards. Each test seeds a fresh user with cart lines through
 * newUser and opens the cart with openCart, which sets the home field. It then acts through row,
 * tap and total, which all read that field. Store reads go through count or blocks synchronized on
 * store(), because the server answers requests on its own thread and writes the same JSON. post
 * sends raw form requests the way the app does, which reaches the server's stock checks without
 * the UI.
 */
package com.alsavo;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alsavo.ui.activity.ConfirmOrderActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.fragment.ShoppCartFragment;
import com.alsavo.utils.PopWindowUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopserver.Store;

import static com.alsavo.DetailsJobsTest.click;
import static com.alsavo.DetailsJobsTest.newUser;
import static com.alsavo.DetailsJobsTest.shown;
import static com.alsavo.DetailsJobsTest.store;
import static com.alsavo.DetailsJobsTest.text;
import static com.alsavo.DetailsJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cart tab: lines by shop, selection and totals, counts, delete, collect, coupon, settle. */
public class CartJobsTest extends ShopTest {

    /**
     * Set by openCart or by the first test; list(), row(), tap() and total() all read it, so they
     * only work after one of those has run.
     */
    private HomeActivity home;

    /**
     * Switches to the cart tab, then waits until the first shop's name is both in the fragment's
     * data and rendered in the list; asserting earlier could see an empty or half-bound list.
     */
    private ShoppCartFragment openCart() {
        home = start(HomeActivity.class);
        home.findViewById(R.id.shopping_cart).performClick();
        ShoppCartFragment cart = home.shoppCartFragment;
        waitFor(() -> cart.list.size() > 0 && cart.list.get(0).getStoreName() != null && text(list(), cart.list.get(0).getStoreName()) != null);
        return cart;
    }

    private ExpandableListView list() {
        return home.findViewById(R.id.expandableListView);
    }

    /** The list row (shop header or line) showing the text, scrolled to as a user does. */
    private View row(String text) {
        ExpandableListView list = list();
        waitFor(() -> true);
        // Steps the selection through each position until a shown TextView with the text exists,
        // and lets the list lay out the newly visible rows after each step. If the text never
        // appears, v stays null and the climb below throws.
        for (int p = 0; text(list, text) == null && p < list.getCount(); p++) {
            list.setSelection(p);
            waitFor(() -> true);
        }
        // Climbs from the matched label to the list's direct child, so that findViewById in tap
        // searches the whole row and not just the label.
        View v = text(list, text);
        while (v.getParent() != list()) v = (View) v.getParent();
        return v;
    }

    /**
     * Clicks the view with the given id inside the row showing rowText, then runs queued
     * main-thread work so later asserts see the result.
     */
    private void tap(String rowText, int id) {
        row(rowText).findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * Joins the total price and the settle button's text, e.g. "¥124 去结算(1)" for one checked line
     * of 2 pieces at ¥62.
     */
    private String total() {
        return shown(home, R.id.all_price) + " " + shown(home, R.id.submit_btn);
    }

    /**
     * Count on the user's cart line for that SKU, or 0 once no line holds it; locked on the store
     * because the server thread writes the same JSON.
     */
    private static int count(JsonObject u, int sku) {
        synchronized (store()) {
            JsonObject line = Store.find(Store.arr(u, "cart"), "sku", String.valueOf(sku));
            return line == null ? 0 : Store.num(line, "count");
        }
    }

    /**
     * Seeds three lines and adds a SKU of commodity 105 from the details screen, then checks that
     * the cart groups the four lines under three shops and settles two of them.
     */
    @Test
    public void addedInDetailsShownByShopAndSettled() {
        newUser(new int[]{101, 1013, 2}, new int[]{106, 1061, 1}, new int[]{114, 1141, 1});
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        DetailsActivity details = DetailsJobsTest.details(105, null);
        details.findViewById(R.id.add_cart).performClick();
        click(DetailsJobsTest.pop(), "02");
        DetailsJobsTest.pop().findViewById(R.id.ok).performClick();
        waitFor(() -> "已加入购物车".equals(toast()));
        // The details' cart button brings the home screen back on its cart tab.
        details.findViewById(R.id.shopping_cart).performClick();
        // The home activity is already running, so the intent started by the details screen is
        // delivered to it as a new intent rather than as a fresh launch.
        controller.newIntent(nextStarted(details));

        ShoppCartFragment cart = home.shoppCartFragment;
        // Four lines in three shop groups, so two of the lines share a shop.
        waitFor(() -> cart.list.size() == 3);
        assertEquals("潮流服饰店", cart.list.get(0).getStoreName());
        assertEquals("星光自营店", cart.list.get(1).getStoreName());
        assertEquals("美妆小铺", cart.list.get(2).getStoreName());
        assertEquals("¥62.00", ((TextView) row("纯棉圆领T恤").findViewById(R.id.commodity_price)).getText().toString());
        assertNotNull(row("旧款帆布包"));

        tap("丝绒口红", R.id.checkbox_shopp);
        tap("纯棉圆领T恤", R.id.checkbox_shopp);
        // ¥253 = 2 × ¥62 for the T-shirt line plus ¥129 for the other checked line; the bracket
        // counts checked lines (2), not pieces (3).
        assertEquals("¥253 去结算(2)", total());
        // the headline label covers no part of the settle button
        Rect label = new Rect(), settle = new Rect();
        home.findViewById(R.id.juyi_title).getGlobalVisibleRect(label);
        home.findViewById(R.id.submit_btn).getGlobalVisibleRect(settle);
        // An empty rect means the label is not on screen at all, which also fails the check.
        assertFalse(label.isEmpty() || Rect.intersects(label, settle));
        home.findViewById(R.id.submit_btn).performClick();
        Intent order = nextStarted(home);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // Cart settlement passes type "1" (buy now passes "0"), and params holds one entry per
        // checked line with its shop, SKU and count.
        assertEquals("1", order.getStringExtra("type"));
        assertEquals("[{\"storeId\":2,\"skuId\":1013,\"num\":2},{\"storeId\":3,\"skuId\":1052,\"num\":1}]", order.getStringExtra("params"));
    }

    @Test
    public void selectionTotalsAndCountChange() {
        JsonObject u = newUser(new int[]{101, 1013, 2}, new int[]{106, 1061, 1}, new int[]{102, 1021, 1});
        openCart();
        assertEquals("¥0 去结算(0)", total());
        tap("纯棉圆领T恤", R.id.checkbox_shopp);
        // 2 pieces × ¥62 = ¥124.
        assertEquals("¥124 去结算(1)", total());
        tap("星光自营店", R.id.checkbox_store);
        // Checking the shop header checks its line, adding ¥89 (213 − 124).
        assertEquals("¥213 去结算(2)", total());
        home.findViewById(R.id.all_check).performClick();
        // Select all adds the third line at ¥139 (352 − 213).
        assertEquals("¥352 去结算(3)", total());
        tap("连帽卫衣", R.id.checkbox_shopp);
        // Unchecking that line takes its ¥139 off again.
        assertEquals("¥213 去结算(2)", total());

        // One piece less of the checked line, while the shop is edited; done sends the counts.
        tap("潮流服饰店", R.id.edit);
        tap("黑色,M", R.id.minus);
        assertEquals("1", ((TextView) row("黑色,M").findViewById(R.id.txt_show)).getText().toString());
        // The checked line drops to 1 piece, so the shown total falls by ¥62 at once, before
        // anything reaches the server.
        assertEquals("¥151 去结算(2)", total());
        click(list(), "完成");
        // The store changes only after the done text is tapped; the wait covers the server round
        // trip.
        waitFor(() -> count(u, 1013) == 1);
    }

    /**
     * The cart's plus stops at the SKU's stock, and the server refuses a count above stock but
     * accepts moving the line to another SKU.
     */
    @Test
    public void countAboveStockRefused() throws Exception {
        JsonObject u = newUser(new int[]{101, 1014, 8});
        openCart();
        tap("潮流服饰店", R.id.edit);
        // The line already holds 8, the SKU's full stock, so plus leaves it at 8.
        tap("黑色,L", R.id.plus);
        assertEquals("8", ((TextView) row("黑色,L").findViewById(R.id.txt_show)).getText().toString());

        String token = Store.str(u, "token");
        // shoppingCartId 1 is the user's only line, because newUser numbers lines from 1.
        JsonObject answer = post(token, "updateShoppingCartCommodity", "commodityInfo", "[{\"shoppingCartId\":1,\"skuId\":1014,\"count\":9}]");
        assertEquals(-1, answer.get("status").getAsInt());
        assertEquals("纯棉圆领T恤库存不足，仅剩8件", answer.get("msg").getAsString());
        // Same line, other SKU: the update is accepted and the line now carries sku 1013 with 9
        // pieces, so 1014 reads 0.
        answer = post(token, "updateShoppingCartCommodity", "commodityInfo", "[{\"shoppingCartId\":1,\"skuId\":1013,\"count\":9}]");
        assertEquals(0, answer.get("status").getAsInt());
        assertEquals(0, count(u, 1014));
        assertEquals(9, count(u, 1013));
    }

    @Test
    public void deleteAndMoveToCollection() {
        JsonObject u = newUser(new int[]{101, 1011, 1}, new int[]{104, 1041, 1}, new int[]{108, 1081, 1});
        ShoppCartFragment cart = openCart();
        tap("美妆小铺", R.id.edit);
        tap("50g", R.id.delete_commodity);
        // Deleting the shop's only line drops its group, so three groups become two.
        waitFor(() -> cart.list.size() == 2 && text(list(), "保湿面霜50g") == null);
        assertEquals(0, count(u, 1041));

        // Edit-all mode, in which checked lines can be moved to the collection.
        home.findViewById(R.id.edit_txt).performClick();
        tap("白色", R.id.checkbox_shopp);
        home.findViewById(R.id.remove_collect).performClick();
        waitFor(() -> "已移入收藏夹".equals(toast()) && cart.list.size() == 1);
        assertEquals(0, count(u, 1081));
        // The unchecked line stays in the cart.
        assertEquals(1, count(u, 1011));
        // the refreshed cart is out of edit mode
        assertEquals("编辑全部", ((TextView) home.findViewById(R.id.edit_txt)).getText().toString());
        synchronized (store()) {
            assertTrue(Store.arr(u, "collects").contains(new JsonPrimitive(108)));
        }
    }

    @Test
    public void takeShopCouponFromCart() {
        JsonObject u = newUser(new int[]{106, 1061, 1});
        openCart();
        tap("星光自营店", R.id.get_coupon);
        waitFor(() -> PopWindowUtils.getPopWindow() != null && PopWindowUtils.getPopWindow().isShowing()
                && text(PopWindowUtils.getPopWindow().getContentView(), "30元") != null);
        // Climbs from the label to the first ancestor that holds a get_coupon button, which is the
        // entry for that coupon.
        View coupon = text(PopWindowUtils.getPopWindow().getContentView(), "30元");
        while (coupon.findViewById(R.id.get_coupon) == null) coupon = (View) coupon.getParent();
        coupon.findViewById(R.id.get_coupon).performClick();
        waitFor(() -> "领取成功".equals(toast()));
        synchronized (store()) {
            assertNotNull(Store.find(Store.arr(u, "coupons"), "coupon", "2"));
        }
    }

    /** Posts a form to the stand-in server as the user, as the app does; the JSON answer. */
    static JsonObject post(String token, String endpoint, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields alternate name and value; an odd count throws on the missing last value.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // The token header is what ties the request to the user newUser created.
        Request request = new Request.Builder().url(TestMyApplication.server.baseUrl() + endpoint).header("token", token).post(form.build()).build();
        // Runs synchronously on the test thread; a body that is not a JSON object throws.
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }
}
