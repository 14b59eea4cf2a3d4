/*
 * Tests the business home and class-details screens and the WebView screens; their pages are also
 * fetched from the test server to check the title each serves. Pages reach native code through the
 * BridgeWebView. pageCalls invokes a handler by reflection through the AndroidBridge JavaScript
 * interface, while dispatch is called directly where the answer is wanted. sharedLink swaps
 * MyApplication.mWxApi for a recording proxy and restores it in finally, and assertCarriesThePhone
 * then checks the shape of the link. shown walks the decor view tree while the looper runs until a
 * view matches.
 */
package com.alsavo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.adapter.BusinessClassDetailsRecyAdapter;
import com.alsavo.ui.activity.AgreementActivity;
import com.alsavo.ui.activity.BusinessClassDetailsActivity;
import com.alsavo.ui.activity.BusinessHomeActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.DetailsMyCustomActivity;
import com.alsavo.ui.activity.HeadInfoActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.HzActivity;
import com.alsavo.ui.activity.IPDetailsActivity;
import com.alsavo.ui.activity.LimitSeetingPlaceActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.ScreenplaysDetailsActivity;
import com.alsavo.ui.activity.StarDetailsActivity;
import com.alsavo.ui.activity.TestActivity;
import com.alsavo.ui.activity.TwoThreeClassActivity;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.ui.activity.WebActivity;
import com.alsavo.utils.PopWindowUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Business home and class details, the web pages with their bridge handlers, sharing, TestActivity. */
public class WebJobsTest extends ShopTest {

