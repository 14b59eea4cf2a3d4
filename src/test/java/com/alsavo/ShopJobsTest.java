/*
 * Drives ShopActivity against the in-process server. openShop starts the screen for a shop id and
 * waits until the shop's name arrives. tab selects a ViewPager page and keeps pumping the main
 * looper until that tab's fragment shows a given text. Each test then reads the fragment's list or
 * clicks its views, and checks either the next started intent or the server's Store records,
 * reading the records under the store's lock. The shop field is set only by openShop, so openShop
 * must run before tab or fragment.
 */
package com.alsavo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.ui.fragment.ShopCommodityFragment;
import com.alsavo.ui.fragment.ShopCouponFragment;
import com.alsavo.ui.fragment.ShopHomeFragment;
import com.alsavo.ui.fragment.ShopNewFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.Store;

import static com.alsavo.DetailsJobsTest.newUser;
import static com.alsavo.DetailsJobsTest.shown;
import static com.alsavo.DetailsJobsTest.store;
import static com.alsavo.DetailsJobsTest.text;
import static com.alsavo.DetailsJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shop screen: its four tabs, following it and taking its coupons. */
public class ShopJobsTest extends ShopTest {

    /**
     * The screen under test; null until openShop runs, and both tab and fragment dereference it.
     */
    private ShopActivity shop;

    private void openShop(String id) {
        shop = start(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shopId", id));
        // A non-empty shop name means the shop's data came back from the server and was posted to
        // the main thread.
        waitFor(() -> shown(shop, R.id.shop_name).length() > 0);
    }

    /** The tab's fragment after selecting the tab, once its view shows the text. */
    private <T extends Fragment> T tab(int index, Class<T> type, String text) {
        ((ViewPager) shop.findViewById(R.id.viewPager)).setCurrentItem(index);
        // Returns false until a fragment of the requested type is added and has a view, so a page
        // the ViewPager has not built yet just takes another looper pass.
        waitFor(() -> {
            T f = fragment(type);
            if (f == null || f.getView() == null) return false;
            RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
            if (text(f.getView(), text) != null) return true;
            // When the text is not shown yet, this scrolls to the last row so rows further down
            // get bound, and the text can match on a later pass.
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return false;
        });
        return fragment(type);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first added fragment of the type, or null when the manager holds none.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * The names keep the list's order, so comparing the toString output checks the order as well
     * as the content.
     */
    private static List<String> names(List<Commodity> list) {
        List<String> out = new ArrayList<>();
        for (Commodity c : list) out.add(c.getGoodsName());
        return out;
    }

    @Test
    public void fourTabs() {
        newUser();
        openShop("2");
        assertEquals("潮流服饰店", shown(shop, R.id.shop_name));
        assertNotNull(tab(0, ShopHomeFragment.class, "连帽卫衣"));

        // Goods by sales first, then by price going up.
        ShopCommodityFragment goods = tab(1, ShopCommodityFragment.class, "轻便跑步鞋");
        assertEquals("[纯棉圆领T恤, 连帽卫衣, 轻便跑步鞋, 定制照片T恤]", names(goods.mList).toString());
        // The click re-sorts by price through a server answer. The wait checks the size and the
        // first two names because an assertion made at once could still see the previous order.
        goods.getView().findViewById(R.id.price).performClick();
        waitFor(() -> goods.mList.size() == 4 && "纯棉圆领T恤".equals(goods.mList.get(0).getGoodsName()) && "定制照片T恤".equals(goods.mList.get(1).getGoodsName()));
        assertEquals("[纯棉圆领T恤, 定制照片T恤, 连帽卫衣, 轻便跑步鞋]", names(goods.mList).toString());

        ShopNewFragment fresh = tab(2, ShopNewFragment.class, "纯棉圆领T恤");
        // The text view itself has no click listener, so the walk climbs parents up to the first
        // view that has one: the row that opens the details.
        View item = text(fresh.getView(), "纯棉圆领T恤");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        Intent details = nextStarted(shop);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id travels as an int extra; with the default of 0, a missing extra would fail here.
        assertEquals(101, details.getIntExtra("commodityId", 0));

        assertNotNull(tab(3, ShopCouponFragment.class, "满99减15"));
    }

    @Test
    public void followAndUnfollow() {
        // The returned record is the one the server updates, so the follow state is read back from
        // it under the store's lock.
        JsonObject u = newUser();
        openShop("3");
        CheckBox follow = shop.findViewById(R.id.check);
        assertFalse(follow.isChecked());
        follow.performClick();
        // Waiting for the toast ensures the server has answered before the store is read.
        waitFor(() -> "关注成功".equals(toast()));
        synchronized (store()) {
            assertTrue(Store.arr(u, "shopCollects").contains(new JsonPrimitive(3)));
        }
        follow.performClick();
        waitFor(() -> "已取消关注".equals(toast()));
        synchronized (store()) {
            assertFalse(Store.arr(u, "shopCollects").contains(new JsonPrimitive(3)));
        }
    }

    @Test
    public void takeCouponTwice() {
        JsonObject u = newUser();
        openShop("2");
        int taken;
        synchronized (store()) {
            // The count is read before clicking, so the later check is relative to whatever
            // earlier tests left in the store.
            taken = Store.num(store().byId("coupons", 3), "taken");
        }
        ShopCouponFragment coupons = tab(3, ShopCouponFragment.class, "满99减15");
        View get = coupons.getView().findViewById(R.id.get_coupon);
        get.performClick();
        waitFor(() -> "领取成功".equals(toast()));
        // A second take must change nothing: the user ends with exactly one coupon and the count
        // rises by one only.
        get.performClick();
        waitFor(() -> "您已领取过该优惠券".equals(toast()));
        synchronized (store()) {
            assertEquals(1, Store.arr(u, "coupons").size());
            assertEquals(taken + 1, Store.num(store().byId("coupons", 3), "taken"));
        }
    }
}
