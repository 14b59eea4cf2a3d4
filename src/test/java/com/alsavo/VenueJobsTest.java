/*
 * Drives the venue screens end to end under Robolectric against the test server's Store. Each test
 * logs in a fresh user through newUser, opens a screen with open, and polls with until while the
 * main looper advances. Assertions check both what the views show and what the Store holds
 * afterwards, such as the smsReminds and customs arrays. Pop-up content is read through
 * PopWindowUtils.getPopWindow after the click that opens it. Screens a tap would launch are
 * checked through nextStarted and are opened explicitly only when the test goes on with them.
 */
package com.alsavo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.ui.activity.ConfirmOrderActivity;
import com.alsavo.ui.activity.CrowdFuntingListActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.DetailsCrowdFuntingActivity;
import com.alsavo.ui.activity.DetailsMyCustomActivity;
import com.alsavo.ui.activity.FaceActivity;
import com.alsavo.ui.activity.GroupSeetingPlaceActivity;
import com.alsavo.ui.activity.LimitSeetingPlaceActivity;
import com.alsavo.ui.activity.MyCustomsActivity;
import com.alsavo.utils.PopWindowUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Venues: limit-time sales, group buys, crowdfunding, customs and the face match. */
public class VenueJobsTest extends VenueTest {

    @Test
    public void limitSessions() {
        // The shared Store is held so the reminder count can be compared before and after the
        // second request.
        Store st = TestMyApplication.server.store;
        newUser("13900001401", 0);
        LimitSeetingPlaceActivity a = open(LimitSeetingPlaceActivity.class, null);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The pager adapter is filled only after the sessions load, so the test waits for it;
        // exactly two pages pins the data to one running session and one coming session.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // the running session is the first tab and the chosen one; the coming one follows
        assertEquals(0, pager.getCurrentItem());
        android.support.design.widget.TabLayout tabs = a.findViewById(R.id.tablayout);
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(R.id.txt);
        // The tab shows the HH:mm slice of the session's start: characters 11 to 16 of a
        // "yyyy-MM-dd HH:mm:ss" string, so a start at "10:00:00" shows "10:00".
        assertEquals(Store.str(st.byId("limits", 2), "start").substring(11, 16), first.getText().toString());
        assertEquals("抢购中", text(tabs.getTabAt(0).getCustomView(), R.id.txt2));
        assertEquals("即将开始", text(tabs.getTabAt(1).getCustomView(), R.id.txt2));

        RecyclerView running = pageList(pager, 0);
        // Both conditions are needed: the item count arrives with the data, but a view holder for
        // position 1 exists only after a layout frame, which until lets run.
        until(() -> running.getAdapter().getItemCount() == 5 && running.findViewHolderForAdapterPosition(1) != null);
        View row = running.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("纯棉圆领T恤", text(row, R.id.good_name));
        assertEquals("立即抢购", text(row, R.id.immediately_get));

        pager.setCurrentItem(1);
        // pageList waits until the fragment for page 1 has a view before its list is read.
        RecyclerView coming = pageList(pager, 1);
        until(() -> coming.getAdapter().getItemCount() == 3 && coming.findViewHolderForAdapterPosition(1) != null);
        View remind = coming.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.immediately_get);
        assertEquals("提醒我", ((TextView) remind).getText().toString());

