/*
 * Drives the app's person tab and the user's own screens (addresses, invoice headers, coupons,
 * collections, browsing history and messages) under Robolectric, against the in-process server's
 * store. Each test first calls newUser, which writes a fresh user record into the store under the
 * store's lock and logs the app in as that user. The test then starts screens, taps views and
 * waits with waitFor for the asynchronous answers. Results are checked both in the screen's text
 * and in the stored records, which are read through server() under the same lock. The helpers
 * build list rows straight from their adapters, reach the app's single pop-up window and start a
 * load-more by reflection, because a real scroll gesture is not available here.
 */
package com.alsavo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.ui.activity.ActivityNotificationActivity;
import com.alsavo.ui.activity.AddAddressActivity;
import com.alsavo.ui.activity.CommodityCollectActivity;
import com.alsavo.ui.activity.CouponCenterActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.HistoryActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.InvoiceInfoActivity;
import com.alsavo.ui.activity.MessageCenterActivity;
import com.alsavo.ui.activity.MyCouponActivity;
import com.alsavo.ui.activity.OrderStateActivity;
import com.alsavo.ui.activity.ShopCollectActivity;
import com.alsavo.ui.activity.ShoppingAddressActivity;
import com.alsavo.utils.PopWindowUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person tab and the user's own lists, each test with a user of its own. */
public class PersonJobsTest extends ShopTest {

    /**
     * The store of the server that TestMyApplication runs in the same process; every direct read
     * or write here synchronizes on it so it does not interleave with the server's handling.
     */
    private static final Store ST = TestMyApplication.server.store;
    /**
     * Static, so it keeps counting across tests and every user made here gets a different phone
     * number and nickname.
     */
    private static int users;

    /** A new user in the server's store, logged in on the app; extra is merged into the record. */
    static JsonObject newUser(String extra) {
        // The record is built and added while the lock is held, so the server never sees a user
        // without id, phone or token.
        synchronized (ST) {
            // The caller's JSON becomes the record itself, and the fields set below overwrite any
            // of the same name.
            JsonObject u = JsonParser.parseString(extra).getAsJsonObject();
            u.addProperty("id", Store.nextId(ST.arr("users")));
            // The counter is padded to four digits, so the first user gets 13700000001 and numbers
            // stay unique up to 9999 users.
            u.addProperty("phone", "1370000" + String.format("%04d", ++users));
            // The token is derived from the id, so it differs for every user.
            u.addProperty("token", "person-token-" + u.get("id"));
            u.addProperty("nickname", "测试" + users);
            u.addProperty("giftReceived", true);
            ST.arr("users").add(u);
            // The login uses the same token and phone that were just stored, so the app's calls
            // are answered as this user.
            loginAs(u.get("token").getAsString(), u.get("phone").getAsString());
            return u;
        }
    }

