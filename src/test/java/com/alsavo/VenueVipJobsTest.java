/*
 * Checks the VIP screen against a user built in the Store with 120 points, one paid order and one
 * sign-in day. The header shows the nickname and grade. The star-value tab shows the shopping
 * score, liveness and last time derived from that order and day. The star-note tab exchanges
 * points for coupons, and the coupon centre then lists the coupon. The note tab's fragment is
 * found through the support fragment manager after the radio group switches tabs.
 */
package com.alsavo;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.alsavo.ui.activity.CouponCenterActivity;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.ui.fragment.StarNoteFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;

/** The VIP screen: the member's head, star value and star notes exchanged for coupons. */
public class VenueVipJobsTest extends VenueTest {

    @Test
    public void vip() {
        Store st = TestMyApplication.server.store;
        JsonObject u = newUser("13900001406", 120);
        synchronized (st) {
            // one paid order of 118 yuan (11 points) and one sign-in day (5 points)
            JsonObject o = JsonParser.parseString("{\"shop\": 2, \"status\": 3, \"created\": \"2026-01-02 10:00:00\", \"paid\": \"2026-01-02 10:00:00\","
                    + " \"lines\": [{\"id\": 1, \"commodity\": 101, \"sku\": 1011, \"count\": 2, \"price\": 59}]}").getAsJsonObject();
            // The order gets a fresh id and the new user's id, so it counts toward this user's
            // values.
            o.addProperty("id", Store.nextId(st.arr("orders")));
            o.addProperty("user", u.get("id").getAsInt());
            st.arr("orders").add(o);
            JsonArray days = new JsonArray();
            days.add("2026-01-01");
            // signDays is set on the user object the Store already holds, so the server sees it
            // without a new row.
            u.add("signDays", days);
        }
        VIPActivity a = open(VIPActivity.class, null);
        // 1406 comes from the last four digits of the phone, set in newUser.
        until(() -> a.findViewById(R.id.nickname) != null && "用户1406".equals(text(a, R.id.nickname)));
        assertEquals("普通会员", text(a, R.id.gradeName));

        RadioGroup tabs = a.findViewById(R.id.foot_radioGroup);
        tabs.check(R.id.star_value);
        // The star-value content loads after the tab switch, so both the view and its value are
        // waited on.
        until(() -> a.findViewById(R.id.shopping_score) != null && "11".equals(text(a, R.id.shopping_score)));
        assertEquals("5", text(a, R.id.liveness));
        // The last time shown is the order's paid timestamp.
        assertEquals("2026-01-02 10:00:00", text(a, R.id.lastTime));

        tabs.check(R.id.star_note);
        // noteTab waits for the StarNoteFragment's view, which exists only once the tab switch has
        // taken effect.
        View notes = noteTab(a);
        RecyclerView list = notes.findViewById(R.id.recyclerView);
        // Three coupon offers are listed.
        until(() -> list.getChildCount() == 3);
        assertEquals("120", text(notes, R.id.star_note));
        // 100 points for the 15 yuan coupon: it joins the user's coupons and the points drop
        assertEquals("100积分兑换", text(list.getChildAt(1), R.id.integral));
        list.getChildAt(1).findViewById(R.id.exchande).performClick();
        // 120 - 100 leaves 20, shown once the exchange's answer returns.
        until(() -> "20".equals(text(notes, R.id.star_note)));
        assertEquals("兑换成功，已放入您的优惠券", ShadowToast.getTextOfLatestToast());
        // 50 points are more than the 20 left: refused, nothing changes
        list.getChildAt(0).findViewById(R.id.exchande).performClick();
        until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The user object in the Store keeps 20 points, so the refused exchange took nothing.
        assertEquals(20, u.get("integral").getAsInt());

        CouponCenterActivity coupons = open(CouponCenterActivity.class, null);
        RecyclerView mine = coupons.findViewById(R.id.recyclerView);
        // Only the one coupon that was exchanged is in the user's list.
        until(() -> mine.getChildCount() == 1);
        assertEquals("满99减15", text(mine.getChildAt(0), R.id.title));
    }

    private static View noteTab(VIPActivity a) {
        // note is called again on every poll, because the fragment may not have been added yet.
        until(() -> note(a) != null && note(a).getView() != null);
        return note(a).getView();
    }

    private static Fragment note(VIPActivity a) {
        // Returns the first StarNoteFragment among the manager's fragments, or null if there is
        // none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof StarNoteFragment) return f;
        return null;
    }
}