        // the screen's checks: a number is needed, and a +86 number must be a mobile number
        remind.performClick();
        // The pop-up's content view is fetched after the click that opens it, and it is fetched
        // again after each later click.
        View pop = PopWindowUtils.getPopWindow().getContentView();
        pop.findViewById(R.id.right_btn).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.ed_phome)).setText("12345");
        pop.findViewById(R.id.right_btn).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        remindMe(remind, "13900001401");
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("设置成功"));
        // The count is read only after the success toast, so it already includes the first
        // reminder.
        int reminders = st.arr("smsReminds").size();
        // a second reminder for the same commodity and phone: the server refuses it
        remindMe(remind, "13900001401");
        until(() -> "您已设置过该商品的提醒".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged count shows the refusal stored no duplicate row.
        assertEquals(reminders, st.arr("smsReminds").size());
    }

    @Test
    public void groupBuyVenue() {
        // The activity id is passed as a String extra.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GroupSeetingPlaceActivity.class).putExtra("activityId", "41");
        GroupSeetingPlaceActivity a = open(GroupSeetingPlaceActivity.class, in);
        ListView list = a.findViewById(R.id.listView);
        // getChildCount() > 1 makes sure row 1 is laid out, not just counted by the adapter.
        until(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 1);
        View row = list.getChildAt(1);
        assertEquals("每日坚果礼盒", text(row, R.id.good_name));
        assertEquals("69.00", text(row, R.id.spike_price));
        // The joined text shows the joined and the required number of people, here 2 of 3.
        assertEquals("已参2/3人", text(row, R.id.groupBuyedNum));
        row.findViewById(R.id.immediately_get).performClick();
        // nextStarted returns the intent the screen tried to start; nothing is launched, so only
        // its target and extras are checked.
        Intent next = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(106, next.getIntExtra("commodityId", 0));
    }

    @Test
    public void crowdfunding() {
        newUser("13900001402", 0);
        CrowdFuntingListActivity a = open(CrowdFuntingListActivity.class, null);
        RecyclerView outer = a.findViewById(R.id.recyclerView);
        // running projects in the first section, the coming one under "即将开始"
        RecyclerView running = section(outer, 1, 2);
        assertEquals("原创动画电影众筹", text(running.getChildAt(0), R.id.title_txt));
        assertEquals("独立乐队专辑众筹", text(running.getChildAt(1), R.id.title_txt));
        RecyclerView coming = section(outer, 2, 1);
        assertEquals("舞台剧巡演众筹", text(coming.getChildAt(0), R.id.title_txt));
        // Only the shape of the countdown is checked, a whole number of days then a whole number
        // of hours, because the values depend on the current time.
        assertTrue(text(coming.getChildAt(0), R.id.crowd_count).matches("距开始：\\d+天\\d+小时"));

        // a coming project can't be supported yet
        DetailsCrowdFuntingActivity soon = open(DetailsCrowdFuntingActivity.class, crowdIntent(303));
        TextView note = soon.findViewById(R.id.error_commodity);
        // The note fills in only after the details load, so a day unit in it marks the countdown
        // as rendered before the buy button's visibility is checked.
        until(() -> note.getText().toString().contains("天"));
        assertEquals(View.GONE, soon.findViewById(R.id.buy_it_now).getVisibility());

        // Tapping the first running project yields the details intent, which the test then opens
        // itself.
        running.getChildAt(0).findViewById(R.id.parent_layout).performClick();
        Intent details = nextStarted(a);
        assertEquals(301, details.getIntExtra("commodityId", 0));
        DetailsCrowdFuntingActivity d = open(DetailsCrowdFuntingActivity.class, details);
        View buy = d.findViewById(R.id.buy_it_now);
        // Both the view lookup and the name are waited on because the details layout fills in
        // after the request returns.
        until(() -> d.findViewById(R.id.commodity_name) != null && "原创动画电影众筹".equals(text(d, R.id.commodity_name)));
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        View pop = PopWindowUtils.getPopWindow().getContentView();
        // Confirming with no tier chosen is refused with a toast that names the missing spec
        // group; the expected text ends with a space.
        pop.findViewById(R.id.ok).performClick();
        assertEquals("请选择：档位 ", ShadowToast.getTextOfLatestToast());
        RecyclerView skus = pop.findViewById(R.id.recyclerView);
        until(() -> skus.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of the SKU list is the tier group, and its tags sit in an auto-wrapping view
        // group.
        ViewGroup tags = (ViewGroup) ((ViewGroup) skus.findViewHolderForAdapterPosition(0).itemView).findViewById(R.id.autoLineViewGroup);
        tagNamed(tags, "299元档").performClick();
        // Choosing the 299 tier updates the price shown in the pop-up before the order is
        // confirmed.
        assertEquals("¥299", text(pop, R.id.commodity_price));
        sleep(1100); // the button ignores a second tap within a second
        pop.findViewById(R.id.ok).performClick();
        Intent order = nextStarted(d);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // These four extras are Strings, so they are compared as Strings, commodity and activity
        // ids included.
        assertEquals("1", order.getStringExtra("type"));
        assertEquals("301", order.getStringExtra("commodityId"));
        assertEquals("61", order.getStringExtra("activityId"));
        assertEquals("backActivityType4", order.getStringExtra("activityType"));
        // params is a JSON array of order lines; the first line must name the chosen SKU 3012, a
        // count of 1 and store 1.
        JsonObject line = JsonParser.parseString(order.getStringExtra("params")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(3012, line.get("skuId").getAsInt());
        assertEquals(1, line.get("num").getAsInt());
        assertEquals(1, line.get("storeId").getAsInt());
    }

    /**
     * Builds a details intent with the commodity id as an int extra; it is used for project 303,
     * which has not started yet.
     */
    private static Intent crowdIntent(int commodity) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailsCrowdFuntingActivity.class).putExtra("commodityId", commodity);
    }

    /** The inner list of the crowdfunding screen's row, once it shows n projects. */
    private static RecyclerView section(RecyclerView outer, int row, int n) {
        // Scrolling first lets the row get a view holder; a row off screen would never get one and
        // the wait would time out.
        outer.scrollToPosition(row);
        // The holder and its inner list are looked up again on every poll, since the holder can be
        // rebound while the test waits.
        until(() -> outer.findViewHolderForAdapterPosition(row) != null
                && ((RecyclerView) outer.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recyclerView)).getChildCount() == n);
        return outer.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recyclerView);
    }

    /**
     * Returns the first tag whose text matches name exactly; if none matches, the test fails with
     * an AssertionError instead of getting null.
     */
    private static View tagNamed(ViewGroup tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView t = tags.getChildAt(i).findViewById(R.id.textView);
            if (name.equals(t.getText().toString())) return t;
        }
        throw new AssertionError("no tag " + name);
    }

    @Test
    public void myCustoms() {
        Store st = TestMyApplication.server.store;
        JsonObject u = newUser("13900001403", 0);
        int first;
        // Ids are taken and rows added while the Store is locked, so no other holder of the lock
        // can assign or read ids in between.
        synchronized (st) {
            // nextId gives the first free id, so the three customs get first, first+1 and first+2,
            // for commodities 113, 101 and 110.
            first = Store.nextId(st.arr("customs"));
            int[] commodities = {113, 101, 110};
            for (int i = 0; i < 3; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", first + i);
                c.addProperty("user", u.get("id").getAsInt());
                c.addProperty("commodity", commodities[i]);
                c.addProperty("image", "img/custom-t" + i + ".png");
                // Creation times rise with i, so the custom for commodity 110 (id first+2) is the
                // newest and is expected in cell 0.
                c.addProperty("created", "2026-01-0" + (i + 1) + " 10:00:00");
                st.arr("customs").add(c);
            }
        }
        MyCustomsActivity a = open(MyCustomsActivity.class, null);
        GridView grid = a.findViewById(R.id.gridView);
        // A child count of 3 means all three cells are laid out, not just held by the adapter.
        until(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.custom).getVisibility());

        // multi-select delete: nothing chosen is refused, then the newest one (commodity 110) goes
        a.findViewById(R.id.edit).performClick();
        // Deleting before choosing any cell gives the no-selection toast.
        a.findViewById(R.id.cancel_favorite).performClick();
        assertEquals("请选择删除的商品", ShadowToast.getTextOfLatestToast());
        // The check marks appear only in edit mode; waiting for them makes sure the grid has
        // rebound before a cell is tapped.
        until(() -> grid.getChildAt(0).findViewById(R.id.check).getVisibility() == View.VISIBLE);
        // Cell 0 is the newest custom, id first+2.
        grid.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        // Waits past the one-second guard on repeated taps before the delete button is pressed
        // again.
        sleep(1100);
        a.findViewById(R.id.cancel_favorite).performClick();
        // The delete asks for confirmation in the pop-up, and right_btn confirms it.
        PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.right_btn).performClick();
        until(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        // byId gives null once the row is gone from the Store.
        assertEquals(null, st.byId("customs", first + 2));

        // the details of the oldest, then its deletion
        grid.getChildAt(1).findViewById(R.id.linearLayout).performClick();
        Intent in = nextStarted(a);
        assertEquals(first, in.getIntExtra("customId", 0));
        assertEquals(113, in.getIntExtra("commodityId", 0));
        DetailsMyCustomActivity d = open(DetailsMyCustomActivity.class, in);
        d.findViewById(R.id.delete).performClick();
        PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.right_btn).performClick();
        // The details screen finishes itself after a confirmed delete, and the test waits for that
        // before it checks the Store.
        until(d::isFinishing);
        assertEquals(null, st.byId("customs", first));
        // The middle custom, first+1, must survive both deletions.
        assertTrue(st.byId("customs", first + 1) != null);
    }

    @Test
    public void faceMatch() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted and a capture activity is registered, so the screen's
        // ACTION_IMAGE_CAPTURE intent resolves; the package and class names only need to be
        // consistent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        FaceActivity a = open(FaceActivity.class, null);
        // An 8 by 8 bitmap of one colour is returned as the photo, and the same bitmap is used
        // both times, so the match must come out the same.
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xffcc9966);
        String first = lookAlike(a, face);
        // the same face gives the same star, and its details open
        a.findViewById(R.id.take_btn).performClick();
        assertEquals(first, lookAlike(a, face));
        // The star's title is the text between the fixed prefix and the first newline: prefix +
        // "X" + newline + the similarity line gives "X".
        String title = first.substring("与您最相似的明星：".length(), first.indexOf('\n'));
        // The star is found by title in the Store, which gives the id the details intent must
        // carry.
        JsonObject star = Store.find(TestMyApplication.server.store.arr("stars"), "title", title);
        a.findViewById(R.id.details_btn).performClick();
        assertEquals(Store.str(star, "id"), nextStarted(a).getStringExtra("starId"));
    }

    private String lookAlike(FaceActivity a, Bitmap face) {
        // Reads the intent the screen started for a result; the assertion confirms it is a camera
        // capture request.
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        TextView result = a.findViewById(R.id.result_txt);
        // Clearing the text first makes the wait see the new result and not the previous one.
        result.setText("");
        // The bitmap is returned in the "data" extra, the way the capture action returns a small
        // image.
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        // The result must have two lines: the star's name, then the similarity as a whole
        // percentage.
        until(() -> result.getText().toString().matches("与您最相似的明星：.+\\n相似度：\\d+%"));
        return result.getText().toString();
    }

    /**
     * Opens the reminder pop-up and submits the phone; the caller waits for the toast because the
     * request is answered later.
     */
    private void remindMe(View button, String phone) {
        sleep(1100); // the button ignores a second tap within a second
        button.performClick();
        View pop = PopWindowUtils.getPopWindow().getContentView();
        ((EditText) pop.findViewById(R.id.ed_phome)).setText(phone);
        pop.findViewById(R.id.right_btn).performClick();
    }
}