    /** Reads the store while the server is not answering. */
    static <T> T server(Callable<T> read) throws Exception {
        synchronized (ST) {
            return read.call();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View v) {
        // Runs the main looper's pending work first, so that views bound by earlier posts exist
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** A second tap on a view: the app's NoDoubleClickListener drops taps within a second of the last. */
    static void tapAgain(View v) throws InterruptedException {
        // Waits 1.1 s, just past the one-second window, so the click is not dropped as a double
        // tap.
        Thread.sleep(1100);
        tap(v);
    }

    static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    static void waitToast(String text) {
        // Only the most recent toast is compared, so an older toast with the same text does not
        // satisfy the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The right-hand (confirm) button of the app's confirmation pop-up. */
    static void confirm() {
        // Taps whichever pop-up is current; the caller must have just opened a confirmation.
        tap(popup().findViewById(R.id.right_btn));
    }

    /** The list's row at i, built by its adapter with the row's listeners. */
    static View row(AdapterView<?> list, int i) {
        // With a null convertView the adapter builds a new row each call; the row is not the one
        // on screen, but its listeners act on the same adapter and data.
        return list.getAdapter().getView(i, null, list);
    }

    /** The list's row at i, bound by its adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        // The holder is created and bound outside the RecyclerView's layout, so each call returns
        // a fresh, unattached item view for position i.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static View popup() {
        // PopWindowUtils keeps one pop-up window, so this is the content of whichever pop-up was
        // shown last.
        return PopWindowUtils.getPopWindow().getContentView();
    }

    /** Releases the footer as a pull-up does: the list's load-more starts. */
    static void pullUp(SmartRefreshLayout layout) throws Exception {
        // The private method name is used exactly as SmartRefreshLayout declares it; calling it
        // puts the layout into its loading state, as releasing a pulled footer would.
        Method load = SmartRefreshLayout.class.getDeclaredMethod("setStateLoding");
        load.setAccessible(true);
        load.invoke(layout);
    }

    static int count(AdapterView<?> list) {
        // The adapter's count of rows, not the number of rows laid out on screen.
        return list.getAdapter().getCount();
    }

    @Test
    public void personTab() throws Exception {
        // Counts that the tab shows directly: integral 5, two collected goods, one collected shop
        // and one history entry.
        JsonObject u = newUser("{integral: 5, collects: [101, 104], shopCollects: [2], history: [103]}");
        synchronized (ST) {
            JsonArray orders = ST.arr("orders");
            // Statuses give two unpaid orders, one to ship, one to evaluate (status 3) and one
            // shipped; the shipped one gets a refund below.
            int[] states = {0, 0, 1, 3, 2};
            for (int i = 0; i < states.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.nextId(orders));
                o.addProperty("user", u.get("id").getAsInt());
                o.addProperty("status", states[i]);
                // Only the last order gets a refund, so it is counted under refunds and the
                // to-receive badge stays hidden.
                if (i == 4) o.add("refund", new JsonObject());
                orders.add(o);
            }
        }
        // Two screens open before signing in, as on two phones.
        HomeActivity home = start(HomeActivity.class), other = start(HomeActivity.class);
        View tab = personTab(home), otherTab = personTab(other);
        // The badge text arrives after the server answers, so the first check waits and the rest
        // can read the view directly.
        waitFor(() -> "2".equals(text(tab, R.id.obligation_cir)));
        assertEquals("1", text(tab, R.id.wait_send_out_cir));
        assertEquals(View.GONE, tab.findViewById(R.id.wait_receiving_cir).getVisibility());
        assertEquals("1", text(tab, R.id.remain_to_be_evaluated_cir));
        assertEquals("1", text(tab, R.id.refund_after_cir));
        assertEquals("2", text(tab, R.id.commodity_collect_count));
        assertEquals("1", text(tab, R.id.shop_collect_count));
        assertEquals("1", text(tab, R.id.history_count));
        assertEquals("积分 5", text(tab, R.id.integral));
        // Recommendations, 10 a page.
        waitFor(() -> home.personFragment.adapter.commodityList.size() == 10);
        pullUp(home.personFragment.refresh_layout);
        int onSale = server(() -> ST.onSale().size());
        waitFor(() -> home.personFragment.adapter.commodityList.size() == onSale);

        tap(tab.findViewById(R.id.sing_txt));
        // Signing in adds 10: 5 becomes 15, and the toast reports the same amount.
        waitFor(() -> "积分 15".equals(text(tab, R.id.integral)));
        assertEquals("签到成功，积分+10", ShadowToast.getTextOfLatestToast());
        // The second screen's sign-in is refused by the server as already done today, and its own
        // integral text is not refreshed.
        tap(otherTab.findViewById(R.id.sing_txt));
        waitToast("今日已签到");
        assertEquals("积分 5", text(otherTab, R.id.integral));
        // The store holds 15, so the second tap added nothing.
        assertEquals(15, (int) server(() -> u.get("integral").getAsInt()));

        // entries and screens are paired by index; the first five views sit on the tab itself and
        // the last sits in row 2 of the tab's RecyclerView.
        int[] entries = {R.id.shopping_favorite, R.id.store_favorite, R.id.history, R.id.msg_img, R.id.obligation, R.id.coupon_center};
        Class<?>[] screens = {CommodityCollectActivity.class, ShopCollectActivity.class, HistoryActivity.class, MessageCenterActivity.class,
                OrderStateActivity.class, CouponCenterActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View in = i < 5 ? tab : row((RecyclerView) tab.findViewById(R.id.recyclerView), 2);
            tap(in.findViewById(entries[i]));
            // Each tap must start exactly the paired screen, taken from the next intent started by
            // the home activity.
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    /** Opens the person tab and waits for the user's counts. */
    static View personTab(HomeActivity home) {
        // Waits until the fragment's view exists and the nickname is filled in; the nickname is
        // only set once the user's data has loaded, so later reads see real counts.
        home.findViewById(R.id.person).performClick();
        waitFor(() -> home.personFragment.getView() != null && home.personFragment.getView().findViewById(R.id.evalute_count) != null
                && text(home.personFragment.getView().findViewById(R.id.layout_title), R.id.nickname).length() > 0);
        return home.personFragment.getView();
    }

    @Test
    public void addresses() throws Exception {
        JsonObject u = newUser("{addresses: [{id: 1, name: '甲', phoneNumber: '13911110001', province: '北京市', city: '北京市', district: '朝阳区',"
                + " detailedAddress: '建外街道1号', isDefault: 1}, {id: 2, name: '乙', phoneNumber: '13911110002', province: '浙江省', city: '杭州市',"
                + " district: '西湖区', detailedAddress: '北山街道2号', isDefault: 0}]}");
        ShoppingAddressActivity list = start(ShoppingAddressActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Two rows, matching the two stored addresses.
        waitFor(() -> count(rows) == 2);
        // Although both the province and the city hold the same value, the row shows it only once.
        assertEquals("北京市朝阳区建外街道1号", text(row(rows, 0), R.id.address));

        // Add: the form's own checks, then the region picker.
        tap(list.findViewById(R.id.add_address));
        // The form is started with the intent the list started, so it opens as adding a new
        // address.
        AddAddressActivity form = start(AddAddressActivity.class, nextStarted(list));
        View page = form.getWindow().getDecorView();
        tap(form.findViewById(R.id.US_txt));
        // The region picker is a dialog whose ListView is found by searching its view tree.
        ListView picker = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        waitFor(() -> count(picker) == 3);
        // The same list is reused for province, city and district, and picking row 0 at each of
        // the three levels fills in the region text below.
        for (int level = 0; level < 3; level++) picker.performItemClick(null, 0, 0);
        assertEquals("广东省深圳市南山区", text(page, R.id.US_txt));
        type(page, R.id.phone, "13912345678");
        type(page, R.id.details_address, "科技园2号");
        tap(form.findViewById(R.id.ok_txt));
        // With no name filled in, the form refuses the save with a toast and stays open.
        waitToast("请正确填写信息");
        type(page, R.id.name, "丙");
        type(page, R.id.phone, "1391234");
        // tapAgain is needed because the second tap follows the first within the double-tap
        // window.
        tapAgain(form.findViewById(R.id.ok_txt));
        waitToast("手机号格式不正确");
        type(page, R.id.phone, "13912345678");
        tapAgain(form.findViewById(R.id.ok_txt));
        // The form finishes only once the save has succeeded.
        waitFor(form::isFinishing);
        JsonObject added = server(() -> Store.find(u.getAsJsonArray("addresses"), "name", "丙"));
        // A new address is stored with its region split into separate fields and is not made the
        // default (isDefault 0).
        assertEquals("广东省|深圳市|南山区|科技园2号|0", added.get("province").getAsString() + "|" + added.get("city").getAsString() + "|"
                + added.get("district").getAsString() + "|" + added.get("detailedAddress").getAsString() + "|" + added.get("isDefault").getAsInt());

        // Make 乙 the default: the only one.
        ShoppingAddressActivity again = start(ShoppingAddressActivity.class);
        ListView rows2 = (ListView) again.findViewById(R.id.listView);
        waitFor(() -> count(rows2) == 3);
        tap(row(rows2, 1).findViewById(R.id.default_txt));
        waitFor(() -> server(() -> Store.find(u.getAsJsonArray("addresses"), "name", "乙").get("isDefault").getAsInt() == 1));
        // Setting the second address as default clears the first one's flag, leaving exactly one.
        assertEquals("0,1,0", server(() -> defaults(u.getAsJsonArray("addresses"))));

        // Edit 丙.
        tap(row(rows2, 2).findViewById(R.id.edit));
        AddAddressActivity edit = start(AddAddressActivity.class, nextStarted(again));
        assertEquals("编辑地址", text(edit.getWindow().getDecorView(), R.id.hint_title));
        type(edit.getWindow().getDecorView(), R.id.name, "丙丙");
        tap(edit.findViewById(R.id.ok_txt));
        waitFor(edit::isFinishing);
        // The address is changed in place at index 2, not added as a new record.
        assertEquals("丙丙", server(() -> u.getAsJsonArray("addresses").get(2).getAsJsonObject().get("name").getAsString()));

        // Delete the default 乙: another address becomes the default.
        tap(row(rows2, 1).findViewById(R.id.delete));
        confirm();
        waitFor(() -> count(rows2) == 2);
        // After the default is deleted, the first remaining address becomes the default.
        assertEquals("1,0", server(() -> defaults(u.getAsJsonArray("addresses"))));
    }

    @Test
    public void invoiceHeaders() throws Exception {
        JsonObject u = newUser("{invoices: [{id: 1, kind: 'personal', title: '个人', isDefault: 1},"
                + " {id: 2, kind: 'company', title: '甲公司', taxNo: '91110000000000001A', isDefault: 0}]}");
        InvoiceInfoActivity screen = start(InvoiceInfoActivity.class);
        ListView rows = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> count(rows) == 2);
        // A company header's kind is stored as "company" and shown with a different label.
        assertEquals("公司", text(row(rows, 1), R.id.kind));
        // For a company header the address field of the row shows the tax number.
        assertEquals("91110000000000001A", text(row(rows, 1), R.id.address));

        // A company header needs its tax number; the new one is the default.
        tap(screen.findViewById(R.id.add_address));
        tap(popup().findViewById(R.id.tv_invoice_company_select));
        type(popup(), R.id.edit_company_name, "乙公司");
        tap(popup().findViewById(R.id.ok));
        // A company name alone is refused, because the tax number is required.
        waitToast("*为必填项，请填写完整");
        type(popup(), R.id.edit_company_code, "91110000000000002B");
        type(popup(), R.id.edit_company_bank, "某银行");
        tapAgain(popup().findViewById(R.id.ok));
        waitFor(() -> count(rows) == 3);
        JsonObject added = server(() -> u.getAsJsonArray("invoices").get(2).getAsJsonObject());
        // The optional bank is stored too, and the new header is appended as index 2.
        assertEquals("company 乙公司 某银行", added.get("kind").getAsString() + " " + added.get("title").getAsString() + " " + added.get("bank").getAsString());
        // A newly added header becomes the default and clears the flags of the others.
        assertEquals("0,0,1", server(() -> defaults(u.getAsJsonArray("invoices"))));

        // A personal header, edited; then the default moved back to it; then the company one deleted.
        tap(row(rows, 0).findViewById(R.id.edit));
        // Editing a personal header hides the type selector, so a header's kind cannot be changed
        // by editing it.
        assertEquals(View.GONE, popup().findViewById(R.id.tv_invoice_company_select).getVisibility());
        type(popup(), R.id.edit_company_name, "张三");
        tapAgain(popup().findViewById(R.id.ok));
        // The rows are rebuilt after the save, so the new name is read from a freshly bound row 0.
        waitFor(() -> count(rows) == 3 && "张三".equals(text(row(rows, 0), R.id.name)));
        tap(row(rows, 0).findViewById(R.id.default_txt));
        waitFor(() -> server(() -> defaults(u.getAsJsonArray("invoices"))).equals("1,0,0"));
        // After the default has moved back to row 0, row 1 is the first company header, and it is
        // the one deleted.
        tap(row(rows, 1).findViewById(R.id.delete));
        confirm();
        waitFor(() -> count(rows) == 2);
        // What remains is the edited personal header followed by the company header added above.
        assertEquals("张三 个人|乙公司 公司", text(row(rows, 0), R.id.name) + " " + text(row(rows, 0), R.id.kind) + "|"
                + text(row(rows, 1), R.id.name) + " " + text(row(rows, 1), R.id.kind));
    }

    @Test
    public void coupons() throws Exception {
        // Two unused coupons and one used; the usable page shows only one of them and the other
        // page shows two.
        newUser("{coupons: [{coupon: 1, used: false}, {coupon: 6, used: false}, {coupon: 3, used: true}]}");
        CouponCenterActivity screen = start(CouponCenterActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        RecyclerView usable = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView);
        RecyclerView expired = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recyclerView);
        waitFor(() -> usable.getAdapter().getItemCount() == 1);
        assertEquals("满100减10", text(row(usable, 0), R.id.title));
        // The second page is shown before its list is checked.
        pager.setCurrentItem(1);
        waitFor(() -> expired.getAdapter().getItemCount() == 2);

        // Redeem by code: a wrong code is refused; two right ones in a row each add their coupon.
        synchronized (ST) {
            // A second redeem code is added under the lock, in addition to the one the test
            // redeems first.
            ST.arr("redeemCodes").add(JsonParser.parseString("{secretKey: 'SPRING-99', coupon: 4}"));
        }
        tap(screen.findViewById(R.id.change));
        type(popup(), R.id.edit_code, "NO-SUCH");
        tap(popup().findViewById(R.id.ok));
        // An unknown code is refused with a toast, and no coupon is added.
        waitToast("兑换码不存在");
        tap(screen.findViewById(R.id.change));
        type(popup(), R.id.edit_code, "STAR-2024");
        tap(popup().findViewById(R.id.ok));
        waitToast("兑换成功");
        // Each accepted code adds one coupon to the usable list, so the count goes from 1 to 2.
        waitFor(() -> usable.getAdapter().getItemCount() == 2);
        tap(screen.findViewById(R.id.change));
        // The code field is empty again when the pop-up reopens after a successful redeem.
        assertEquals("", text(popup(), R.id.edit_code));
        type(popup(), R.id.edit_code, "SPRING-99");
        tap(popup().findViewById(R.id.ok));
        waitFor(() -> usable.getAdapter().getItemCount() == 3);

        // Nothing opens the local coupon screen: started as the system would start it.
        MyCouponActivity mine = start(MyCouponActivity.class);
        // The screen builds two tabs even though it is started directly.
        assertEquals(2, ((android.support.design.widget.TabLayout) mine.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void collections() throws Exception {
        JsonObject u = newUser("{collects: [101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112], shopCollects: [1, 2, 3]}");
        CommodityCollectActivity goods = start(CommodityCollectActivity.class);
        AdapterView<?> grid = (AdapterView<?>) goods.findViewById(R.id.gridView);
        // The grid loads 10 of the 12 collected goods first; a pull-up loads the last 2.
        waitFor(() -> count(grid) == 10);
        assertEquals("电影剧照海报", text(row(grid, 0), R.id.title_txt));
        pullUp((SmartRefreshLayout) goods.findViewById(R.id.refresh_layout));
        waitFor(() -> count(grid) == 12);

        // Several removed at once.
        tap(goods.findViewById(R.id.edit));
        tap(row(grid, 0).findViewById(R.id.linearLayout));
        // Rows 0 and 11 are the two ends of the list, so the ids removed are 101 and 112 whichever
        // order the grid uses.
        tap(row(grid, 11).findViewById(R.id.linearLayout));
        tap(goods.findViewById(R.id.cancel_favorite));
        confirm();
        // Both selections are removed with one confirm, leaving 10 in the store.
        waitFor(() -> server(() -> u.getAsJsonArray("collects").size()) == 10);
        // The \b word boundaries keep 101 from matching inside other numbers such as 1011.
        assertFalse(server(() -> u.getAsJsonArray("collects").toString()).matches(".*\\b(101|112)\\b.*"));
        waitFor(() -> count(grid) == 10);

        ShopCollectActivity shops = start(ShopCollectActivity.class);
        RecyclerView list = (RecyclerView) shops.findViewById(R.id.recyclerView);
        // All three collected shops are listed.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("美妆小铺", text(row(list, 0), R.id.shop_name));
        tap(row(list, 0).findViewById(R.id.cancle_favorite));
        // Removing the shop in row 0 leaves [1,2] in the store, so row 0 was shop 3, the last one
        // collected.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[1,2]", server(() -> u.getAsJsonArray("shopCollects").toString()));
    }

    @Test
    public void history() throws Exception {
        JsonObject u = newUser("{history: [112, 111, 110, 109, 108, 107, 106, 105, 104, 103, 102]}");
        HistoryActivity screen = start(HistoryActivity.class);
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridView);
        // Eleven entries: ten on the first page, and the pull-up loads the last one.
        waitFor(() -> count(grid) == 10);
        pullUp((SmartRefreshLayout) screen.findViewById(R.id.refresh_layout));
        waitFor(() -> count(grid) == 11);

        // Opened in details: first in the history.
        tap(row(grid, 10).findViewById(R.id.linearLayout));
        start(DetailsActivity.class, nextStarted(screen));
        // Opening the details screen moves the commodity to the front of the stored history.
        waitFor(() -> server(() -> u.getAsJsonArray("history").get(0).getAsInt() == 102));
        HistoryActivity again = start(HistoryActivity.class);
        AdapterView<?> grid2 = (AdapterView<?>) again.findViewById(R.id.gridView);
        waitFor(() -> count(grid2) == 10);
        // In the reopened list the moved commodity is first, followed by the entry that was first
        // before it.
        assertEquals("连帽卫衣|电影剧照海报", text(row(grid2, 0), R.id.title_txt) + "|" + text(row(grid2, 1), R.id.title_txt));
    }

    @Test
    public void messages() throws Exception {
        // Two order messages, one activity message and one system message; only the system message
        // is already read.
        JsonObject u = newUser("{messages: [{id: 1, type: 0, order: 7, title: '订单已发货', content: '甲', time: '2024-05-01 10:00:00', read: false},"
                + " {id: 2, type: 0, title: '订单已签收', content: '乙', time: '2024-05-02 10:00:00', read: false},"
                + " {id: 3, type: 1, title: '活动', content: '丙', time: '2024-05-03 10:00:00', read: false},"
                + " {id: 4, type: 2, title: '系统', content: '丁', time: '2024-05-04 10:00:00', read: true}]}");
        HomeActivity home = start(HomeActivity.class);
        View tab = personTab(home);
        ImageView mark = (ImageView) tab.findViewById(R.id.layout_title).findViewById(R.id.msg_img);
        // The tab's message icon shows the unread state.
        assertEquals(R.mipmap.person_chat_yes, shadowOf(mark.getDrawable()).getCreatedFromResId());

        MessageCenterActivity center = start(MessageCenterActivity.class);
        waitFor(() -> center.findViewById(R.id.order_count).getVisibility() == View.VISIBLE);
        View page = center.findViewById(android.R.id.content);
        // Unread counts per kind: 2 order messages and 1 activity message; the system count is
        // hidden because its only message is read.
        assertEquals("2|1", text(page, R.id.order_count) + "|" + text(page, R.id.activity_count));
        assertEquals(View.GONE, center.findViewById(R.id.system_count).getVisibility());

        // Order messages: newest first; one deleted, then the rest cleared.
        tap(center.findViewById(R.id.order_msg));
        ActivityNotificationActivity orders = start(ActivityNotificationActivity.class, nextStarted(center));
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The newer order message is listed first, shown as the title and the content joined
        // together.
        assertEquals("订单已签收：乙", text(row(list, 0), R.id.msg_content));
        // A long press opens the pop-up that holds the delete action.
        row(list, 0).findViewById(R.id.linearLayout).performLongClick();
        tap(popup().findViewById(R.id.delete));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(orders.findViewById(R.id.clearMsg));
        confirm();
        waitFor(() -> orders.findViewById(R.id.no_notification).getVisibility() == View.VISIBLE);
        // Deleting and clearing remove both order messages from the store; the other kinds stay.
        assertEquals("[3, 4]", server(() -> ids(u.getAsJsonArray("messages"))));

        // Counts after reading and clearing; reading the last unread kind clears the tab's mark.
        MessageCenterActivity center2 = start(MessageCenterActivity.class);
        waitFor(() -> center2.findViewById(R.id.activity_count).getVisibility() == View.VISIBLE);
        // The order count is now hidden because no order messages are left.
        assertEquals(View.GONE, center2.findViewById(R.id.order_count).getVisibility());
        // The extra "type" of "1" opens the activity messages, the last kind still unread.
        Intent activities = new Intent(home, ActivityNotificationActivity.class).putExtra("type", "1");
        RecyclerView list2 = (RecyclerView) start(ActivityNotificationActivity.class, activities).findViewById(R.id.recyclerView);
        waitFor(() -> list2.getAdapter().getItemCount() == 1);
        // autoRefresh returns true when a refresh starts; reloading the tab after the messages
        // were read changes the icon.
        assertTrue(((SmartRefreshLayout) tab.findViewById(R.id.refresh_layout)).autoRefresh());
        waitFor(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.person_chat_no);
    }

    static String ids(JsonArray list) {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        // Collects each entry's "id"; List.toString gives the form "[3, 4]" that the test
        // compares.
        for (int i = 0; i < list.size(); i++) out.add(list.get(i).getAsJsonObject().get("id").getAsInt());
        return out.toString();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null if there is none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    static String defaults(JsonArray list) {
        StringBuilder b = new StringBuilder();
        // Joins each entry's isDefault with commas, for example "0,1,0"; every entry must have
        // that field.
        for (int i = 0; i < list.size(); i++) b.append(i > 0 ? "," : "").append(list.get(i).getAsJsonObject().get("isDefault").getAsInt());
        return b.toString();
    }
}
