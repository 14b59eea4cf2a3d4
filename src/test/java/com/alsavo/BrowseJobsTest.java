/*
 * Robolectric tests that start the shop app's browsing screens, tap their views and check which
 * screen each tap starts and with which extras, comparing what is shown with the data held in the
 * test server's Store. Each test logs in or creates its user, starts a screen, waits until the
 * server's answers are bound, then walks the views through the helpers at the end. Those helpers
 * measure and lay out lists themselves, so RecyclerViews have view holders to read. `opens` turns
 * a click into the Intent it started. Every read or change of the store is done inside
 * `synchronized (store())`.
 */
package com.alsavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsavo.adapter.BrandSortAdapter;
import com.alsavo.adapter.HomeRecyclerViewAdapter;
import com.alsavo.model.CommodityHome;
import com.alsavo.ui.activity.BannerListActivity;
import com.alsavo.ui.activity.BrandActivity;
import com.alsavo.ui.activity.CrowdFuntingListActivity;
import com.alsavo.ui.activity.CustomizeListActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.DetailsCrowdFuntingActivity;
import com.alsavo.ui.activity.GroupSeetingPlaceActivity;
import com.alsavo.ui.activity.HeadInfoActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.IPDetailsActivity;
import com.alsavo.ui.activity.IPSupermarketActivity;
import com.alsavo.ui.activity.LimitSeetingPlaceActivity;
import com.alsavo.ui.activity.MovieTypeActivity;
import com.alsavo.ui.activity.SearchActivity;
import com.alsavo.ui.activity.SearchListActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.ui.activity.StarDetailsActivity;
import com.alsavo.ui.activity.StarSupermarketActivity;
import com.alsavo.ui.activity.TwoThreeClassActivity;
import com.alsavo.ui.activity.TwoThreeStarActivity;
import com.alsavo.ui.activity.WebActivity;
import com.alsavo.utils.PopWindowUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, categories, class lists, brands and search, driven through the screens. */
public class BrowseJobsTest extends ShopTest {

