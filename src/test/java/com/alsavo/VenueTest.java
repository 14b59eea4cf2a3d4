/*
 * Base class for the venue tests. newUser writes a user into the shared Store and logs in as that
 * user. open builds screens through Robolectric and records their controllers, so close can take
 * them down after each test. until polls a condition while moving the main looper's clock forward.
 * pageList and the text helpers read the views that the tests assert on.
 */
package com.alsavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the Venue tests share: their own users, screens taken down after each test, waits. */
public abstract class VenueTest extends ShopTest {

    /**
     * Controllers of the screens opened in the current test, in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens are taken down after each test, so their background tickers stop. */
    @After
    public void close() {
        // pause, stop and destroy follow the lifecycle order, so no screen's repeating work
        // carries over into the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** A user of the tests' own, logged in on the device. */
    static JsonObject newUser(String phone, int integral) {
        Store st = TestMyApplication.server.store;
        JsonObject u = new JsonObject();
        synchronized (st) {
            // The id is taken and the row added inside the lock, so no other holder of the lock
            // can get the same id.
            u.addProperty("id", Store.nextId(st.arr("users")));
            u.addProperty("phone", phone);
            // The nickname uses the last four digits of the phone, so 13900001406 gives 用户1406.
            u.addProperty("nickname", "用户" + phone.substring(7));
            u.addProperty("gradeName", "普通会员");
            u.addProperty("integral", integral);
            // The token is derived from the phone, and loginAs is given the same token.
            u.addProperty("token", "venue-" + phone);
            st.arr("users").add(u);
        }
        loginAs("venue-" + phone, phone);
        return u;
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, resume and visible; a null intent is
        // replaced by a bare intent for the screen.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        opened.add(c);
        return c.get();
    }

    /** Like waitFor, but lets the screen's delayed frames run too (lists lay out on a frame). */
    static void until(Callable<Boolean> condition) {
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 20 ms, so posted and delayed work runs
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    static RecyclerView pageList(ViewPager pager, int page) {
        // The fragment for the page has no view until it has been created and inflated, so the
        // test waits for that first.
        until(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interruption is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
