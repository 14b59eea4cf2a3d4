/*
 * Tests the commodity details screen and supplies static helpers that CartJobsTest also imports:
 * store access, user seeding with login, view lookup by text, toast text, and click-and-settle.
 * Tests build the server state they need, start activities through ShopTest's start, and check
 * both the rendered views and the store JSON. Every store read or write locks on the store,
 * because the server thread shares it. Commodities whose stock or evaluations a test changes are
 * deep-copied by copyOf under fresh ids and taken out again by removeCopies, so other tests keep
 * seeing the shared data. Pop-ups are reached through the window PopWindowUtils holds.
 */
package com.alsavo;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.model.Evaluate;
import com.alsavo.ui.activity.AllEvaluationActivity;
import com.alsavo.ui.activity.ConfirmOrderActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.PhotoViewActivity;
import com.alsavo.utils.PopWindowUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commodity details: open, SKU pop-up, cart, buy now, collect, activities, evaluations. */
public class DetailsJobsTest extends ShopTest {

    // ---- helpers shared with the cart and shop tests ----

    public static Store store() {
        // The server's store JSON; callers also synchronize on this same object.
        return TestMyApplication.server.store;
    }

    /** A new user of the server, logged in on the app; cart lines as {commodity, sku, count}. */
    public static JsonObject newUser(int[]... cart) {
        // The whole user is built under the store's lock, so nextId and the final add see no other
        // user created in between.
        Store st = store();
        synchronized (st) {
            JsonObject u = new JsonObject();
            int id = Store.nextId(st.arr("users"));
            u.addProperty("id", id);
            // Phone and token are derived from the id, e.g. id 5 gives phone 13700001005 and token
            // jobs-token-5, so each user gets distinct ones.
            u.addProperty("phone", "1370000" + (1000 + id));
            u.addProperty("nickname", "用户" + id);
            u.addProperty("token", "jobs-token-" + id);
            JsonArray lines = new JsonArray();
            for (int[] l : cart) {
                JsonObject line = new JsonObject();
                // Line ids run 1, 2, 3 in argument order; the cart test's raw update relies on a
                // single line being 1.
                line.addProperty("id", lines.size() + 1);
                line.addProperty("commodity", l[0]);
                line.addProperty("sku", l[1]);
                line.addProperty("count", l[2]);
                lines.add(line);
            }
            u.add("cart", lines);
            st.arr("users").add(u);
            // Logs the app in with the new token, so later screens and requests act as this user.
            loginAs(Store.str(u, "token"), Store.str(u, "phone"));
            return u;
        }
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView text(View root, String text) {
        // Preorder depth-first search: the node itself is checked first, then its children in
        // order, so the earliest match in layout order wins. The text must match exactly and the
        // view must be shown, which excludes hidden views.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static String toast() {
        // The latest toast's text; an earlier toast's text stays until a new one shows, so callers
        // wait for one specific text.
        return ShadowToast.getTextOfLatestToast();
    }

    public static void click(View root, String text) {
        // Waits for the label to be shown before clicking, then runs the click's main-thread work.
        waitFor(() -> text(root, text) != null);
        text(root, text).performClick();
        waitFor(() -> true);
    }

    public static DetailsActivity details(int commodityId, String timeId) {
        // timeId may be null; the limit-time test passes a session id instead.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("commodityId", commodityId).putExtra("timeId", timeId);
        DetailsActivity a = start(DetailsActivity.class, i);
        // The name view can be absent until the screen's content is set, hence the null check
        // before its text is read.
        waitFor(() -> ((TextView) a.findViewById(R.id.commodity_name)) != null && ((TextView) a.findViewById(R.id.commodity_name)).getText().length() > 0);
        return a;
    }

    public static View pop() {
        // Content of the window PopWindowUtils holds; callers first wait for it to be shown.
        return PopWindowUtils.getPopWindow().getContentView();
    }

    /** The pop-up's plus button, scrolled to under the properties. */
    private static View plus() {
        RecyclerView rv = pop().findViewById(R.id.recyclerView);
        // The plus button sits in the last item of the pop-up's list, so the list is scrolled
        // there and the item is waited for before the lookup.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> pop().findViewById(R.id.plus_txt) != null);
        return pop().findViewById(R.id.plus_txt);
    }

    public static String shown(View root, int id) {
        // Throws when the id is absent or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String shown(android.app.Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /**
     * Commodities added by copyOf during the current test; removeCopies takes them out of the
     * store.
     */
    private final List<JsonObject> copies = new ArrayList<>();

    /**
     * The test's own copy of a commodity, under new ids no other test knows, its SKUs' stock as given:
     * the shared one's stock and evaluations change with other tests. Removed after the test.
     */
    private JsonObject copyOf(int commodityId, int... stocks) {
        synchronized (store()) {
            // Starts from the highest SKU id across all commodities, so the copy's SKUs get ids
            // above every existing one; if the highest were 1141, they would get 1142, 1143 and so
            // on.
            int skuId = 0;
            for (JsonObject c : store().list("commodities")) {
                for (JsonObject sku : Store.objects(Store.arr(c, "skus"))) skuId = Math.max(skuId, Store.num(sku, "id"));
            }
            // Deep copy, so changing ids and stock on the copy leaves the shared commodity
            // untouched.
            JsonObject c = store().commodity(commodityId).deepCopy();
            c.addProperty("id", Store.nextId(store().arr("commodities")));
            List<JsonObject> skus = Store.objects(Store.arr(c, "skus"));
            for (int i = 0; i < skus.size(); i++) {
                skus.get(i).addProperty("id", ++skuId);
                // SKUs beyond the given stocks keep the copied stock.
                if (i < stocks.length) skus.get(i).addProperty("stock", stocks[i]);
            }
            store().arr("commodities").add(c);
            copies.add(c);
            return c;
        }
    }

    @After
    public void removeCopies() {
        synchronized (store()) {
            for (JsonObject c : copies) {
                store().arr("commodities").remove(c);
                for (JsonObject e : store().list("evaluations")) {
                    if (Store.num(e, "commodity") == Store.num(c, "id")) store().arr("evaluations").remove(e);
                }
            }
        }
    }

    // ---- jobs ----

    @Test
    public void viewLinkOpensDetailsWithShopAndEvaluations() {
        JsonObject u = newUser();
        StartActivity startScreen = start(StartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("shop://open?page=1&id=107")).setClass(RuntimeEnvironment.getApplication(), StartActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent link = nextStarted(startScreen);
        assertEquals(DetailsActivity.class.getName(), link.getComponent().getClassName());

        DetailsActivity a = start(DetailsActivity.class, link);
        waitFor(() -> shown(a, R.id.commodity_name).length() > 0);
        assertEquals("黄油曲奇", shown(a, R.id.commodity_name));
        assertEquals("¥25.00", shown(a, R.id.storePrice));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Scrolls to the shop and evaluation section so those views get bound.
        rv.scrollToPosition(2);
        waitFor(() -> a.findViewById(R.id.store_name) != null && a.findViewById(R.id.evaluateTotal) != null);
        assertEquals("星光自营店", shown(a, R.id.store_name));
        assertEquals("商品评价（1）", shown(a, R.id.evaluateTotal));
        assertEquals("很好吃，包装完好。", shown(a, R.id.content));
        synchronized (store()) {
            // Opening the details puts the commodity at the head of the user's history.
            assertEquals(107, Store.arr(u, "history").get(0).getAsInt());
        }
        a.findViewById(R.id.shop).performClick();
        // The shop button starts a screen for the commodity's shop, id 1.
        assertEquals("1", nextStarted(a).getStringExtra("shopId"));
    }

    @Test
    public void skuFollowsChosenPropertiesAndGoesToCart() throws InterruptedException {
        JsonObject u = newUser();
        JsonObject c = copyOf(101, 30, 0, 12, 8); // 白色,M 白色,L 黑色,M 黑色,L
        DetailsActivity a = details(Store.num(c, "id"), null);
        a.findViewById(R.id.buy_it_now).performClick();
        waitFor(() -> pop().isShown());
        assertEquals("请选择：颜色 尺码 ", shown(pop(), R.id.selected_info));
        assertEquals("¥59.00", shown(pop(), R.id.commodity_price));
        // With nothing chosen the pop-up shows the stock of all SKUs summed: 30 + 0 + 12 + 8 = 50.
        assertEquals("库存50件", shown(pop(), R.id.repertory));

        click(pop(), "黑色");
        assertEquals("请选择：尺码 ", shown(pop(), R.id.selected_info));
        // Confirming while a property is still open is refused with the same prompt, shown as a
        // toast.
        pop().findViewById(R.id.ok).performClick();
        waitFor(() -> "请选择：尺码 ".equals(toast()));

        click(pop(), "L");
        assertEquals("已选：黑色,L", shown(pop(), R.id.selected_info));
        assertEquals("¥62", shown(pop(), R.id.commodity_price));
        // With both properties chosen the 黑色,L SKU applies, with its own price and its stock of 8.
        assertEquals("库存8件", shown(pop(), R.id.repertory));
        click(pop(), "黑色");
        // Tapping a chosen value again clears it, so the colour prompt and the summed stock come
        // back.
        assertEquals("请选择：颜色 ", shown(pop(), R.id.selected_info));
        assertEquals("库存50件", shown(pop(), R.id.repertory));
        click(pop(), "黑色");
        pop().findViewById(R.id.back_img).performClick();

        // The choice stays when the pop-up opens again to add to the cart.
        a.findViewById(R.id.add_cart).performClick();
        waitFor(() -> pop().isShown());
        assertEquals("已选：黑色,L", shown(pop(), R.id.selected_info));
        plus().performClick();
        plus().performClick();
        // The count starts at 1, and two taps make 3.
        assertEquals("3", shown(pop(), R.id.number));
        pop().findViewById(R.id.ok).performClick();
        waitFor(() -> "已加入购物车".equals(toast()));
        synchronized (store()) {
            JsonObject line = Store.objects(Store.arr(u, "cart")).get(0);
            // The cart line points at the copy's 黑色,L SKU, looked up by spec because copyOf
            // assigned its id.
            assertEquals(Store.num(Store.find(Store.arr(c, "skus"), "spec", "黑色,L"), "id"), Store.num(line, "sku"));
            assertEquals(3, Store.num(line, "count"));
        }

        // 3 in the cart and 8 more: above the SKU's stock of 8 (the button takes one tap a second).
        Thread.sleep(1000);
        a.findViewById(R.id.add_cart).performClick();
        waitFor(() -> pop().isShown());
        for (int i = 0; i < 5; i++) plus().performClick();
        // The pop-up reopens at the previous count of 3, so five taps reach 8.
        assertEquals("8", shown(pop(), R.id.number));
        pop().findViewById(R.id.ok).performClick();
        // 3 + 8 = 11 is above the stock of 8, so the add is refused and the line keeps 3.
        waitFor(() -> "库存不足，仅剩8件".equals(toast()));
        synchronized (store()) {
            assertEquals(3, Store.num(Store.objects(Store.arr(u, "cart")).get(0), "count"));
        }
    }

    @Test
    public void buyNowWithinTheLimit() {
        JsonObject u = newUser();
        DetailsActivity a = details(103, null);
        a.findViewById(R.id.buy_it_now).performClick();
        waitFor(() -> pop().isShown());
        click(pop(), "41");
        pop().findViewById(R.id.ok).performClick();
        // Waits until the order screen has been started, since the click does not start it at
        // once.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = nextStarted(a);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buy now passes type "0" and the commodity id, and no activity id outside an activity.
        assertEquals("0", order.getStringExtra("type"));
        assertEquals("103", order.getStringExtra("commodityId"));
        assertEquals("[{\"storeId\":2,\"skuId\":1032,\"num\":1}]", order.getStringExtra("params"));
        assertNull(order.getStringExtra("activityId"));

        // With 2 bought, the limit of 2 is used up.
        synchronized (store()) {
            // Writes a past order of 2 pieces of commodity 103 for this user straight into the
            // store, bypassing the app.
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.nextId(store().arr("orders")));
            o.addProperty("user", Store.num(u, "id"));
            o.addProperty("status", 3);
            JsonObject line = new JsonObject();
            line.addProperty("commodity", 103);
            line.addProperty("count", 2);
            JsonArray lines = new JsonArray();
            lines.add(line);
            o.add("lines", lines);
            store().arr("orders").add(o);
        }
        DetailsActivity again = details(103, null);
        // With the limit used up, opening the details again shows the limit notice.
        assertTrue(again.findViewById(R.id.error_commodity).isShown());
        assertEquals("商品限购", shown(again, R.id.error_commodity));
    }

    @Test
    public void collectAndUncollect() {
        JsonObject u = newUser();
        DetailsActivity a = details(108, null);
        CheckBox collect = a.findViewById(R.id.collect_checkbox);
        assertFalse(collect.isChecked());
        collect.performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        synchronized (store()) {
            assertTrue(Store.arr(u, "collects").contains(new JsonPrimitive(108)));
        }
        collect.performClick();
        waitFor(() -> "已取消收藏".equals(toast()));
        synchronized (store()) {
            assertFalse(Store.arr(u, "collects").contains(new JsonPrimitive(108)));
        }
        // A fresh details screen reads the collect state back, so its box starts unchecked.
        assertFalse(details(108, null).<CheckBox>findViewById(R.id.collect_checkbox).isChecked());
    }

    @Test
    public void limitTimeAndGroupBuy() {
        newUser();
        // Session 2 runs: 18 of 40 sold, the spike price.
        DetailsActivity limit = details(101, "2");
        // Waits for the button's text to switch to the activity form before reading it.
        waitFor(() -> shown(limit, R.id.add_cart).startsWith("秒杀"));
        assertEquals("秒杀18/40", shown(limit, R.id.add_cart));
        assertEquals("¥39.00", shown(limit, R.id.storePrice));
        assertEquals("当前活动：限时秒杀 正在抢购", shown(limit, R.id.activity_name));

        // The running group buy: 1 of 3 joined, the group price; the button buys at once.
        DetailsActivity group = details(102, null);
        waitFor(() -> shown(group, R.id.add_cart).startsWith("团购"));
        assertEquals("团购1/3", shown(group, R.id.add_cart));
        group.findViewById(R.id.add_cart).performClick();
        waitFor(() -> pop().isShown());
        click(pop(), "藏青");
        assertEquals("¥109", shown(pop(), R.id.commodity_price));
        pop().findViewById(R.id.ok).performClick();
        // In a group buy the confirm goes straight to the order screen, with activity id 41 and
        // its type.
        Intent order = nextStarted(group);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("41", order.getStringExtra("activityId"));
        assertEquals("backActivityType3", order.getStringExtra("activityType"));
        assertEquals("[{\"storeId\":2,\"skuId\":1022,\"num\":1}]", order.getStringExtra("params"));
    }

    @Test
    public void allEvaluationsPagedAndPhotoViewer() {
        JsonObject u = newUser();
        // The evaluations go on a copy, so the shared commodity's evaluation count stays as other
        // tests expect.
        int id = Store.num(copyOf(112), "id");
        synchronized (store()) {
            // Twelve evaluations whose times increase with i; only the last one carries three
            // images.
            for (int i = 1; i <= 12; i++) {
                JsonObject e = new JsonObject();
                e.addProperty("id", Store.nextId(store().arr("evaluations")));
                e.addProperty("commodity", id);
                e.addProperty("user", Store.num(u, "id"));
                e.addProperty("content", "评价" + i);
                e.addProperty("time", String.format("2026-01-%02d 10:00:00", i));
                JsonArray imgs = new JsonArray();
                if (i == 12) for (String img : new String[]{"img/e1.png", "img/e2.png", "img/e3.png"}) imgs.add(img);
                e.add("images", imgs);
                store().arr("evaluations").add(e);
            }
        }
        DetailsActivity a = details(id, null);
        ((RecyclerView) a.findViewById(R.id.recyclerView)).scrollToPosition(1);
        waitFor(() -> a.findViewById(R.id.all_evaluation) != null);
        assertEquals("商品评价（12）", shown(a, R.id.evaluateTotal));
        a.findViewById(R.id.all_evaluation).performClick();
        Intent all = nextStarted(a);
        assertEquals(id, all.getIntExtra("commodityId", 0));

        AllEvaluationActivity list = start(AllEvaluationActivity.class, all);
        ListView lv = list.findViewById(R.id.listView);
        // The first page holds 10, newest first, so evaluation 12 leads.
        waitFor(() -> lv.getAdapter().getCount() == 10);
        assertEquals("评价12", ((Evaluate) lv.getAdapter().getItem(0)).getEvaluateContent());
        // Selecting the last loaded row puts the list at its end, where pulling up loads the next
        // page.
        lv.setSelection(9);
        waitFor(() -> true);
        pullUp(list.findViewById(R.id.smart_refresh_layout));
        // The remaining 2 arrive, with the oldest last.
        waitFor(() -> lv.getAdapter().getCount() == 12);
        assertEquals("评价1", ((Evaluate) lv.getAdapter().getItem(11)).getEvaluateContent());

        lv.setSelection(0);
        // Row 0 is evaluation 12, the only one with images, and its second image is clicked.
        waitFor(() -> lv.getChildAt(0) != null && lv.getChildAt(0).findViewById(R.id.img) != null);
        ((ViewGroup) lv.getChildAt(0).findViewById(R.id.img_recy)).getChildAt(1).findViewById(R.id.img).performClick();
        Intent photo = nextStarted(list);
        // All image paths travel as one comma-joined extra; the viewer shows the clicked one as 2
        // of 3.
        assertEquals("img/e1.png,img/e2.png,img/e3.png", photo.getStringExtra("url"));
        PhotoViewActivity viewer = start(PhotoViewActivity.class, photo);
        assertEquals("2/3", shown(viewer, R.id.index_txt));
    }

    /** A finger drag upwards over the layout, as a user pulls to load more. */
    static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        // Down at 80% of the height, ten moves of 60 px upward at 10 ms steps, then up 600 px
        // above the start at 120 ms; the 300 ms idle lets the load begin.
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
