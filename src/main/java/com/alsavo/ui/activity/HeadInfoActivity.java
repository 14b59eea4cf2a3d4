/*
 * Shows a web page in a bridge-enabled WebView, building its address from intent extras and the
 * stored login token. The page's state drives native controls: a progress bar, a share button that
 * appears on detail pages, and a back button that walks web history first. Page file inputs are
 * answered through a camera-or-gallery dialog. The pending web callback waits in one of two fields
 * until a camera, gallery, permission or cancel result hands it a value and clears it. Share
 * results from the social SDKs arrive through onActivityResult, onNewIntent and the callback
 * methods.
 */
package com.alsavo.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.ShareModel;
import com.alsavo.utils.FileManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MMAlertDialogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RSAEncrypt;
import com.alsavo.utils.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class HeadInfoActivity extends BaseActivity implements WbShareCallback{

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
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;

    /**
     * Pending callback from the single-Uri openFileChooser overloads. onActivityCallBack or the
     * cancel listener answers it once and then sets it to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, which expects an array. It is checked before
     * mUploadMessage, so it wins when both are set.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    static final String TAG = "HeadInfoActivity";

    /**
     * Created in initView and passed both to the share dialog and to the Tencent result handlers
     * in onActivityResult, so every share outcome reaches the same logging listener.
     */
    private BaseUiListener listener;
    /**
     * Last non-empty page title reported by MyWebChromeClient.
     */
    private String titles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_head_info;
    }

    /**
     * JavaScript is enabled again here because onStop turns it off. webView.onResume pairs with
     * the webView.onPause call in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.onResume();
    }

    /**
     * Also hides any popup window held by PopWindowUtils, so it does not stay shown while the
     * screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        if(PopWindowUtils.getPopWindow()!=null){
            PopWindowUtils.hidePopWindow();
        }
    }

    // 日志中隐藏token
    private static String hideToken(String text, String token) {
        // Null text, or a null or empty token, returns the text unchanged. Otherwise each
        // occurrence is masked, e.g. "a?token=xyz" with token "xyz" becomes "a?token=***".
        if (text == null || TextUtils.isEmpty(token)) {
            return text;
        }
        return text.replace(token, "***");
    }

    /**
     * Stores the user preferences on the application object before the token is read from them,
     * and shows the body only if the network check passes. It then builds the URL and configures
     * the WebView. loadUrl is issued before the settings and clients below are applied.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        ((MyApplication)getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        listener = new BaseUiListener();
        //获取地址和ID
        String url = getIntent().getStringExtra("url");
        String id = getIntent().getStringExtra("id");
        String image = getIntent().getStringExtra("image");
        // The WebViewClient below captures this token so that every logged resource URL is masked.
        final String token = ((MyApplication)getApplication()).sharedPreferences.getString("token", "");//判断token的状态
        //进行处理拼接好地址在进行加载
        if (!TextUtils.isEmpty(id)) {
            // With base B, id "5" and token "t" the result is "B?id=5&token=t". With only the
            // token it is "B?token=t", and with neither the URL is left as passed.
            if (!TextUtils.isEmpty(token)) {
                url = url + "?id=" + id + "&token=" + token;
            } else {
                url = url + "?id=" + id;
            }
        } else if (!TextUtils.isEmpty(token)) {
            url = url + "?token=" + token;
        }
        // With id "5", no token and image "p" the result is "B?id=5&image=p". onPageFinished later
        // reads the share image from the text after "image=".
        if (!TextUtils.isEmpty(image)) {
            url = url + "&image=" + image;
        }
        LogUtils.d("地址", hideToken(url, token));
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 打开本地DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);//缩放刚好可以放下
        // This client drives the share button. onPageStarted sets its visibility from the page
        // URL, onLoadResource can reveal it for detail resources and hides it for the list
        // request, and onPageFinished attaches the share action.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils.d("Web请求地址", hideToken(url, token));
                super.onLoadResource(view, url);
                // 检测是否含有headlineDetail和id
                if (share.getVisibility() == View.GONE && url != null && url.contains("headlineDetail") && url.contains("id")) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    share.setVisibility(View.VISIBLE);
                    onPageFinished(view, url);
                }
                // Checked on every resource, so a later list request hides the button again even
                // after the branch above showed it.
                if (url.contains("getHeadLineList.do")) {
                    share.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation resets the button: it is shown only when the URL holds both
                // substrings and hidden otherwise.
                super.onPageStarted(view, url, favicon);
                //检测地址是否含有headlineDetail和id
                if (url.contains("headlineDetail") && url.contains("id")) {
                    share.setVisibility(View.VISIBLE);
                } else {
                    share.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The listener is attached only when "image" is also present. Pages without it
                // keep whatever listener was set earlier, or none.
                if (url.contains("headlineDetail") && url.contains("id") && url.contains("image")) {
                    share.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            view.getTitle();
                            // Sharing waits until the page title equals the expected string. Any
                            // other title, such as one seen while loading, only shows a wait
                            // toast.
                            if (!view.getTitle().equals("巨亿星城")) {
                                showToast("请稍后");
                            } else {
                                ShareModel shareModel = new ShareModel();
                                shareModel.setTitle(view.getTitle());
                                shareModel.setCopyTitle("巨亿头条");
                                String l = ((MyApplication)getApplication()).sharedPreferences.getString("phone", "");
                                // The stored phone is encrypted with RSAEncrypt.getBase64Encrypt
                                // and then URL-encoded. If encoding throws, s1 stays empty.
                                String phoneBase = RSAEncrypt.getBase64Encrypt(l);
                                String s1 = "";
                                try {
                                    s1 = URLEncoder.encode(phoneBase, "UTF-8");

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String ss = url;//地址
                                // A result above 0 means the marker exists past index 0, and the
                                // share link becomes everything after "url=". E.g.
                                // "P?url=Q?id=5&image=I" gives "Q?id=5&image=I", shared as
                                // "Q?id=5&image=I&showButton=0#<s1>@" with image "I".
                                if (ss.indexOf("url=") > 0) {
                                    ss = ss.substring(ss.indexOf("url=") + 4);
                                }
                                shareModel.setUrl(ss + "&showButton=0#" + s1 + "@");
                                shareModel.setImg(ss.substring(ss.indexOf("image=") + 6, ss.length()));
                                ShareUtils.showShare(HeadInfoActivity.this,root_layout, listener, shareModel);
                            }
                        }
                    });
                }
            }

        });
        webView.setWebChromeClient(new MyWebChromeClient());
        // setMixedContentMode only exists from Lollipop on, so it is called only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * The toolbar back button steps back through web history and finishes the activity only when
     * no history is left.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * JavaScript stays off while the activity is stopped and is turned back on in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        webView.getSettings().setJavaScriptEnabled(false);
    }

    /**
     * Keys other than back get the default handling. Back first goes back in the WebView. With no
     * history it finishes, starting HomeActivity first when this activity is the task root, and
     * the key is still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (isTaskRoot()) {
            startActivity(new Intent(HeadInfoActivity.this, HomeActivity.class));
            finish();
        } else {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the body's child views, tears down the WebView and nulls the field, so the null
     * check guards against a second pass. As in onKeyDown, a root activity starts HomeActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            body_layout.removeAllViews();
            webView.destroy();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.onPause();
            webView = null;
        }
        if (isTaskRoot()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * The visibility change runs on the UI thread. A value of -1 hides the body and any other
     * value shows it.
     */
    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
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

    /**
     * 供javascript调用的接口
     */
    public class JiaoHu {
        @JavascriptInterface
        public void showAndroid() {
            Toast.makeText(HeadInfoActivity.this, "showAndroid", Toast.LENGTH_SHORT).show();
            Log.e("111111", "showAndroid");
        }

        /**
         * The argument is not read, and the toast text is fixed.
         */
        @JavascriptInterface
        public void showAndroids(String valu) {
            Toast.makeText(HeadInfoActivity.this, "valu", Toast.LENGTH_SHORT).show();
            Log.e("111111", "showAndroids");

        }
    }

    /**
     * When the chooser dialog is cancelled, this answers whichever file callback is pending with
     * null and clears it, so the page's file request is completed.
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

    /**
     * Supplies title tracking, location prompts, progress display and file choosing to the
     * activity.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                titles = title;
            }
        }

        /**
         * Asks the user through MMAlertDialogUtils, passing the callback along, then also runs the
         * default implementation.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            MMAlertDialogUtils.askLocation(HeadInfoActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * At 100 the bar is hidden. Any lower value shows it if needed and sets the value, so a
         * new load brings it back.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar1 != null) {
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar1.getVisibility() != View.VISIBLE) {
                        progressBar1.setVisibility(View.VISIBLE);
                    }
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * These overloads are not part of the public WebChromeClient API; older WebView releases
         * call them for file inputs. Each one stores the single-Uri callback and opens the same
         * camera/gallery dialog.
         */
        public void openFileChooser(
                ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;

            showOptions();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;

            showOptions();
        }

        /**
         * Returning true tells the WebView the callback will be answered later, which
         * onActivityCallBack or the cancel listener does.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;

            showOptions();
            return true;
        }
    }

    /**
     * The URI where toCamera asked the camera app to write the photo. onActivityCallBack reads it
     * for camera results.
     */
    private Uri fileUri;

    /**
     * Only logs whether a share completed, failed or was cancelled.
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


    /**
     * Every result is passed to the Tencent SDK first. Then camera and gallery results are routed:
     * success hands the photo file or the picked URI to onActivityCallBack, and any non-OK result
     * for those request codes answers the callback with null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        // For this request code and the listed result codes, handleResultData is also called with
        // the same listener.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, listener);
            }

        }

        Log.i(TAG, "requestCode=" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_CAMERA) {
                onActivityCallBack(true, null);
            } else if (requestCode == TYPE_GALLERY) {
                // A gallery result may carry no data. A null URI shows a toast and is then
                // answered as empty.
                Uri uri = data != null ? data.getData() : null;
                Log.d(TAG, "uri=" + uri);

                if (uri != null) {
                    onActivityCallBack(false, uri);
                } else {
                    Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
                    onActivityCallBack(false, null);
                }
            }
        } else if (requestCode == TYPE_CAMERA || requestCode == TYPE_GALLERY) {
            onActivityCallBack(false, null);
        }
    }


    /**
     * A share client returning through a new intent is forwarded to ShareUtils.shareHandler when
     * one is set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //在新窗口内第三方客户端回调时需要添加如下代码
        if (ShareUtils.shareHandler != null) {
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }

    }


    /**
     * The Weibo share callbacks only show a toast.
     */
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
     * After the camera permission request, the first grant result decides. Granted opens the
     * camera; denied or an empty result answers the file callback with null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TYPE_REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCamera();
            } else {
                onActivityCallBack(false, null);
            }
        }
    }

    /**
     * Item 0 of R.array.options takes a photo, requesting camera permission first if it is
     * missing. Any other item opens the gallery picker, and cancelling the dialog goes through
     * ReOnCancelListener.
     */
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择");
        builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (ContextCompat.checkSelfPermission(HeadInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(HeadInfoActivity.this, new String[]{Manifest.permission.CAMERA}, TYPE_REQUEST_PERMISSION);
                    } else {
                        toCamera();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, TYPE_GALLERY);
                }
            }
        });
        builder.show();
    }

    private Uri getOutputMediaFileUri() {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName() + ".provider", FileManager.getImgFile(getApplicationContext()));
        } else {
            return Uri.fromFile(FileManager.getImgFile(getApplicationContext()));
        }
    }

    /**
     * The output URI is stored in fileUri before launching, because the camera writes to that URI
     * and onActivityCallBack reads it back from the field.
     */
    public void toCamera() {

        // 激活照相应用程序
        Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");

        fileUri = getOutputMediaFileUri();
        Log.d("MainActivity", "fileUri=" + fileUri);

        // 指定照片保存路径
        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        startActivityForResult(intent_photo, TYPE_CAMERA);
    }

    /**
     * Delivers one result to whichever callback is pending, preferring the array one, and clears
     * it. A photo result substitutes fileUri. A non-photo null result gives the array callback an
     * empty array. E.g. a picked URI u with only mUploadMessage set delivers u to it, and with no
     * callback pending a toast is shown.
     */
    public void onActivityCallBack(boolean isPhoto, Uri uri) {
        if (isPhoto) {
            uri = fileUri;
        }

        if (!isPhoto && uri == null && mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
            mUploadCallbackAboveL = null;
            return;
        }

        if (mUploadCallbackAboveL != null) {
            Uri[] uris = new Uri[1];
            uris[0] = uri;
            mUploadCallbackAboveL.onReceiveValue(uris);
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        } else {
            Toast.makeText(this, "无法获取数据", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The TYPE_ values 1, 2 and 3 differ, so onActivityResult and onRequestPermissionsResult can
     * tell the camera, gallery and permission flows apart.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    //本地图册
    public static final int TYPE_GALLERY = 2;
    //请求打开相机权限
    public static final int TYPE_REQUEST_PERMISSION = 3;

    //照相
    public static final int TYPE_CAMERA = 1;

}
