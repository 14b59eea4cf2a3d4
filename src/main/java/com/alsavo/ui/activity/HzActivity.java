/*
 * Shows a page in a bridge-enabled WebView whose URL, title and optional share details come from
 * the launching intent, and lets that page call into native code. initView builds the URL from the
 * url, token and orderNumberTemp extras and configures the WebView, and initEvent registers three
 * JavaScript bridge handlers that open other screens or return the stored token. A file input in
 * the page stores a pending callback in MyWebChromeClient, then goes through showOptions, the
 * camera or gallery, onActivityResult and onActivityCallBack, which answers and clears that
 * callback. Share results come back through onActivityResult, onNewIntent and the WbShareCallback
 * methods.
 */
package com.alsavo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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

public class HzActivity extends BaseActivity implements WbShareCallback {
    static final String TAG = "HzActivity";
    /**
     * TYPE_CAMERA and TYPE_GALLERY are the startActivityForResult request codes checked in
     * onActivityResult, and TYPE_REQUEST_PERMISSION is the camera permission request code checked
     * in onRequestPermissionsResult.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_REQUEST_PERMISSION = 3;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    /**
     * Pending callback from the single-Uri openFileChooser path. It is cleared once answered, in
     * onActivityCallBack or ReOnCancelListener.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, answered with an array and cleared the same way as
     * mUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Where the camera is told to write the photo. onActivityCallBack hands this Uri to the page
     * after a camera result, because the camera path passes no Uri of its own.
     */
    private Uri fileUri;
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
    //URL参数
    private List<String> urlKeyList;
    /**
     * Parallel to urlKeyList: index i of both lists forms one query parameter, so entries must be
     * added in pairs.
     */
    private List<String> urlValueList;
    /**
     * Passed to ShareUtils and to the Tencent result calls in onActivityResult; it only logs.
     */
    private BaseUiListener listener;
    /**
     * Taken from the orderNumberTemp extra. Any non-null value, even an empty one, also makes
     * onPause reload the page.
     */
    private String confirmOrderNumber;
    //标题
    @Bind(R.id.title)
    TextView title;
    /**
     * Cached from the "user" preferences and re-read inside the receiveActivityCoupons handler.
     */
    private String token;

