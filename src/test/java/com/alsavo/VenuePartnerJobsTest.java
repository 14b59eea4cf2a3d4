/*
 * Tests the star, IP and screenplay markets, which share one flow. pick walks a market's tabs to a
 * details intent. partner sends a cooperation request from the details screen and then checks the
 * user's own list. searchThenClear exercises the search box. The three kinds differ only in their
 * screen classes, extra keys and view ids, which the tests pass in, and each test logs in a fresh
 * user with newUser.
 */
package com.alsavo;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.ui.activity.IPDetailsActivity;
import com.alsavo.ui.activity.IPSupermarketActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.MyIPActivity;
import com.alsavo.ui.activity.MyScreenplaysActivity;
import com.alsavo.ui.activity.MyStarActivity;
import com.alsavo.ui.activity.ScreenplaysDetailsActivity;
import com.alsavo.ui.activity.ScreenplaysSupermarketActivity;
import com.alsavo.ui.activity.StarDetailsActivity;
import com.alsavo.ui.activity.StarSupermarketActivity;
import com.alsavo.utils.PopWindowUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Stars, IPs and screenplays: tabs by classify code, details, partner requests, the user's own lists. */
public class VenuePartnerJobsTest extends VenueTest {

    @Test
    public void stars() {
        // without a login the request form doesn't open
        loginAs("", "");
        // details puts the id in as a String extra, the same type the markets send.
        StarDetailsActivity guest = open(StarDetailsActivity.class, details(StarDetailsActivity.class, "starId", 2));
        guest.findViewById(R.id.star_apply_copyright_cooperation).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        newUser("13900001404", 0);
        // The star market lists 5 entries in all and 2 singers, and the last singer is tapped.
        Intent in = pick(open(StarSupermarketActivity.class, null), 5, "歌手", 2, "陈一鸣");
        assertEquals("3", in.getStringExtra("starId"));
        partner(in, StarDetailsActivity.class, R.id.star_apply_copyright_cooperation, "陈一鸣", MyStarActivity.class);
    }

    @Test
    public void ipsAndScreenplays() {
        newUser("13900001405", 0);
        // IPs follow the same walk: 4 in all and 2 in the first category.
        Intent ip = pick(open(IPSupermarketActivity.class, null), 4, "动漫", 2, "熊猫日记");
        assertEquals("4", ip.getStringExtra("ipId"));
        partner(ip, IPDetailsActivity.class, R.id.apply_copyright_cooperation, "熊猫日记", MyIPActivity.class);
        Intent play = pick(open(ScreenplaysSupermarketActivity.class, null), 3, "电影", 2, "小城之夏");
        assertEquals("3", play.getStringExtra("screenplaysId"));
        partner(play, ScreenplaysDetailsActivity.class, R.id.screenplays_apply_copyright_cooperation, "小城之夏", MyScreenplaysActivity.class);
    }

    @Test
    public void aClearedSearchRefillsTheTabs() {
        newUser("13900001406", 0);
        searchThenClear(open(StarSupermarketActivity.class, null), "陈一鸣", 5, 2);
        searchThenClear(open(IPSupermarketActivity.class, null), "熊猫日记", 4, 2);
        searchThenClear(open(ScreenplaysSupermarketActivity.class, null), "小城之夏", 3, 2);
    }

    /** A search on the "全部" tab, then the box cleared and Enter: that tab and the next list all of theirs again. */
    private void searchThenClear(Activity a, String word, int all, int inTab) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // More than two pages means the category tabs have been added after the "all" tab.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        RecyclerView first = pageList(pager, 0), second = pageList(pager, 1);
        // Both lists are filled before the search, so the later counts are compared with a known
        // start.
        until(() -> first.getAdapter().getItemCount() == all && second.getAdapter().getItemCount() == inTab);
        EditText box = a.findViewById(R.id.edit_search);
        box.setText(word);
        // The search runs on the Enter key-up event, not on text change.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A single hit on the "all" tab shows the search filtered it.
        until(() -> first.getAdapter().getItemCount() == 1);
        box.setText("");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // An empty query sent with Enter must bring back every entry, not leave the filtered one.
        until(() -> first.getAdapter().getItemCount() == all);
        pager.setCurrentItem(1);
        // The second tab must still list its own entries after the cleared search.
        until(() -> second.getAdapter().getItemCount() == inTab);
    }

    /**
     * The "全部" tab lists all; the second tab (the first classify code) lists only its own, and
     * its last entry is tapped: the details screen to open.
     */
    private Intent pick(Activity a, int all, String tab, int inTab, String last) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        RecyclerView first = pageList(pager, 0);
        until(() -> first.getAdapter().getItemCount() == all);
        // The custom view of tab 1 shows the first category's name.
        assertEquals(tab, text(((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(1).getCustomView(), R.id.txt));
        pager.setCurrentItem(1);
        RecyclerView list = pageList(pager, 1);
        // The child count is waited on too, so the last row is laid out before getChildAt reads
        // it.
        until(() -> list.getAdapter().getItemCount() == inTab && list.getChildCount() == inTab);
        // inTab - 1 is the last row; with 2 entries that is row 1.
        View row = list.getChildAt(inTab - 1);
        assertEquals(last, text(row, R.id.title));
        row.findViewById(R.id.root_layout).performClick();
        return nextStarted(a);
    }

    /** A partner request with the form's check, then the user's own list shows it. */
    private void partner(Intent in, Class<? extends Activity> screen, int applyId, String title, Class<? extends Activity> mine) {
        Activity d = open(screen, in);
        // The title is the name, a dash and a suffix, so only the prefix is matched.
        until(() -> text(d, R.id.title).startsWith(title + "-"));
        TextView apply = d.findViewById(applyId);
        apply.performClick();
        View pop = PopWindowUtils.getPopWindow().getContentView();
        // Submitting the empty form is refused with the required-fields toast.
        pop.findViewById(R.id.ok).performClick();
        assertEquals("*为必填项，请填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.edit_company_name)).setText("星光文化");
        pop.findViewById(R.id.ok).performClick();
        // The apply button switching to the pending text shows the request was accepted.
        until(() -> "处理中".equals(apply.getText().toString()));
        assertEquals("申请已提交，请等待处理", ShadowToast.getTextOfLatestToast());
        // the form shows the phone masked, and the phone itself goes out as the contact
        synchronized (TestMyApplication.server.store) {
            // The Store is read under its lock; the last partners row is the request just sent,
            // and its contact mobile must be 11 plain digits.
            List<JsonObject> sent = TestMyApplication.server.store.list("partners");
            assertTrue(Store.str(sent.get(sent.size() - 1), "linkmanMobile").matches("\\d{11}"));
        }
        RecyclerView list = open(mine, null).findViewById(R.id.recyclerView);
        // The new user's list holds exactly this one request.
        until(() -> list.getChildCount() == 1);
        assertEquals(title, text(list.getChildAt(0), R.id.title));
    }

    private static Intent details(Class<?> screen, String key, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, "" + id);
    }
}
