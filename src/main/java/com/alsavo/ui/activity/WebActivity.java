/*
 * Shows a web page in a JavaScript-bridge WebView, with a title, a back button, an optional share
 * button and a progress bar. initView builds the page address from intent extras and sets up the
 * WebView. initEvent wires the back button and three bridge handlers that open native screens or
 * return the saved login token. For file uploads, the chrome client stores the WebView's callback
 * and calls showOptions. The camera or gallery result then returns through onActivityResult or
 * onRequestPermissionsResult into onActivityCallBack, which answers and clears the stored
 * callback.
 */
package com.alsavo.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.ShareModel;
import com.alsavo.utils.FileManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MMAlertDialogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web
 */

public class WebActivity extends BaseActivity implements WbShareCallback{
    static final String TAG = "WebActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera
     * capture from a gallery pick.
     */
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_GALLERY = 2;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    public final static int TYPE_REQUEST_PERMISSION = 3;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;

    @Bind(R.id.web_view)
    BridgeWebView webView;
    @Bind(R.id.progressBar1)
    ProgressBar progressBar1;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.share)
    ImageButton share;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;
    @Bind(R.id.title)
    TextView title;

    /**
     * Pending upload callback from the openFileChooser overloads; it takes a single Uri and is
     * nulled once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending upload callback from onShowFileChooser; it takes an array of Uris. The WebView waits
     * for a value, so every path that ends a file choice must answer it once and clear it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Where the camera is told to write its photo; onActivityCallBack returns it after a capture
     * because that result carries no Uri of its own.
     */
    private Uri fileUri;

    //分享
    private BaseUiListener listener;

    /**
     * Order number from the intent; when it is non-null, onPause reloads the page. An empty extra
     * is not added to the address but still counts as non-null.
     */
    private String confirmOrderNumber;

    //地址中key value
    private List<String> urlKeyList;
    /**
     * Parallel to urlKeyList: the value at index i belongs to the key at index i.
     */
    private List<String> urlValueList;

    /**
     * Saved login token, reread from preferences by the coupon handler.
     */
    private String token;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_head_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**设置允许执行JS**/
        webView.getSettings().setJavaScriptEnabled(true);
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The reload is skipped while a file chooser callback is pending, since opening the camera
        // or gallery also pauses the activity and a reload would drop the page waiting for the
        // file.
        if(confirmOrderNumber != null && mUploadCallbackAboveL == null && mUploadMessage == null){
            webView.reload();               //刷新页面
        }
        super.onPause();
        webView.onPause();
        if(PopWindowUtils.getPopWindow()!=null){
            PopWindowUtils.hidePopWindow();
        }

    }
    @Override
    protected void initView() {
        ((MyApplication)getApplication()).sharedPreferences=getSharedPreferences("user", 0);
        // Mode 0 is MODE_PRIVATE; a missing token reads as an empty string.
        token=((MyApplication)getApplication()).sharedPreferences.getString("token","");

        // The page body is shown only when inspectNet reports a connection; onNetChange updates it
        // later.
        if(body_layout != null){
            //网络状态
            if(inspectNet())
                body_layout.setVisibility(View.VISIBLE);
            else
                body_layout.setVisibility(View.GONE);
        }

        //添加参数
        urlKeyList = new ArrayList<>();
        urlValueList = new ArrayList<>();

        /**************************QQ************************************/
        listener = new BaseUiListener();
        /**************************QQ************************************/

        String titleStr = getIntent().getStringExtra("title");
        // Falls back to a fixed store title when the extra is missing or empty.
        if(!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }else{
            title.setText("示例商店");
        }
        String url = getIntent().getStringExtra("url");
        // This local token from the intent, not the preference field, is the one put into the page
        // address.
        final String token = getIntent().getStringExtra("token");
        final String describe = getIntent().getStringExtra("describe");
        final String GoodsTitileImgUrls = getIntent().getStringExtra("GoodsTitileImgUrls");
        final String sheraTitle = getIntent().getStringExtra("sheraTitle");
        final String sheraUrl = getIntent().getStringExtra("sheraUrl");
        // The share button is shown and given a listener only when all four share extras are
        // non-empty; the click handler reads them through these final locals.
        if (!TextUtils.isEmpty(describe)&&
                !TextUtils.isEmpty(GoodsTitileImgUrls)&&
                !TextUtils.isEmpty(sheraTitle)&&
                !TextUtils.isEmpty(sheraUrl)){
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    ShareModel shareModel=new ShareModel();
                    shareModel.setTitle(sheraTitle);
                    shareModel.setCopyTitle(describe);
                    shareModel.setUrl(sheraUrl);
                    shareModel.setImg(GoodsTitileImgUrls);
                    ShareUtils.showShare(WebActivity.this,root_layout,listener,shareModel);
                }
            });

        }
        confirmOrderNumber = getIntent().getStringExtra("orderNumberTemp");
        if(!TextUtils.isEmpty(confirmOrderNumber)){
            urlKeyList.add("orderNumberTemp");
            urlValueList.add(confirmOrderNumber);
        }

        // Builds the query string. With token abc and order number 42 the result is
        // url?token=abc&orderNumberTemp=42; with no token it is url?orderNumberTemp=42; with
        // neither extra the url is left unchanged.
        if(!TextUtils.isEmpty(token)){

            url = url + "?token=" + token;
            for(int i=0; i<urlKeyList.size(); i++){
                url = url + "&" + urlKeyList.get(i) + "=" + urlValueList.get(i);
            }
        }else{
            for(int i=0; i<urlKeyList.size(); i++){
                if(i == 0){
                    url = url + "?" + urlKeyList.get(i) + "=" + urlValueList.get(i);
                }else{
                    url = url + "&" + urlKeyList.get(i) + "=" + urlValueList.get(i);
                }
            }
        }
        // token不写入日志
        LogUtils.d("地址", TextUtils.isEmpty(token) ? url : url.replace(token, "***"));
        webView.loadUrl(url);

        webView.getSettings().setJavaScriptEnabled(true);
        //设置是否允许访问文件数据
        webView.getSettings().setAllowFileAccess(true);
        //设置缓存机制LOAD_NO_CACHE不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启domStorage存储功能
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口，使html界面自适应屏幕
        webView.getSettings().setSupportZoom(true);// 可放大缩小
        webView.getSettings().setLoadWithOverviewMode(true);//是否使用过度缩放模式加载页面。
        // Mixed content mode exists only from API 21, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings
                    .MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new MyWebChromeClient());
    }
    /**
     * Routes WebView events to this activity: progress drives the bar, geolocation requests go to
     * a dialog helper, and file requests store their callback and open showOptions.
     */
    class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            MMAlertDialogUtils.askLocation(WebActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar1 != null) {
                // The bar hides at 100 and reappears for any lower value, so a later reload shows
                // it again.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    if (progressBar1.getVisibility() != View.VISIBLE) {
                        progressBar1.setVisibility(View.VISIBLE);
                    }
                    progressBar1.setProgress(newProgress);
                }

            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Older WebViews call these openFileChooser overloads by name; they are not overrides, so
         * they must keep these exact signatures to be found.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String
                capture) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            // Returning true tells the WebView this activity will answer filePathCallback itself.
            return true;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Steps back through page history and closes the activity only when no history is left.
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
        //跳转至商品详情
        webView.registerHandler("enterCommodityDetailView", new BridgeHandler() {
            // Each top-level key of the page's JSON becomes a string extra for DetailsActivity;
            // getString turns numbers and booleans into text, so {"id":7} arrives as extra id with
            // value "7".
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> sIterator = jsonObject.keys();
                    Intent intent = new Intent(WebActivity.this, DetailsActivity.class);
                    while(sIterator.hasNext()){
                        // 获得key
                        String key = sIterator.next();
                        // 根据key获得value, value也可以是JSONObject,JSONArray,使用对应的参数接收即可
                        String value = jsonObject.getString(key);
                        intent.putExtra(key, value);
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page gets the same reply whether or not parsing and the start succeeded.
                function.onCallBack("成功");
            }
        });

        //跳转至限时抢购
        webView.registerHandler("enterLimitedTimeKillView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> sIterator = jsonObject.keys();
                    // Same key-to-extra copy as the handler above, opening
                    // LimitSeetingPlaceActivity instead.
                    Intent intent = new Intent(WebActivity.this, LimitSeetingPlaceActivity.class);
                    while(sIterator.hasNext()){
                        // 获得key
                        String key = sIterator.next();
                        // 根据key获得value, value也可以是JSONObject,JSONArray,使用对应的参数接收即可
                        String value = jsonObject.getString(key);
                        intent.putExtra(key, value);
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               function.onCallBack("成功");
            }
        });

        //领取优惠券
        webView.registerHandler("receiveActivityCoupons", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The token is reread on each call, so a login made after the page loaded is seen.
                // With no token the login screen opens and the page gets no reply; otherwise the
                // reply is the token itself.
                token=((MyApplication)getApplication()).sharedPreferences.getString("token","");
                if(TextUtils.isEmpty(token)){
                    Intent intent=new Intent(WebActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    function.onCallBack(token);
                }
            }
        });
    }
    @Override
    protected void onStop(){
        super.onStop();
        // JavaScript stays off while the activity is stopped and is turned back on in onResume.
        webView.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same history rule as the back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Children of body_layout are removed before the WebView is cleared, paused and
            // destroyed, and the field is then nulled.
            body_layout.removeAllViews();
            webView.clearHistory();  //清除历史记录。（无法清除“前进”记录）
            webView.clearCache(true); //清除缓存：
            webView.loadUrl("about:blank"); // 清空当前页面数据，不销毁webview
            webView.freeMemory(); //释放内存。能节省性能，但使用时还需调用load方法来重新初始化webview。
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * A netMobile of -1 hides the page body; any other value shows it. The change is posted to the
     * UI thread because views may only be touched there.
     */
    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        // 改变UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(body_layout != null) {
                    //网络状态
                    if (netMobile == -1)
                        body_layout.setVisibility(View.GONE);
                    else
                        body_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /********************** 腾讯平台QQ **********************/
        Tencent.onActivityResultData(requestCode,resultCode,data,listener);

        // Both Tencent calls get the same listener, whose methods only log the outcome.
        if(requestCode == 10100)
            if(resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103)
            {
                Tencent.handleResultData(data,listener);
            }
        /********************** 腾讯平台QQ结束 **********************/

        Log.i(TAG, "requestCode=" + requestCode);
        // A result other than RESULT_OK, for any request code, answers a pending upload with no
        // file; a RESULT_OK for some other request code does nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == TYPE_CAMERA) {
                onActivityCallBack(true, null);
            } else if (requestCode == TYPE_GALLERY) {
                // A gallery pick with no Uri is reported and still answered, so the WebView is not
                // left waiting.
                Uri uri = data != null ? data.getData() : null;
                Log.d(TAG, "uri=" + uri);
                if (uri != null) {
                    onActivityCallBack(false, uri);
                } else {
                    Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
                    onActivityCallBack(false, null);
                }
            }
        } else {
            onActivityCallBack(false, null);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //微博分享
        if (ShareUtils.shareHandler != null) {
            // When a Weibo share handler exists, it reads the result from the intent and reports
            // it through the three onWbShare methods below.
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        showToast("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        showToast("取消分享");
    }

    @Override
    public void onWbShareFail() {
        showToast("分享失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TYPE_REQUEST_PERMISSION:
                // An empty grantResults means the prompt was interrupted; like a denial, it
                // answers the pending upload with no file.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toCamera();
                } else {
                    onActivityCallBack(false, null);
                }
                break;
        }
    }

    /**
     * Offers a file source for a pending upload. Item 0 takes a photo, asking for the camera
     * permission first if it is not yet granted; any other item opens the gallery picker.
     */
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelling the dialog answers both pending callbacks with null; picking an item does not
        // fire this listener, so the camera or gallery path answers them instead.
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择");
        // 相机拍摄
        //资源文件
        builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    /**解决android 6.0以上无法打开相机问题*/
                    if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission
                            .CAMERA)
                            != PackageManager
                            .PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WebActivity.this,
                                new String[]{Manifest.permission.CAMERA}, TYPE_REQUEST_PERMISSION);
                    } else {
                        toCamera();
                    }
                } else {
                    // 从图库选择
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, TYPE_GALLERY);
                }
            }
        });
        builder.show();
    }

    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }

    //7.0及以上通过FileProvider获取Uri
    private Uri getOutputMediaFileUri() {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(WebActivity.this,
                    getApplicationContext().getPackageName() + ".provider",
                    FileManager.getImgFile(getApplicationContext()));

        } else {
            return Uri.fromFile(FileManager.getImgFile(getApplicationContext()));
        }
    }

    // 拍照并获取图片
    public void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Kept in a field because the camera result comes back without this Uri.
        fileUri = getOutputMediaFileUri();
        Log.d("MainActivity","fileUri=" + fileUri);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TYPE_CAMERA);
    }

    /**
     * 选择文件回调
     * @param isRearPhoto
     * @param data
     */
    public void onActivityCallBack(boolean isRearPhoto, Uri data) {
        // 设置为本地图片
        if(isRearPhoto) {
            // After a capture the photo is the file given in EXTRA_OUTPUT, so the Uri argument is
            // replaced.
            data = fileUri;
        }

        // Nothing chosen: the array callback gets an empty array, while the single-Uri callback
        // below gets null.
        if(!isRearPhoto && data == null && mUploadCallbackAboveL != null){
            mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
            mUploadCallbackAboveL = null;
            return;
        }

        // The array callback is answered first if present; whichever is answered is cleared so a
        // later result cannot answer it twice. With neither pending, a toast reports that no data
        // could be obtained.
        if(mUploadCallbackAboveL != null){
            Uri[] results = new Uri[]{data};

            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }else if(mUploadMessage != null){
            mUploadMessage.onReceiveValue(data);
            mUploadMessage = null;
        }else{
            Toast.makeText(this, "无法获取数据", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives QQ share results; each outcome is only logged.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtils.d("分享成功", "分享成功");
        }

        @Override
        public void onError(UiError e) {
            LogUtils.d("分享失败", "分享失败");
        }

        @Override
        public void onCancel() {
            LogUtils.d("取消分享", "取消分享");
        }
    }
}
