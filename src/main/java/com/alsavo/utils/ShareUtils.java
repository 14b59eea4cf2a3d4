/*
 * Shares a ShareModel's title, summary, link and image to QQ, Qzone, WeChat and Weibo, and shows
 * the bottom popup where the user picks one. showShare wires each popup button to qqShare,
 * shareToWX or sendMultiMessage. The QQ paths send at once through MyApplication.mTencent, while
 * the WeChat and Weibo paths first load the image with Glide on the UI thread and send from the
 * load callback. For QQ, Qzone and WeChat the image URL is used as-is when the activity is an H5
 * or HzActivity, and is otherwise prefixed with Constant.BASE_URL; bmpToByteArray shrinks the
 * WeChat thumbnail.
 */
package com.alsavo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnovik.hezisdk.b.H5;
import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.model.ShareModel;
import com.alsavo.ui.activity.HzActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareUtils {
    /**
     * Type codes for qqShare; showShare passes these, and any other value makes qqShare do
     * nothing.
     */
    public static int SHARE_TOQ_ZONE = 2; //分享到qq空间
    public static int SHARE_TO_QQ = 1; //分享到qq

    /**
     * Shared across calls: sendMultiMessage replaces it on every call, and the Glide callback
     * reads the field when the load finishes, not the handler created in that same call.
     */
    public static WbShareHandler shareHandler;

    private ShareUtils() {
    }

    /*
     * @param activity
     * @param type      分享的类型（qq还是qq空间）
     * @param listener
     * @param shareInfo 分享的信息类
     */
    public static void qqShare(final Activity activity, int type, IUiListener listener, final ShareModel shareInfo) {

        // Both branches fill the same keys; Qzone differs only in taking imageUrl as a string list
        // and being sent with shareToQzone.
        Bundle params = new Bundle();
        if (type == SHARE_TO_QQ) {  //qq
            params.putInt("req_type", 1);  //不能少
            params.putString("title", shareInfo.getTitle());   //标题
            params.putString("summary", shareInfo.getCopyTitle());  //描述
            params.putString("targetUrl", shareInfo.getUrl());  //链接
            // Example: from an ordinary activity an image path a.png becomes Constant.BASE_URL +
            // a.png; inside H5 or HzActivity the value is passed unchanged.
            String mImageUrl = activity instanceof H5 || activity instanceof HzActivity ? shareInfo.getImg() : Constant.BASE_URL +
                    shareInfo.getImg();
            params.putString("imageUrl", mImageUrl);  //图片链接
            MyApplication.mTencent.shareToQQ(activity, params, listener);
        } else if (type == SHARE_TOQ_ZONE) {   //qq空间
            params.putInt("req_type", 1);  //不能少
            params.putString("title", shareInfo.getTitle());   //标题
            params.putString("summary", shareInfo.getCopyTitle());  //描述
            params.putString("targetUrl", shareInfo.getUrl());  //链接
            ArrayList<String> imgUrlList = new ArrayList<>();
            String mImageUrl = activity instanceof H5 || activity instanceof HzActivity ? shareInfo.getImg() : Constant.BASE_URL +
                    shareInfo.getImg();
            imgUrlList.add(mImageUrl);
            // Qzone reads imageUrl as an ArrayList, here holding the single image.
            params.putStringArrayList("imageUrl", imgUrlList);//图片链接
            MyApplication.mTencent.shareToQzone(activity, params, listener);
        }
    }


    /**
     * 分享到微信
     */
    public static void shareToWX(final Activity activity, final ShareModel shareInfo, final int scene) {

        // The message is built up front and captured by the callback, which adds the thumbnail and
        // sends only once the image has loaded; if the load fails nothing is sent.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareInfo.getUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getCopyTitle();
        // Glide's into() must run on the main thread, so the load is started there even when this
        // method is called from a worker.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = activity instanceof H5 || activity instanceof HzActivity ? shareInfo.getImg() : Constant.BASE_URL +
                        shareInfo.getImg();
                Glide.with(activity).asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // The bitmap is scaled to 150x150 and then passed through
                                // bmpToByteArray with a 32 KB target before it becomes thumbData.
                                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                                msg.thumbData = bmpToByteArray(thumb, 32);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The current time in milliseconds serves as the transaction
                                // string for this request.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                // scene comes from showShare: 0 for the wx button and 1 for the
                                // wx_pyq button.
                                req.scene = scene;
                                MyApplication.mWxApi.sendReq(req);
                            }
                        });
            }
        });
    }


    /**
     * 分享到微博
     */
    public static void sendMultiMessage(final Activity activity, final ShareModel shareInfo) {
        
        // A new handler is created and registered before any message is built; showShare runs this
        // method on a worker thread, so the image loads are posted to the UI thread below.
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        final WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareInfo.getTitle();
        mediaObject.description = shareInfo.getCopyTitle();

        // getImageObj returns at once with an empty ImageObject whose bitmap is set later, when
        // its own Glide load finishes; this URL is always prefixed with Constant.BASE_URL.
        weiboMessage.imageObject = getImageObj(activity, Constant.BASE_URL +
                shareInfo.getImg());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = activity instanceof H5 || activity instanceof HzActivity ? shareInfo.getImg() : Constant.BASE_URL +
                        shareInfo.getImg();
                Glide.with(activity).asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // The Weibo message is completed and sent only here, after the
                                // thumbnail bitmap arrives; actionUrl carries the share link.
                                mediaObject.setThumbImage(bitmap);
                                mediaObject.actionUrl = shareInfo.getUrl();
                                weiboMessage.mediaObject = mediaObject;
                                shareHandler.shareMessage(weiboMessage, false);
                            }
                        });
            }
        });
    }

    //多媒体分享中图片
    private static ImageObject getImageObj(final Activity activity, final String img_url) {
        // The object is returned before the load completes, so its bitmap is present only when
        // read after onResourceReady has run.
        final ImageObject imageObject = new ImageObject();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(activity).asBitmap()
                        .load(img_url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                imageObject.setImageObject(bitmap);
                            }
                        });
            }
        });

        return imageObject;
    }


    /**
     * 分享弹框
     *
     * @param parent
     * @param listener
     * @param shareModel
     */
    public static void showShare(final Activity activity, ViewGroup parent, final IUiListener listener, final ShareModel shareModel) {

        // Each button calls super.onNoDoubleClick before its own action; the WeChat buttons pass
        // scenes 0 and 1, and the QQ buttons pass the two type codes.
        View shareView = View.inflate(activity, R.layout.pop_share, null);
        shareView.findViewById(R.id.wx).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                shareToWX(activity, shareModel, 0);
            }
        });
        shareView.findViewById(R.id.wx_pyq).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                shareToWX(activity, shareModel, 1);
            }
        });
        shareView.findViewById(R.id.qq).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                qqShare(activity, SHARE_TO_QQ, listener, shareModel);
            }
        });
        shareView.findViewById(R.id.qq_zone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                qqShare(activity, SHARE_TOQ_ZONE, listener, shareModel);
            }
        });
        shareView.findViewById(R.id.wb).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);

                // sendMultiMessage runs on a new thread, and its Glide work is posted back to the
                // UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendMultiMessage(activity, shareModel);
                    }
                }).start();
            }
        });
        shareView.findViewById(R.id.cancel_btn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                PopWindowUtils.hidePopWindow();
            }
        });

        // Shows the view at the bottom of parent, full width with wrap-content height, on a
        // transparent background using the bottom-to-top animation style.
        PopWindowUtils.showPopWindow2(activity, PopWindowUtils.showAtLocation, WindowManager.LayoutParams
                .MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, new ColorDrawable(0), R.style
                .popwin_anim_style_bottom_top, shareView, parent, Gravity.BOTTOM, null, 0, 0, null);
    }


    /**
     * @param bmp
     * @param kb 允许的最大大小（KB）
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int kb) {
        // Tries lossless PNG first; only when that is over kb * 1024 bytes does it switch to JPEG
        // and lower the quality by 10 each pass.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        int options = 100;
        //判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
        while (output.toByteArray().length > kb * 1024) {
            //重置baos即清空buf
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
            // Trace: JPEG is tried at quality 100, 90, ... 20; after the pass at 20, options
            // becomes 10 and the loop ends, so at most nine JPEG passes run and the result can
            // still exceed the limit. With kb = 32 the limit is 32768 bytes.
            if (options == 10) {
                break;
            }
        }

        // Returns the PNG bytes when they already fit, otherwise the bytes from the last JPEG
        // pass.
        return output.toByteArray();
    }

}