    /**
     * Depth-first walk that adds every view passing the test, the root first, to into and returns
     * that list.
     */
    static List<View> find(View root, Predicate<View> test, List<View> into) {
        if (test.test(root)) into.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), test, into);
        }
        return into;
    }

    /** Waits, letting frames run (the banners turn), until a view of the screen passes the test; returns it. */
    static View shown(Activity a, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        waitFor(() -> {
            // Each poll moves the looper's clock on by 100 ms, so banners turn and loads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !find(a.getWindow().getDecorView(), test, found).isEmpty();
        });
        // The first match in tree order is returned.
        return found.get(0);
    }

    /** A shown TextView with the text. */
    static View shown(Activity a, String text) {
        // isShown requires the view and all its ancestors to be visible.
        return shown(a, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    /** GETs a page address as a browser would (the fragment stays with the client): "type\nbody". */
    static String fetch(String url) throws Exception {
        // Everything after '#' is dropped before the request, so "page#code@" fetches "page".
        HttpURLConnection c = (HttpURLConnection) new URL(url.split("#")[0]).openConnection();
        // The \A delimiter makes the whole body a single token; an empty body gives an empty
        // string.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The content type comes first, so callers can test it with startsWith.
            return c.getContentType() + "\n" + (s.hasNext() ? s.next() : "");
        }
    }

    static void assertServerPage(String url, String title) throws Exception {
        String page = fetch(url);
        // The fetched page is the failure message, so a mismatch shows what was served.
        assertTrue(page, page.startsWith("text/html") && page.contains("<title>" + title + "</title>"));
    }

    static ShadowWebView web(Activity a) {
        return shadowOf((BridgeWebView) a.findViewById(R.id.web_view));
    }

    static Intent web(Class<? extends Activity> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come as key, value pairs, each value a String.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /** Calls a bridge handler as a page does (through the AndroidBridge object); the page's callback gets the answer. */
    static void pageCalls(Activity a, String handler, String data) throws Exception {
        // The interface object is looked up by name on the shadow web view, and callHandler is
        // invoked by reflection on its class.
        Object bridge = web(a).getJavascriptInterface("AndroidBridge");
        Method m = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        m.setAccessible(true);
        // This callback id is the one the evaluated script is expected to call, as in
        // window['_jsBridgeCb1'](...).
        m.invoke(bridge, handler, data, "_jsBridgeCb1");
        // Idling the looper lets the handler's posted work and its answer run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void businessHomeFromTheMenu() throws Exception {
        loginDemo();
        BusinessClassDetailsActivity details = start(BusinessClassDetailsActivity.class);
        ((View) shown(details, "IP超市").getParent()).performClick();
        Intent open = nextStarted(details);
        assertEquals(BusinessHomeActivity.class.getName(), open.getComponent().getClassName());
        BusinessHomeActivity home = start(BusinessHomeActivity.class, open);
        // Waiting for a label makes sure the screen's data has arrived; the web-page banner is
        // then found as a RelativeLayout with three children whose third has the tag "2".
        shown(home, "美妆");
        // the web page banner opens the server's page
        shown(home, v -> v instanceof RelativeLayout && ((RelativeLayout) v).getChildCount() == 3
                && "2".equals(((RelativeLayout) v).getChildAt(2).getTag())).performClick();
        Intent w = nextStarted(home);
        assertEquals(WebActivity.class.getName(), w.getComponent().getClassName());
        // The url extra must lead to the server's page titled banner/1.
        assertServerPage(w.getStringExtra("url"), "banner/1");
        // the group buy running now fills the list under the menu; a commodity opens its details
        ((View) shown(home, "连帽卫衣").getParent().getParent()).performClick();
        // The title's grandparent is the row that opens the commodity, id 102.
        Intent d = nextStarted(home);
        assertEquals(DetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(102, d.getIntExtra("commodityId", -1));
    }

    @Test
    public void businessClassDetails() throws Exception {
        BusinessClassDetailsActivity details = start(BusinessClassDetailsActivity.class);
        // The adapter's juyiList is read directly so it can be compared with the server's newest
        // list.
        BusinessClassDetailsRecyAdapter adapter = (BusinessClassDetailsRecyAdapter) ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter();
        // Ten entries match num=10 of the first page.
        waitFor(() -> adapter.juyiList.size() == 10);
        String newest = fetch(Constant.getHomeNewList + "?index=1&num=10");
        // The server's first entry must be the adapter's first commodity, so the app keeps the
        // server's order.
        assertTrue(newest, newest.contains("[{\"commodityId\":" + adapter.juyiList.get(0).getCommodityId() + ","));
        ((View) shown(details, "服饰").getParent()).performClick();
        Intent open = nextStarted(details);
        assertEquals(TwoThreeClassActivity.class.getName(), open.getComponent().getClassName());
        // The class id travels as a String.
        assertEquals("1", open.getStringExtra("classId"));
    }

    @Test
    public void memberCentreOnTheBusinessScreens() throws Exception {
        // the -5 entry asks for a log in, then opens the VIP screen, on either business screen
        BusinessClassDetailsActivity details = start(BusinessClassDetailsActivity.class);
        ((View) shown(details, "会员中心").getParent()).performClick();
        // Without a login the member entry is refused with the login toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        loginDemo();
        // After loginDemo the same entry on the home screen starts VIPActivity.
        BusinessHomeActivity home = start(BusinessHomeActivity.class);
        ((View) shown(home, "会员中心").getParent()).performClick();
        assertEquals(VIPActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void webPageAndItsHandlers() throws Exception {
        // Empty values clear the login, so the coupon handler later finds no user.
        loginAs("", "");
        String url = Constant.H5URL + "choujiangrecord";
        WebActivity page = start(WebActivity.class, web(WebActivity.class, "token", "demo-token", "title", "抽奖记录", "url", url));
        assertEquals("抽奖记录", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The token extra is added to the loaded address as a query parameter.
        assertEquals(url + "?token=demo-token", web(page).getLastLoadedUrl());
        assertServerPage(web(page).getLastLoadedUrl(), "choujiangrecord");
        assertEquals(View.GONE, page.findViewById(R.id.share).getVisibility());

        pageCalls(page, "enterCommodityDetailView", "{\"commodityId\":\"101\"}");
        Intent d = nextStarted(page);
        assertEquals(DetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("101", d.getStringExtra("commodityId"));
        // The handler answers the page with its success text through the callback id.
        assertEquals("window['_jsBridgeCb1'](\"成功\")", web(page).getLastEvaluatedJavascript());
        // coupons need a login: without one the login screen opens and the page gets no answer
        pageCalls(page, "receiveActivityCoupons", "{}");
        // With no one logged in, the handler starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        loginDemo();
        pageCalls(page, "receiveActivityCoupons", "{}");
        // Once a user is logged in, the same handler answers with that user's token.
        assertEquals("window['_jsBridgeCb1'](\"demo-token\")", web(page).getLastEvaluatedJavascript());
        // The second call starts no screen.
        assertNull(nextStarted(page));
    }

    @Test
    public void adPageAndBridgeCalls() throws Exception {
        // as the ad SDK's listener opens its page
        HzActivity page = start(HzActivity.class, web(HzActivity.class, "url", Constant.H5URL + "ad/1", "title", "活动"));
        assertEquals("活动", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertServerPage(web(page).getLastLoadedUrl(), "ad/1");
        BridgeWebView view = page.findViewById(R.id.web_view);
        // dispatch returns true when a handler of that name is registered; the answer is ignored
        // here.
        assertTrue(view.dispatch("enterLimitedTimeKillView", "{\"activityId\":\"31\"}", answer -> { }));
        Intent i = nextStarted(page);
        assertEquals(LimitSeetingPlaceActivity.class.getName(), i.getComponent().getClassName());
        // The activityId from the data is passed on as a String extra.
        assertEquals("31", i.getStringExtra("activityId"));
        // a name no screen registered reaches nothing; bad data still answers the page
        assertFalse(view.dispatch("noSuchHandler", "{}", answer -> { }));
        String[] got = new String[1];
        // Data that is not JSON still reaches the handler, which answers with its usual success
        // text.
        assertTrue(view.dispatch("enterCommodityDetailView", "not json", answer -> got[0] = answer));
        assertEquals("成功", got[0]);
        // With bad data no screen is started.
        assertNull(nextStarted(page));
    }

    @Test
    public void webPagePicksAPhoto() {
        WebActivity page = start(WebActivity.class, web(WebActivity.class, "url", Constant.H5URL + "activity920"));
        // A one-element array lets the lambda record what the chooser returns.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> cb = uris -> picked[0] = uris;
        // The chrome client's file chooser is called directly, with a null view and null params.
        web(page).getWebChromeClient().onShowFileChooser(null, cb, null);
        ListView options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the dialog starts ACTION_PICK.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A result whose data is one URI delivers that URI as the single chosen file.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);
    }

    @Test
    public void agreementPage() throws Exception {
        AgreementActivity bundled = start(AgreementActivity.class);
        // With no url extra the screen loads the bundled agreement asset.
        assertEquals("file:///android_asset/agreement.html", shadowOf((android.webkit.WebView) bundled.findViewById(R.id.web_view)).getLastLoadedUrl());
        bundled.findViewById(R.id.back).performClick();
        // On this screen back only finishes it.
        assertTrue(bundled.isFinishing());
        assertNull(nextStarted(bundled));

        String url = Constant.H5URL + "ad/1";
        AgreementActivity page = start(AgreementActivity.class, web(AgreementActivity.class, "url", url));
        ShadowWebView w = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view));
        // With a url extra that address is loaded exactly as given.
        assertEquals(url, w.getLastLoadedUrl());
        assertServerPage(url, "ad/1");
        android.webkit.WebView view = page.findViewById(R.id.web_view);
        // Progress 100 and page finished are driven by hand, so the title and progress bar update.
        w.getWebChromeClient().onProgressChanged(view, 100);
        w.getWebViewClient().onPageFinished(view, url);
        // Once the page finishes, the name view takes the web view's title.
        assertEquals(view.getTitle(), ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());
        page.findViewById(R.id.back).performClick();
        // From a page opened by url, back starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void headInfoPage() throws Exception {
        loginDemo();
        HeadInfoActivity page = start(HeadInfoActivity.class, web(HeadInfoActivity.class, "url", Constant.headInfo, "id", "3", "image", "img/h3.png"));
        String loaded = web(page).getLastLoadedUrl();
        // id, token and image are appended in that order; the token comes from loginDemo.
        assertEquals(Constant.headInfo + "?id=3&token=demo-token&image=img/h3.png", loaded);
        assertServerPage(loaded, "headInfo");
        View share = page.findViewById(R.id.share);
        assertEquals(View.GONE, share.getVisibility());
        // a headline's own page, once requested, offers sharing, which waits for the page's title
        String detail = Constant.H5URL + "headlineDetail?id=3&image=img/h3.png";
        assertServerPage(detail, "headlineDetail");
        android.webkit.WebView view = page.findViewById(R.id.web_view);
        // Loading a headline detail resource shows the share button.
        web(page).getWebViewClient().onLoadResource(view, detail);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Sharing before the page's title arrives gives the wait toast.
        assertEquals("请稍后", ShadowToast.getTextOfLatestToast());
        // Starting the list page hides the button again.
        web(page).getWebViewClient().onPageStarted(view, Constant.headInfoList, null);
        assertEquals(View.GONE, share.getVisibility());
        // a key other than back is not held up, and leaves the page open
        long before = System.currentTimeMillis();
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The key handler must return within a second and must not finish the screen.
        assertTrue(System.currentTimeMillis() - before < 1000);
        assertFalse(page.isFinishing());
        // a gallery left without a picture still answers the page's file input
        Uri[][] picked = new Uri[1][];
        web(page).getWebChromeClient().onShowFileChooser(null, uris -> picked[0] = uris, null);
        ListView options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        // A cancelled pick with null data answers with an empty array, so picked[0] is set and has
        // length 0.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, picked[0].length);
    }

    /** Shares a page through each SDK: WeChat (real SDK), QQ and Weibo (stand-ins) report "not installed" here. */
    @Test
    public void sharingFromAWebPage() throws Exception {
        // Logs are cleared, so the counts below see only this test's entries.
        ShadowLog.clear();
        // as the home pop-up opens its page
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, web(WebActivity.class, "url", Constant.H5URL + "activity/newcomer",
                "title", "新人有礼", "describe", "注册即送优惠券", "GoodsTitileImgUrls", "img/popup-1.png", "sheraTitle", "新人有礼",
                "sheraUrl", Constant.H5URL + "share/newcomer")).setup();
        WebActivity page = c.get();
        assertEquals("新人有礼", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.share).performClick();
        View pop = PopWindowUtils.getPopWindow().getContentView();
        // The share pop-up must be showing after the tap.
        assertTrue(PopWindowUtils.getPopWindow().isShowing());

        pop.findViewById(R.id.qq).performClick();
        // Idling runs the QQ share's failure path, which logs once under the failure tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("分享失败").size());

        pop.findViewById(R.id.wx).performClick();
        // The WeChat SDK logs a failed send when the app is absent, and the wait polls for that
        // log.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertFalse(MyApplication.mWxApi.isWXAppInstalled());

        pop.findViewById(R.id.wb).performClick();
        // The Weibo share starts a screen; passing that intent back through newIntent delivers the
        // response that ends in the failure toast.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        c.newIntent(nextStarted(page));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a share pop-up, shares to WeChat moments with a recording stand-in for the WeChat app, returns the link sent. */
    static String sharedLink(Runnable openSharePopup) {
        // The real API object is kept, so finally restores it even when the wait times out.
        IWXAPI real = MyApplication.mWxApi;
        SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        // The proxy records the sendReq argument and returns false from boolean methods and null
        // from all others.
        MyApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent[0] = (SendMessageToWX.Req) args[0];
            return m.getReturnType() == boolean.class ? false : null;
        });
        try {
            openSharePopup.run();
            // wx_pyq is the moments button of the share pop-up that the caller's runnable opened.
            PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.wx_pyq).performClick();
            waitFor(() -> sent[0] != null);
        } finally {
            MyApplication.mWxApi = real;
        }
        // Scene 1 is SendMessageToWX.Req.WXSceneTimeline, the moments scene.
        assertEquals(1, sent[0].scene);
        // The link is the webpageUrl of the shared web page object.
        return ((WXWebpageObject) sent[0].message.mediaObject).webpageUrl;
    }

    /** The form: the server's page, '#', the URL-encoded Base64 RSA text of the phone (one 1024-bit block), '@'. */
    static void assertCarriesThePhone(String link, String page, String title) throws Exception {
        // The link must be the page, '#', the code, then '@'.
        assertTrue(link, link.startsWith(page + "#") && link.endsWith("@"));
        // The code lies between the '#' after the page and the final '@' and is URL-decoded, so
        // page + "#abc%3D@" gives "abc=".
        String code = URLDecoder.decode(link.substring(page.length() + 1, link.length() - 1), "UTF-8");
        // 128 bytes is one 1024-bit RSA block, since 1024 / 8 = 128.
        assertEquals(128, Base64.getDecoder().decode(code).length);
        // fetch drops the fragment, so the page before '#' must still be served.
        assertServerPage(link, title);
    }

    @Test
    public void shareLinksCarryTheEncryptedPhone() throws Exception {
        // loginDemo provides the phone that the links carry.
        loginDemo();
        DetailsActivity details = start(DetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("commodityId", 101));
        // Waiting for the name makes sure the details have loaded before sharing.
        shown(details, "纯棉圆领T恤");
        // For commodities the share entry sits behind the more pop-up, and the share pop-up it
        // opens is the one sharedLink then reads.
        String link = sharedLink(() -> {
            details.findViewById(R.id.more).performClick();
            PopWindowUtils.getPopWindow().getContentView().findViewById(R.id.share).performClick();
        });
        assertCarriesThePhone(link, Constant.share_commodity + "101", "share_commodity/101");

        DetailsMyCustomActivity custom = start(DetailsMyCustomActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailsMyCustomActivity.class)
                .putExtra("customId", 1).putExtra("commodityId", 113));
        shown(custom, "星光用户");
        link = sharedLink(() -> custom.findViewById(R.id.share).performClick());
        assertCarriesThePhone(link, Constant.H5URL + "custom?customId=1", "custom");

        StarDetailsActivity star = start(StarDetailsActivity.class, web(StarDetailsActivity.class, "starId", "1"));
        shown(star, "林星河-示例商城");
        // Star, IP and screenplay links put their id in a query parameter before the '#'.
        assertCarriesThePhone(sharedLink(() -> star.findViewById(R.id.share).performClick()), Constant.share_star + "?StarId=1", "share_star");
        IPDetailsActivity ip = start(IPDetailsActivity.class, web(IPDetailsActivity.class, "ipId", "2"));
        shown(ip, "古城谜案-示例应用");
        assertCarriesThePhone(sharedLink(() -> ip.findViewById(R.id.share).performClick()), Constant.share_ip + "?IpId=2", "share_ip");
        ScreenplaysDetailsActivity play = start(ScreenplaysDetailsActivity.class, web(ScreenplaysDetailsActivity.class, "screenplaysId", "3"));
        shown(play, "小城之夏-示例平台");
        assertCarriesThePhone(sharedLink(() -> play.findViewById(R.id.share).performClick()), Constant.share_screenplays + "?ScreenplaysId=3", "share_screenplays");
    }

    @Test
    public void testScreenLoadsItsImage() {
        TestActivity screen = start(TestActivity.class);
        ImageView img = screen.findViewById(R.id.img_list);
        // The test passes once a drawable has been set on the image and makes no other assertion.
        waitFor(() -> img.getDrawable() != null);
    }
}