    /**
     * Checks every kind of home tile: banners by jump type, headlines, menu classes, and the
     * header and first item of each section.
     */
    @Test
    public void homeTabTilesOpenTheirScreens() {
        // The login comes before `start`, so the home screen is created with the session already
        // in place.
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        RecyclerView rv = home.homeFragment.getView().findViewById(R.id.recyclerView);
        // Both conditions are needed: `row` looks rows up by view type, so all 9 rows must be in
        // the adapter, and the section lists must be bound, before anything is read.
        waitFor(() -> home.homeFragment.juyiList.size() > 0 && rv.getAdapter().getItemCount() == 9);

        // banners by jump type: activity list, shop, web page, commodity
        ViewPager pager = (ViewPager) ((ViewGroup) row(rv, HomeRecyclerViewAdapter.HEAD).findViewById(R.id.convenient_banner)).getChildAt(0);
        Intent activity = banner(pager, "0", home, BannerListActivity.class);
        assertEquals("51", activity.getStringExtra("activityId"));
        assertEquals("1", activity.getStringExtra("fromType"));
        assertEquals("2", banner(pager, "1", home, ShopActivity.class).getStringExtra("shopId"));
        // A web banner's url is `Constant.H5URL` followed by "banner/1", so the app must build it
        // from that base and not from a full address.
        assertEquals(Constant.H5URL + "banner/1", banner(pager, "2", home, WebActivity.class).getStringExtra("url"));
        assertEquals(101, banner(pager, "3", home, DetailsActivity.class).getIntExtra("commodityId", 0));

        // headlines
        ViewGroup marquee = row(rv, HomeRecyclerViewAdapter.HEAD).findViewById(R.id.marqueeview);
        // Exactly 3 headlines are shown; the second one opens the headline screen with id "2".
        assertEquals(3, marquee.getChildCount());
        assertEquals("2", opens(marquee.getChildAt(1), home, HeadInfoActivity.class).getStringExtra("id"));

        // menu: 3 fixed entries, then the server's classes, each opening the list of its show type
        RecyclerView menu = row(rv, HomeRecyclerViewAdapter.HEAD).findViewById(R.id.menu).findViewById(R.id.recyclerView);
        // Positions 0 to 2 hold the fixed entries, so position 3 is the first class the server
        // sent.
        assertEquals("服饰", ((TextView) item(menu, 3).findViewById(R.id.txt)).getText().toString());
        assertEquals("1", opens(item(menu, 3).findViewById(R.id.parent_layout), home, TwoThreeClassActivity.class).getStringExtra("classId"));
        // Menu positions 7 and 8 hold classes with other show types, so they open the star list
        // and the customize list instead of the two-level class list.
        assertEquals("5", opens(item(menu, 7).findViewById(R.id.parent_layout), home, TwoThreeStarActivity.class).getStringExtra("classId"));
        assertEquals("6", opens(item(menu, 8).findViewById(R.id.parent_layout), home, CustomizeListActivity.class).getStringExtra("classId"));

        // sections and their first items; the limit-time one once the server's clock placed the running session
        View star = row(rv, HomeRecyclerViewAdapter.STAR);
        opens(star.findViewById(R.id.meeting_place), home, StarSupermarketActivity.class);
        assertEquals("1", opensItem(star.findViewById(R.id.movie_recyclerView), home, StarDetailsActivity.class).getStringExtra("starId"));
        View ip = row(rv, HomeRecyclerViewAdapter.IP);
        opens(ip.findViewById(R.id.meeting_place), home, IPSupermarketActivity.class);
        assertEquals("1", opensItem(ip.findViewById(R.id.movie_recyclerView), home, IPDetailsActivity.class).getStringExtra("ipId"));
        View movie = row(rv, HomeRecyclerViewAdapter.MOVIE);
        opens(movie.findViewById(R.id.meeting_place), home, MovieTypeActivity.class);
        assertEquals(105, opensItem(movie.findViewById(R.id.movie_recyclerView), home, DetailsActivity.class).getIntExtra("commodityId", 0));
        View limit = row(rv, HomeRecyclerViewAdapter.TIME_LIMT);
        // The countdown label only reads this text once the server's clock has placed a session as
        // running. Until then, the section's header and items may belong to no session.
        waitFor(() -> "距离结束仅剩".equals(((TextView) limit.findViewById(R.id.time_txt)).getText().toString()));
        assertEquals("32", opens(limit.findViewById(R.id.meeting_place), home, LimitSeetingPlaceActivity.class).getStringExtra("activityId"));
        assertEquals(101, opensItem(limit.findViewById(R.id.recyclerView), home, DetailsActivity.class).getIntExtra("commodityId", 0));
        // its refresh, then a rebind as on return to the page, keeps the session's 4 items
        limit.findViewById(R.id.refresh).performClick();
        // Rebinding every row stands in for coming back to the page. The row is fetched again
        // below because the rebind may hand it a new view holder.
        rv.getAdapter().notifyDataSetChanged();
        assertEquals(4, ((RecyclerView) row(rv, HomeRecyclerViewAdapter.TIME_LIMT).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        View group = row(rv, HomeRecyclerViewAdapter.GROUP);
        assertEquals("41", opens(group.findViewById(R.id.meeting_place), home, GroupSeetingPlaceActivity.class).getStringExtra("activityId"));
        View crowd = row(rv, HomeRecyclerViewAdapter.CROWD_FUNDING);
        opens(crowd.findViewById(R.id.meeting_place), home, CrowdFuntingListActivity.class);
        assertEquals(301, opensItem(crowd.findViewById(R.id.recyclerView), home, DetailsCrowdFuntingActivity.class).getIntExtra("commodityId", 0));
    }

    /**
     * The new-goods list loads 10 per page. One pull loads the rest, a further pull reports the
     * end, and a pull-to-refresh starts again from page one.
     */
    @Test
    public void homeNewListPagesToItsEndAndRefreshes() {
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        List<CommodityHome> shown = home.homeFragment.juyiList;
        waitFor(() -> shown.size() == 10);
        int onSale, newest;
        // The count and the newest id are read while holding the store's monitor, as every store
        // access here is.
        synchronized (store()) {
            onSale = store().onSale().size();
            // The newest on-sale commodity is chosen by comparing the "created" strings as text.
            // The list is expected to show that commodity first.
            newest = Store.num(Collections.max(store().onSale(), Comparator.comparing(c -> Store.str(c, "created"))), "id");
        }
        // Between 11 and 19 items on sale means exactly two pages. The first pull must bring the
        // list to the full count, and the second must find nothing more.
        assertTrue(onSale > 10 && onSale < 20);
        RecyclerView list = home.homeFragment.getView().findViewById(R.id.recyclerView2);
        assertEquals(newest, opensItem(list, home, DetailsActivity.class).getIntExtra("commodityId", 0));

        SmartRefreshLayout more = home.homeFragment.refresh_layout2;
        pullUp(more);
        waitFor(() -> shown.size() == onSale);
        // Lets one second of main-looper time pass after the second page arrives, before the next
        // pull.
        idle(1000);
        pullUp(more);
        assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
        assertEquals(onSale, shown.size());

        // pull to refresh starts again from the first page
        assertTrue(home.homeFragment.refresh_layout.autoRefresh());
        waitFor(() -> shown.size() == 10);
    }

    /**
     * Covers three things seen on the first visit to home: the activity pop-up image, the
     * unread-message mark and the one-time agreement dialog.
     */
    @Test
    public void homeActivityPopupUnreadMarkAndAgreementOnFirstUse() {
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> PopWindowUtils.getPopWindow() != null && PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.img_list) != null);
        // The pop-up image must open the newcomer page under the test server's own base url.
        assertEquals(TestMyApplication.server.baseUrl() + "h5/activity/newcomer",
                opens(PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.img_list), home, WebActivity.class).getStringExtra("url"));