    @Override
    protected void onResume() {
        // JavaScript is switched back on here because onStop turns it off.
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // Only null is checked here, so the reload happens whenever the orderNumberTemp extra was
        // supplied.
        if (confirmOrderNumber != null) {
            webView.reload();
        }
        super.onPause();
        webView.onPause();
        //判断小弹窗是否存在
        if (PopWindowUtils.getPopWindow() != null) {
            PopWindowUtils.hidePopWindow();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_head_info;
    }

    /**
     * Stores the "user" preferences on the application object, which the coupon handler later
     * reads. It then builds the page URL and sets up the title, the share button and the WebView.
     */
    @Override
    protected void initView() {
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        // Starts hidden when inspectNet reports no network; onNetChange toggles it afterwards.
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }

        //先实例化list
        urlKeyList = new ArrayList<>();
        urlValueList = new ArrayList<>();
        //分享回调
        listener = new BaseUiListener();
        //title
        String titleExtra = getIntent().getStringExtra("title");
        // Falls back to the fixed default title when the extra is missing or empty.
        if (!TextUtils.isEmpty(titleExtra)) {
            title.setText(titleExtra);
        } else {
            title.setText("巨亿星城");
        }
        String url = getIntent().getStringExtra("url");
        String tokenExtra = getIntent().getStringExtra("token");
        //分享
        final String describe = getIntent().getStringExtra("describe");
        final String GoodsTitileImgUrls = getIntent().getStringExtra("GoodsTitileImgUrls");
        final String sheraTitle = getIntent().getStringExtra("sheraTitle");
        final String sheraUrl = getIntent().getStringExtra("sheraUrl");
        //如果参数都存在 说明都有分享入口
        if (!TextUtils.isEmpty(describe) && !TextUtils.isEmpty(GoodsTitileImgUrls) && !TextUtils.isEmpty(sheraTitle) && !TextUtils.isEmpty(sheraUrl)) {
            // The button is shown and wired only when all four extras are non-empty. The click
            // handler captures those final locals.
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    super.onNoDoubleClick(view);
                    ShareModel shareModel = new ShareModel();
                    shareModel.setTitle(sheraTitle);
                    shareModel.setCopyTitle(describe);
                    shareModel.setUrl(sheraUrl);
                    shareModel.setImg(GoodsTitileImgUrls);
                    ShareUtils.showShare(HzActivity.this, root_layout, listener, shareModel);
                }
            });
        }
        confirmOrderNumber = getIntent().getStringExtra("orderNumberTemp");
        // Only a non-empty order number becomes a query parameter.
        if (!TextUtils.isEmpty(confirmOrderNumber)) {
            urlKeyList.add("orderNumberTemp");
            urlValueList.add(confirmOrderNumber);
        }
        // Assumes url has no query string of its own, since a "?" is always added once there is a
        // parameter. For example, with url P, token abc and order 7 the result is
        // P?token=abc&orderNumberTemp=7. Without a token it is P?orderNumberTemp=7, and with
        // neither, url stays P.
        if (!TextUtils.isEmpty(tokenExtra)) {
            //如果token不为空则继续添加
            url = url + "?token=" + tokenExtra;
            //循环依据长度进行设置
            for (int i = 0; i < urlKeyList.size(); i++) {
                url = url + "&" + urlKeyList.get(i) + "=" + urlValueList.get(i);
            }
        } else {
            //循环依据长度进行设置
            for (int i = 0; i < urlKeyList.size(); i++) {
                if (i == 0) {
                    url = url + "?" + urlKeyList.get(i) + "=" + urlValueList.get(i);
                } else {
                    url = url + "&" + urlKeyList.get(i) + "=" + urlValueList.get(i);
                }
            }
        }
        //日志中隐藏token
        LogUtils.d("地址", TextUtils.isEmpty(tokenExtra) ? url : url.replace(tokenExtra, "***"));
        webView.loadUrl(url);
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //是否允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        //缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启本地DOM存储
        webView.getSettings().setDomStorageEnabled(true);


        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview大小
        webView.getSettings().setSupportZoom(true);//支持页面缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        //由于安全原因,5.0以后的版本(包括5.0)默认不允许http，https混合内容的加载，如果加载需要做修改 ，android 5.0以上默认不支持Mixed Content
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some http subresources on API 21 and
            // above.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //进度、定位及文件选择
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * The back button steps back through the page history and finishes only when there is none,
     * which matches onKeyDown.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // Copies every top-level JSON key into the intent extras as a string; getString turns
        // non-string values into text, so {"id":5} becomes extra id="5". The reply "成功" sits
        // outside the try block, so it is sent even when the data fails to parse.
        webView.registerHandler("enterCommodityDetailView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> keyIterator = jsonObject.keys();
                    Intent intent = new Intent(HzActivity.this, DetailsActivity.class);
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        intent.putExtra(key, jsonObject.getString(key));
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack("成功");
            }
        });

        //限时秒杀
        webView.registerHandler("enterLimitedTimeKillView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> keyIterator = jsonObject.keys();
                    Intent intent = new Intent(HzActivity.this, LimitSeetingPlaceActivity.class);
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        intent.putExtra(key, jsonObject.getString(key));
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack("成功");
            }
        });

        //领取优惠卷
        webView.registerHandler("receiveActivityCoupons", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The token is re-read on every call, so a login finished after the page loaded is
                // seen. With no token this handler opens LoginActivity and never calls function,
                // so the page gets no reply.
                token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(HzActivity.this, LoginActivity.class));
                } else {
                    function.onCallBack(token);
                }
            }
        });
    }

    /**
     * Sends load progress to progressBar1, location prompts to a dialog and file-input requests to
     * showOptions.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            MMAlertDialogUtils.askLocation(HzActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar1 != null) {
                //加载完毕隐藏进度条，否则显示进度
                if (newProgress == 100) {

                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    //避免在未进入主界面前 出现进度条
                    if (progressBar1.getVisibility() != View.VISIBLE) {
                        progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        //旧版本文件选择
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        //旧版本文件选择
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        //新版本文件选择
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this activity now owns filePathCallback and must
            // answer it once, which onActivityCallBack or ReOnCancelListener does.
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }

    }

    /**
     * 选择拍照或相册
     */
    public void showOptions() {
        // Item 0 takes the camera path; if CAMERA is not granted it first asks for it, and
        // onRequestPermissionsResult continues from there. Any other item opens the gallery.
        // Cancelling the dialog answers the pending callback through ReOnCancelListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择");
        builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (ContextCompat.checkSelfPermission(HzActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(HzActivity.this,
                                new String[]{Manifest.permission.CAMERA}, TYPE_REQUEST_PERMISSION);
                    } else {
                        toCamera();
                    }
                } else {
                    //调用系统相册选择照片
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, TYPE_GALLERY);
                }
            }
        });
        builder.show();

    }

    private Uri getOutputMediaFileUri() {
        //7.0兼容文件处理
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(HzActivity.this, getApplicationContext().getPackageName() + ".provider",
                    FileManager.getImgFile(getApplicationContext()));
        }
        return Uri.fromFile(FileManager.getImgFile(getApplicationContext()));
    }


    /**
     * 跳转到照相页面
     */
    public void toCamera() {
        //调用系统相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Kept in the field so onActivityCallBack can return it when the camera reports success.
        fileUri = getOutputMediaFileUri();
        Log.d("MainActivity", "fileUri=" + fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TYPE_CAMERA);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume, which turns JavaScript back on.
        webView.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the page history first and falls back to the default
        // handling only when there is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the null assignment keep this teardown from running twice. The views
        // in body_layout are removed before the WebView is cleared and destroyed.
        if (webView != null) {
            body_layout.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        // The change may be reported off the main thread, so the visibility update is posted to
        // the UI thread. A value of -1 hides the body, and any other value shows it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to Tencent first. The explicit handleResultData call below runs
        // only for that one request code and those three result codes.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        //QQ分享回调
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, listener);
            }
        }

        Log.i(TAG, "requestCode=" + requestCode);
        // Any result that is not RESULT_OK, for any request code, reaches
        // onActivityCallBack(false, null). That call answers a pending chooser with nothing, or
        // shows a toast when none is pending.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_CAMERA) {
                onActivityCallBack(true, null);
            } else if (requestCode == TYPE_GALLERY) {
                // A gallery result without a Uri shows a toast and still answers the pending
                // callback, so the page is not left waiting.
                Uri result = data != null ? data.getData() : null;
                Log.d(TAG, "uri=" + result);
                if (result != null) {
                    onActivityCallBack(false, result);
                } else {
                    Toast.makeText(HzActivity.this, "获取数据为空", Toast.LENGTH_LONG).show();
                    onActivityCallBack(false, null);
                }
            }
        } else {
            onActivityCallBack(false, null);
        }
    }

    /*
     * 获取数据后回调
     **/
    public void onActivityCallBack(boolean isCamera, Uri result) {
        // The camera path uses fileUri and the other paths use result. For example, a cancelled
        // gallery pick with an array callback yields an empty array, a single-Uri callback gets
        // null, and a camera success gives [fileUri]. When nothing is pending, a toast is shown.
        Uri data;
        if (isCamera) {
            data = fileUri;
        } else {
            data = result;
        }

        //5.x以上需要进行监听回调
        if (!isCamera && data == null && mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
            mUploadCallbackAboveL = null;
            return;
        }
        // Only one callback is answered, and the array form is checked first.
        if (mUploadCallbackAboveL != null) {
            Uri[] uris = new Uri[]{data};
            mUploadCallbackAboveL.onReceiveValue(uris);
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(data);
            mUploadMessage = null;
        } else {
            Toast.makeText(HzActivity.this, "无法获取数据", Toast.LENGTH_LONG).show();
        }
    }

    //新Intent
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results can return as a new intent; doResultIntent hands it to the WbShareCallback
        // methods below, but only once ShareUtils.shareHandler has been set.
        if (ShareUtils.shareHandler != null) {
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }
    }

    //微博分享回调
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

    /**
     * Receives Tencent share outcomes and only logs them.
     */
    class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            LogUtils.d("分享成功", "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.d("分享失败", "分享失败");
        }

        @Override
        public void onCancel() {
            LogUtils.d("取消分享", "取消分享");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TYPE_REQUEST_PERMISSION) {
            // Only the first result is checked because exactly one permission is requested. A
            // denial answers the pending chooser with nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCamera();
            } else {
                onActivityCallBack(false, null);
            }
        }
    }

    /**
     * Cancelling the camera or gallery dialog answers whichever callback is pending with null and
     * clears it, so a later file input can start a new request.
     */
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


}
