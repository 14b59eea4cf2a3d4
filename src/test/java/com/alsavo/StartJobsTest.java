/*
 * Starts StartActivity from launcher or view-link intents and checks where it goes next. idle
 * advances the main looper's virtual clock for timed steps, while waitFor also waits in real time
 * for server answers. The choice between the first run's guide and a later run's ad comes from the
 * "user" preferences, which laterRun fills. Tests also edit the server Store's devices and ads
 * arrays under the store's lock. assertStarted is the shared check that the screen started the
 * expected activity and is finishing.
 */
package com.alsavo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alsavo.ui.activity.AgreementActivity;
import com.alsavo.ui.activity.CrowdFuntingListActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.DetailsCrowdFuntingActivity;
import com.alsavo.ui.activity.HeadInfoActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.IPDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: StartActivity as the launcher or a view link starts it, on to HomeActivity. */
public class StartJobsTest extends ShopTest {

    /** The intent the launcher sends. */
    static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // An explicit component makes Robolectric build StartActivity from this intent. The MAIN
        // action, LAUNCHER category and NEW_TASK flag match what the launcher sends.
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), StartActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    static void idle(long ms) {
        // Runs only the main-looper work that falls due within the given span of virtual time; it
        // does not wait for answers still pending on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void laterRun() {
        // Marks the install as done with version "1.0", so StartActivity takes the later-run path
        // with the ad instead of the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putBoolean("isInstall", true).putString("v", "1.0").commit();
    }

    /** The server's record of this device (removed first when remove is set). */
    static JsonObject device(boolean remove) {
        Store store = TestMyApplication.server.store;
        synchronized (store) {
            JsonArray devices = store.arr("devices");
            // The record is matched by the device's unique ID. With remove set the method always
            // returns null, so null then does not mean the record was absent.
            JsonObject d = Store.find(devices, "deviceId", com.alsavo.utils.DeviceInfoUtils.getInstance().getUniqueID());
            if (remove && d != null) devices.remove(d);
            return remove ? null : d;
        }
    }

    /** Checks that the screen went on to the given one and closed; returns the intent. */
    static Intent assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the next one or null.
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the home tab's headline lies below the default one's fold
    public void firstRunShowsGuideThenHome() {
        // Removing the record first lets the later wait prove that this run sent the report.
        device(true);
        StartActivity start = start(StartActivity.class, launcher());
        idle(2000);
        ViewPager pager = (ViewPager) ((ViewGroup) start.findViewById(R.id.convenient_banner)).getChildAt(0);
        // Five guide pages; the start button stays hidden until the last page, index 4, is
        // selected.
        assertEquals(5, pager.getAdapter().getCount());
        Button startBtn = start.findViewById(R.id.start_btn);
        assertEquals(View.GONE, startBtn.getVisibility());
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, startBtn.getVisibility());
        startBtn.performClick();
        Intent next = assertStarted(start, HomeActivity.class);
        // the device report went out for this version name
        waitFor(() -> device(false) != null);
        assertEquals("1.0", Store.str(device(false), "appVersion"));
        // HomeActivity opens and its home tab shows the server's data
        HomeActivity home = start(HomeActivity.class, next);
        assertTrue(ProgramStart.waitShown(home, Store.str(TestMyApplication.server.store.list("headlines").get(0), "title")));
        // one back press, also right after a tab tap, only hints; a second one leaves
        idle(3000);
        home.findViewById(R.id.home).performClick();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // The first press only shows the more_click hint as a toast.
        assertEquals(home.getString(R.string.more_click), DetailsJobsTest.toast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void laterRunShowsAdThenHome() {
        laterRun();
        device(true);
        StartActivity start = start(StartActivity.class, launcher());
        idle(2000);
        Button skip = start.findViewById(R.id.skip);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_view).getVisibility());
        // The skip label counts down in seconds: 3 here, 2 after one more second of virtual time.
        assertEquals("跳过3", skip.getText().toString());
        idle(1000);
        assertEquals("跳过2", skip.getText().toString());
        skip.performClick();
        assertStarted(start, HomeActivity.class);
        // the countdown alone also ends at home
        start = start(StartActivity.class, launcher());
        idle(2000);
        Button skip2 = start.findViewById(R.id.skip);
        waitFor(() -> skip2.getVisibility() == View.VISIBLE);
        // Five seconds is more than the countdown has left, so it ends by itself and opens home.
        idle(5000);
        assertStarted(start, HomeActivity.class);
        // A later run sends no device report: the record removed at the start is still absent.
        assertNull(device(false));
    }

    @Test
    public void adWithLinkOpensIt() {
        laterRun();
        // only the ad with a link runs for this test, whatever the hour
        Store store = TestMyApplication.server.store;
        JsonArray ads;
        synchronized (store) {
            // The full ads array is kept in ads and put back in finally. Gson's add replaces the
            // member, so the one-ad array swaps in for this test and the original returns
            // afterwards for the other tests.
            ads = store.arr("ads");
            JsonArray one = new JsonArray();
            one.add(Store.find(ads, "id", "1"));
            store.data.add("ads", one);
        }
        try {
            StartActivity start = start(StartActivity.class, launcher());
            idle(2000);
            waitFor(() -> start.findViewById(R.id.img_view).getVisibility() == View.VISIBLE);
            start.findViewById(R.id.img_view).performClick();
            Intent next = assertStarted(start, AgreementActivity.class);
            // The ad's link is the server's base URL plus the ad's page path, passed as the url
            // extra.
            assertEquals(TestMyApplication.server.baseUrl() + "h5/ad/1", next.getStringExtra("url"));
        } finally {
            synchronized (store) {
                store.data.add("ads", ads);
            }
        }
    }

    @Test
    public void withoutNetworkGoesHome() {
        laterRun();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and it goes straight to home.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity start = start(StartActivity.class, launcher());
        idle(2000);
        assertStarted(start, HomeActivity.class);
    }

    @Test
    public void viewLinkOpensItsPage() {
        // Each row gives the query, the expected activity, the extra's key and its expected value;
        // a null key skips the extra check. The value types matter: commodityId is compared as an
        // Integer, ipId as a String.
        Object[][] cases = {
                {"page=1&id=101", DetailsActivity.class, "commodityId", 101},
                {"page=2&id=1", IPDetailsActivity.class, "ipId", "1"},
                {"page=3", CrowdFuntingListActivity.class, null, null},
                {"page=4&id=301", DetailsCrowdFuntingActivity.class, "commodityId", 301},
                {"page=5&id=3&image=img/x.png", HeadInfoActivity.class, "url", Constant.headInfo},
                {"page=5", HeadInfoActivity.class, "url", Constant.headInfoList},
        };
        for (Object[] c : cases) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shop://open?" + c[0]));
            // setClass makes the view link explicit, so StartActivity receives it whatever the
            // scheme resolves to.
            link.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
            StartActivity start = start(StartActivity.class, link);
            idle(2000);
            Intent next = assertStarted(start, (Class<?>) c[1]);
            if (c[2] != null) assertEquals((String) c[0], c[3], next.getExtras().get((String) c[2]));
        }
        // a details link without id, or with a page or id that is not a number, is an ordinary
        // start: here the first run's guide
        for (String query : new String[]{"page=1", "page=x", "page=4&id=abc"}) {
            // Clearing isInstall makes every start a first run, so a screen that stays open with
            // the guide's adapter shows the link was ignored.
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("isInstall").commit();
            StartActivity start = start(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("shop://open?" + query))
                    .setClass(RuntimeEnvironment.getApplication(), StartActivity.class));
            // Four seconds covers the start delay that the two-second idle covers for valid links.
            idle(4000);
            assertFalse(query, start.isFinishing());
            assertNotNull(query, ((ViewPager) ((ViewGroup) start.findViewById(R.id.convenient_banner)).getChildAt(0)).getAdapter());
        }
    }
}
