package com.alsavo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The program's start as the launcher starts it on a fresh install, with the stand-in server
 * running in-process: StartActivity's guide, its start button, then HomeActivity. Prints each
 * screen (activity and the texts it shows) and saves the last one as target/start-screen.png.
 * Run: mvn -B test -Dtest=ProgramStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart extends ShopTest {

    @Test
    public void startToHome() throws Exception {
        StartActivity start = start(StartActivity.class, StartJobsTest.launcher());
        StartJobsTest.idle(2000);
        print(start);
        // a person pages through the guide and taps the start button on the last page
        ViewPager pager = (ViewPager) ((ViewGroup) start.findViewById(R.id.convenient_banner)).getChildAt(0);
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            StartJobsTest.idle(700);
        }
        print(start);
        start.findViewById(R.id.start_btn).performClick();
        Intent next = nextStarted(start);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // as on a phone, the new screen gets the window focus
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, next).setup().windowFocusChanged(true).get();
        // the home tab's lists arrive from the server
        assertTrue(waitShown(screen, Store.str(TestMyApplication.server.store.list("headlines").get(0), "title")));
        print(screen);
        File png = new File(buildDir(), "start-screen.png");
        save(screen.getWindow().getDecorView(), png);
        System.out.println("screen saved: " + png);
        assertTrue(png.length() > 0);
    }

    /** Lets the screen run until it shows the text (at most 10 s); true when it does. */
    static boolean waitShown(Activity screen, String text) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            StartJobsTest.idle(100);
            if (texts(screen.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    static void print(Activity screen) {
        StartJobsTest.idle(100);
        System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        List<String> texts = texts(screen.getWindow().getDecorView());
        System.out.println("   texts: " + (texts.isEmpty() ? "(none, images only)" : String.join(" | ", texts)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
    }

    /** The texts shown on the screen, in view order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0 && v.getGlobalVisibleRect(new Rect())) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Lays the window out at the screen's size and draws it into a PNG. */
    static void save(View decor, File png) throws Exception {
        int w = decor.getResources().getDisplayMetrics().widthPixels, h = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The build directory (target/ or -Dbuild.dir), where the resource APK is. */
    static File buildDir() throws Exception {
        Properties p = new Properties();
        try (InputStream in = ProgramStart.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            p.load(in);
        }
        return new File(p.getProperty("android_resource_apk")).getParentFile();
    }
}