        // The home screen writes "isUnreadMsg" into the "user" preferences once the server
        // answers. The wait is for the key to be present, whatever its value.
        waitFor(() -> home.getSharedPreferences("user", 0).contains("isUnreadMsg"));
        assertTrue(home.getSharedPreferences("user", 0).getBoolean("isUnreadMsg", false));
        ImageView msg = home.homeFragment.getView().findViewById(R.id.msg);
        // The message icon must have been created from the "unread" mipmap.
        assertEquals(R.mipmap.msg_hint_yes, shadowOf(msg.getDrawable()).getCreatedFromResId());

        // The agreement dialog appears on window focus. A second focus after dismissing it must
        // not show a new dialog, so the latest dialog stays the dismissed one.
        home.onWindowFocusChanged(true);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        home.onWindowFocusChanged(true);
        assertFalse("shown once only", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartLineSkuPopupAndShopCoupons() {
        // A fresh user is created so the cart holds exactly one line: commodity 106, SKU 1061.
        JsonObject user = newUser(106, 1061);
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.shopping_cart).performClick();
        waitFor(() -> home.shoppCartFragment.list.size() == 1);
        ExpandableListView lines = (ExpandableListView) first(home.shoppCartFragment.getView(), v -> v instanceof ExpandableListView);
        // The expandable list must be laid out before `findViewById` can reach the buttons in its
        // rows.
        layout(lines);

        // the line's SKUs come from the server; another one is picked in the pop-up
        lines.findViewById(R.id.edit_sku).performClick();
        waitFor(() -> PopWindowUtils.getPopWindow() != null && PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.selected_info) != null);
        View pop = PopWindowUtils.getPopWindow().getContentView();
        assertEquals("已选：750g", text(pop, R.id.selected_info));
        // The stock shown must match the SKU's "stock" in the store, read by `stock`.
        assertEquals("库存" + stock(106, 1061) + "件", text(pop, R.id.repertory));
        // The SKU chips live in a RecyclerView, which has no item views until it is laid out, so
        // `tap` would find no "1000g" text.
        layout(pop.findViewById(R.id.recyclerView));
        tap(pop, "1000g");
        assertEquals("已选：1000g", text(pop, R.id.selected_info));
        assertEquals("库存" + stock(106, 1062) + "件", text(pop, R.id.repertory));
        pop.findViewById(R.id.ok).performClick();
        // Confirming the pop-up must switch the cart line to SKU 1062 in the fragment's own data.
        assertEquals(1062, home.shoppCartFragment.list.get(0).getShoppingCartList().get(0).getSkuId());

