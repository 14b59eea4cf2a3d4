package com.alsavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alsavo.utils.AppStatusManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that drive the app's screens against the in-process stand-in shop server
 * (started by {@link TestMyApplication}).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    @Before
    public void appStarted() {
        // As after StartActivity: screens started directly would otherwise restart the app.
        AppStatusManager.getInstance().setAppStatus(1);
    }

    /**
     * Runs the main looper until the condition holds: the server's answers come on OkHttp's
     * threads and are posted to the main thread.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a session in the "user" preferences as LoginActivity does. */
    public static void loginAs(String token, String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("phone", phone).commit();
    }

    /** The demo user of the server's data file. */
    public static void loginDemo() {
        loginAs("demo-token", "13800000000");
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next activity the screen started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