        // the shop's coupons; one is taken
        layout(lines);
        lines.findViewById(R.id.get_coupon).performClick();
        // The coupon pop-up is only complete once its empty-state view exists. That view is the
        // wait condition here, not whether it is shown.
        waitFor(() -> PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.no_coupon) != null);
        RecyclerView coupons = PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.recyclerView);
        assertEquals(2, coupons.getAdapter().getItemCount());
        item(coupons, 0).findViewById(R.id.get_coupon).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (store()) {
            // `user` is the very object added to the store's users array, so coupons the server
            // grants appear in it.
            assertEquals(1, Store.arr(user, "coupons").size());
        }
    }

    /**
     * The class tab lists the top classes on the left and the levels of the checked class on the
     * right.
     */
    @Test
    public void groupTabShowsLevelsOfTheChosenClass() {
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.classification).performClick();
        View group = home.groupFragment.getView();
        RadioGroup left = group.findViewById(R.id.left_radioGroup);
        ViewGroup right = group.findViewById(R.id.right_layout);
        // Six top classes, with one view on the right for the first class, which starts checked.
        waitFor(() -> left.getChildCount() == 6 && right.getChildCount() == 1);
        assertEquals("服饰", ((TextView) left.getChildAt(0)).getText().toString());

        RecyclerView twos = right.findViewById(R.id.recyclerView);
        View first = item(twos, 0);
        assertEquals(2, twos.getAdapter().getItemCount());
        assertEquals("上装", text(first, R.id.tow_class_name));
        RecyclerView threes = first.findViewById(R.id.recyclerView);
        assertEquals("T恤", text(item(threes, 0), R.id.name));
        // A third-level class opens the search list filtered by its own id alone.
        assertEquals("111", opens(item(threes, 0).findViewById(R.id.item_layout), home, SearchListActivity.class).getStringExtra("classifyIds"));

        // a star class shows the third level of its whole tree
        ((RadioButton) left.getChildAt(4)).setChecked(true);
        waitFor(() -> {
            RecyclerView stars = right.findViewById(R.id.recyclerView);
            return stars.getAdapter() != null && stars.getAdapter().getItemCount() == 5;
        });
    }

    /**
     * Starts each class-list screen directly with its extras and checks the rows the server gives
     * for it.
     */
    @Test
    public void classListsShowWhatIsUnderTheClass() {
        TwoThreeClassActivity two = start(TwoThreeClassActivity.class, intent(TwoThreeClassActivity.class).putExtra("classId", "1").putExtra("name", "服饰"));
        RecyclerView rows = two.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The "all" label of a second-level row passes every third-level id under it, joined by
        // commas.
        assertEquals("111,112", opens(item(rows, 0).findViewById(R.id.all_txt), two, SearchListActivity.class).getStringExtra("classifyIds"));

        TwoThreeStarActivity star = start(TwoThreeStarActivity.class, intent(TwoThreeStarActivity.class).putExtra("classId", "5"));
        RecyclerView stars = star.findViewById(R.id.recyclerView_star);
        waitFor(() -> stars.getAdapter().getItemCount() == 5);

        MovieTypeActivity movie = start(MovieTypeActivity.class);
        RecyclerView types = movie.findViewById(R.id.recyclerView);
        waitFor(() -> types.getAdapter().getItemCount() == 2);
        assertEquals("电影原声", text(item(types, 0), R.id.name));

        CustomizeListActivity custom = start(CustomizeListActivity.class, intent(CustomizeListActivity.class).putExtra("classId", "6"));
        RecyclerView zones = custom.findViewById(R.id.recyclerView);
        waitFor(() -> zones.getAdapter().getItemCount() == 2);
        assertEquals("定制杯具定制专区", text(item(zones, 1), R.id.title));
        RecyclerView mugs = item(zones, 1).findViewById(R.id.recyclerView);
        assertEquals("定制照片马克杯", text(item(mugs, 0), R.id.title_txt));

        BannerListActivity banner = start(BannerListActivity.class, intent(BannerListActivity.class).putExtra("activityId", "51").putExtra("fromType", "1"));
        RecyclerView grid = banner.findViewById(R.id.recyclerView);
        // The grid's count is written as 2 + 6. Position 2 is the one whose commodity title is
        // checked.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 + 6);
        assertEquals("夏日超值活动", text(banner, R.id.activityName));
        assertEquals("纯棉圆领T恤", text(item(grid, 2), R.id.title_txt));
    }

    /**
     * Brand names are sorted by first letter, Latin or Chinese, and the letter header is shown
     * only on the first row of each letter.
     */
    @Test
    public void brandsSortedAndGroupedByLetter() {
        BrandActivity brands = start(BrandActivity.class);
        ListView list = brands.findViewById(R.id.country_lv_list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        List<String> names = new ArrayList<>(), letters = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // `getView` with a null convertView builds each row fresh from the adapter, so rows
            // off screen are read as well.
            View row = list.getAdapter().getView(i, null, list);
            names.add(text(row, R.id.country_name));
            if (row.findViewById(R.id.country_catalog).getVisibility() == View.VISIBLE) letters.add(text(row, R.id.country_catalog));
        }
        assertEquals(Arrays.asList("Aurora", "Breeze", "晨光", "Delta", "星辰"), names);
        // Five letters for five rows means every brand here starts a group of its own. So the
        // Chinese names fall under C and X.
        assertEquals(Arrays.asList("A", "B", "C", "D", "X"), letters);

        // the side bar's D stands for Delta's row
        View bar = brands.findViewById(R.id.country_sidebar);
        // The touch lands at 3.5/27 of the bar's height, the middle of the fourth of 27 equal
        // slots. For a 540-pixel bar that is y = 70, and 70 / 540 × 27 = 3.5, so slot 3. With the
        // letters starting at A, that slot is D.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 27, 0));
        assertEquals("D", text(brands, R.id.country_dialog));
        // The adapter maps section D to position 3, Delta's row, which is where the list jumps.
        assertEquals(3, ((BrandSortAdapter) list.getAdapter()).getPositionForSection('D'));
    }

    /**
     * Search history lists words newest first, moves a repeated word to the front instead of
     * adding it twice, survives a restart and empties on clear.
     */
    @Test
    public void searchHistoryNewestFirstWithoutRepeatsAndCleared() {
        SearchActivity search = start(SearchActivity.class);
        // The history block is hidden while there are no records.
        assertEquals(View.GONE, search.findViewById(R.id.record_linearLayout).getVisibility());
        for (String word : new String[]{"T恤", "耳机", "T恤"}) {
            // Only searches after the first need the pause. The same search button is clicked each
            // time, and the app drops a second click within a second.
            if (!history(search).isEmpty()) pause();
            ((EditText) search.findViewById(R.id.edit_search)).setText(word);
            Intent list = opens(search.findViewById(R.id.search_img), search, SearchListActivity.class);
            assertEquals(word, list.getStringExtra("seoKyes"));
        }
        // Three searches leave two records: the repeated word moved to the front, not duplicated.
        assertEquals(Arrays.asList("T恤", "耳机"), history(search));
        // kept in SQLite
        search = start(SearchActivity.class);
        assertEquals(Arrays.asList("T恤", "耳机"), history(search));
        ViewGroup hot = search.findViewById(R.id.autoLineViewGroup);
        // Clicking a hot word both searches and records it, at the front of the history.
        opens(hot.getChildAt(1).findViewById(R.id.btn), search, SearchListActivity.class);
        assertEquals(Arrays.asList("好货精选", "T恤", "耳机"), history(search));

        search.findViewById(R.id.clear_records).performClick();
        // Clearing asks for confirmation; the pop-up's right button confirms.
        PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.right_btn).performClick();
        assertEquals(new ArrayList<String>(), history(search));
        assertEquals(View.GONE, search.findViewById(R.id.record_linearLayout).getVisibility());
        // A newly started screen also finds no records, so the clear reached storage.
        assertEquals(new ArrayList<String>(), history(start(SearchActivity.class)));
    }

    /**
     * Filters the search list by class and brand, sorts it four ways, reaches the last page and
     * shows an empty result.
     */
    @Test
    public void searchListFiltersSortsAndShowsEmptyResult() {
        // the classes 食品 and 数码: 106, 107, 108, 109
        SearchListActivity screen = start(SearchListActivity.class, intent(SearchListActivity.class).putExtra("classifyIds", "3,4"));
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("每日坚果礼盒", "黄油曲奇", "蓝牙耳机", "快充充电宝"), names(rv));
        // While hits are shown this view is VISIBLE; the empty-result cases below wait for it to
        // become GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());

        // sort codes: sales, price up, price down (the second click), good evaluations
        assertEquals(Arrays.asList("每日坚果礼盒", "黄油曲奇", "快充充电宝", "蓝牙耳机"), reload(screen.findViewById(R.id.sales), rv, 4));
        assertEquals(Arrays.asList("黄油曲奇", "每日坚果礼盒", "快充充电宝", "蓝牙耳机"), reload(screen.findViewById(R.id.price), rv, 4));
        // Clicking price a second time turns the ascending order into descending.
        assertEquals(Arrays.asList("蓝牙耳机", "快充充电宝", "每日坚果礼盒", "黄油曲奇"), reload(screen.findViewById(R.id.price), rv, 4));
        // The good-evaluation sort is checked only by its first item, which `mostPraised` works
        // out from the store's evaluations.
        assertEquals(mostPraised(106, 107, 108, 109), reload(screen.findViewById(R.id.good), rv, 4).get(0));

        // the right-hand panel offers the brands of the hits; one is chosen; that page is the last
        RecyclerView panel = screen.findViewById(R.id.right_recyclerView);
        RecyclerView brands = item(panel, 0).findViewById(R.id.recyclerView);
        // The brand panel offers 4 brands, one for each of the four hits.
        assertEquals(4, brands.getAdapter().getItemCount());
        item(brands, 1).findViewById(R.id.img).performClick();
        // With one brand chosen, confirming leaves a single hit.
        assertEquals(Arrays.asList("黄油曲奇"), reload(screen.findViewById(R.id.right_ok), rv, 1));
        pullUp(screen.findViewById(R.id.refresh_layout));
        // The footer's "all loaded" text appearing after a pull shows that the one-item page was
        // the last.
        assertNotNull(findText(screen.findViewById(R.id.refresh_layout), ClassicsFooter.REFRESH_FOOTER_ALLLOADED));

        // a word finds nothing: the list is hidden
        EditText word = screen.findViewById(R.id.edit_search);
        word.setText("没有这种商品");
        // An Enter key-up on the search field starts the search for the typed word.
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.GONE);
        assertEquals(0, rv.getAdapter().getItemCount());

        // reset, then confirm before the reset's answer brought a brand panel: the search runs again
        screen.findViewById(R.id.reset).performClick();
        // The same empty result must come back even when the confirm happens right after reset.
        AccountJobsTest.clickAgain(screen, R.id.right_ok);
        waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.GONE);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    // ---- helpers ----

    private static Store store() {
        // The store the test server answers from. Callers hold its monitor while they use it.
        return TestMyApplication.server.store;
    }

    private static int stock(int commodity, int sku) {
        synchronized (store()) {
            // Finds the SKU in the commodity's "skus" array by its id as a string, and returns its
            // "stock".
            return Store.num(Store.find(Store.arr(store().commodity(commodity), "skus"), "id", String.valueOf(sku)), "stock");
        }
    }

    /** A new logged-in user whose cart holds one piece of the commodity's SKU. */
    private static JsonObject newUser(int commodity, int sku) {
        // The new user is added to the store's users under the lock. The login happens after the
        // lock is released.
        JsonObject u = new JsonObject();
        synchronized (store()) {
            JsonArray users = store().arr("users");
            // For example, id 7 gives phone "13700001007" and token "browse-7". The phone has 11
            // digits while the id is below 9000.
            int id = Store.nextId(users);
            u.addProperty("id", id);
            u.addProperty("phone", "1370000" + (1000 + id));
            u.addProperty("token", "browse-" + id);
            u.addProperty("giftReceived", true);
            // One cart line, counted once, for the given commodity and SKU.
            JsonObject line = new JsonObject();
            line.addProperty("id", 1);
            line.addProperty("commodity", commodity);
            line.addProperty("sku", sku);
            line.addProperty("count", 1);
            JsonArray cart = new JsonArray();
            cart.add(line);
            u.add("cart", cart);
            users.add(u);
        }
        loginAs(Store.str(u, "token"), Store.str(u, "phone"));
        // The returned object is the one stored in the server, so changes the server makes can be
        // read through it.
        return u;
    }

    private static Intent intent(Class<? extends Activity> screen) {
        // Builds an explicit intent for the screen on the Robolectric application, so extras can
        // be added before `start`.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Waits out the second (real time) in which the app drops another click of the same view. */
    private static void pause() {
        try {
            // Sleeps in real time, 100 ms more than the one second the app waits. Idling the
            // looper would not advance that clock.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // The interruption is wrapped as unchecked so tests need not declare it.
            throw new IllegalStateException(e);
        }
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by `ms` and runs every task due in that span. `idle(0)`
        // runs only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Object in, int id) {
        // Takes either an Activity or a View as the place to look. Anything else fails on the
        // cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Clicks the view and returns what it started, which must be the screen. */
    private static Intent opens(View v, Activity host, Class<? extends Activity> screen) {
        // The click must start an activity at once. `nextStarted` hands back what the host
        // started.
        v.performClick();
        Intent started = nextStarted(host);
        assertNotNull("nothing started", started);
        // The started intent's component must name the expected screen class.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void layout(View v) {
        // The width is fixed at 480 and the height may grow to 4000. That lets long lists lay out
        // many items, so their view holders exist for the lookups that follow.
        v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** Clicks the first item of the list (the view in it that takes clicks); it must open the screen. */
    private static Intent opensItem(RecyclerView rv, Activity host, Class<? extends Activity> screen) {
        // The item's first view with a click listener is clicked, searched depth first. That may
        // be the item root itself.
        return opens(first(item(rv, 0), View::hasOnClickListeners), host, screen);
    }

    /** The laid out item view at the position. */
    private static View item(RecyclerView rv, int position) {
        layout(rv);
        // Returns null-derived failure for a position that was not laid out, since the holder is
        // then null.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the home list with the view type, scrolled into view. */
    private static View row(RecyclerView rv, int type) {
        // Scans the adapter for the first position with the view type.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == type) {
                // `idle(0)` runs the scroll's posted work. Then a fixed 480 × 800 layout makes
                // sure the target row is actually bound.
                rv.scrollToPosition(i);
                idle(0);
                rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 800);
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Reached only when no row of that type exists.
        throw new AssertionError("no row " + type);
    }

    /** Clicks the banner page of the jump type; it must open the screen. */
    private static Intent banner(ViewPager pager, String type, Activity host, Class<? extends Activity> screen) {
        // Tries up to 4 times. Each time it checks every attached page's third child for the type
        // tag, then moves one page on without animation.
        for (int turn = 0; turn < 4; turn++) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ViewGroup page = (ViewGroup) pager.getChildAt(i);
                // The page itself is clicked, not the tagged child.
                if (type.equals(page.getChildAt(2).getTag())) return opens(page, host, screen);
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            idle(0);
        }
        throw new AssertionError("no banner " + type);
    }

    /** Drags the layout's content up past its end, as a finger does to load more. */
    private static void pullUp(SmartRefreshLayout l) {
        // The layout must have a size before touches can drag it.
        layout(l);
        // Presses at y 700 and moves up in 50-pixel steps from 650 to 100, 12 moves in all. It
        // releases at 100, a 600-pixel drag upward.
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 700, 0));
        for (int y = 650; y >= 100; y -= 50) l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        // Runs the load the drag started.
        idle(0);
    }

    /** Clicks the text's view (or the nearest parent that takes clicks). */
    private static void tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View findText(View root, String text) {
        // `contentEquals` compares the characters, so styled text also matches.
        return first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the tree (depth first) that meets the test, or null. */
    private static View first(View v, Predicate<View> test) {
        // Tests the root first, then each child's whole subtree in order, so the first match found
        // is the earliest in pre-order.
        if (test.test(v)) return v;
        // The `instanceof` test is in the loop condition, so views that are not groups skip the
        // loop and return null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> history(SearchActivity search) {
        // The history chips are read in display order from the second auto-line group.
        ViewGroup chips = search.findViewById(R.id.autoLineViewGroup2);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) out.add(text(chips.getChildAt(i), R.id.btn));
        return out;
    }

    /** The name of the first commodity with the most evaluations of 4 or 5 points. */
    private static String mostPraised(int... ids) {
        synchronized (store()) {
            // `most` starts at -1, so the first id is taken even when it has no good evaluations.
            int best = 0;
            long most = -1;
            for (int id : ids) {
                long good = 0;
                // Counts the evaluations of this commodity whose "serveScore" is 4 or more.
                for (JsonObject e : store().list("evaluations")) good += Store.num(e, "commodity") == id && Store.num(e, "serveScore") >= 4 ? 1 : 0;
                // A strict comparison keeps the earlier id on a tie. For counts 2, 3, 3, 1 the
                // second id wins.
                if (good > most) {
                    most = good;
                    best = id;
                }
            }
            return Store.str(store().commodity(best), "name");
        }
    }

    /** Clicks the view, which empties the list and asks again; the names of the new list. */
    private static List<String> reload(View v, RecyclerView rv, int count) {
        v.performClick();
        // The list must be empty right after the click, before the new answer, so old items are
        // not shown under a new order.
        assertEquals(0, rv.getAdapter().getItemCount());
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return names(rv);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        layout(rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // A position with no laid-out holder gives "?" instead of failing. A short list then
            // shows up in the assertion that compares the names.
            out.add(h == null ? "?" : text(h.itemView, R.id.title_txt));
        }
        return out;
    }
}
