/*
 * Builds two AlertDialogs in code. showDialogXieYi stacks a WebView and a CheckBox in a padded
 * vertical layout, shows a dialog that only its buttons can close, and relays check changes to the
 * caller. askLocation asks the user about a page's geolocation request and hands the answer to the
 * WebView callback without letting it be remembered.
 */
package com.alsavo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

/**
 * Dialogs built in code.
 */
public class MMAlertDialogUtils {

    /**
     * Agreement dialog: the page at url above a check box with checkText. The button with okText
     * calls okListener, the cancel button cancelListener; ticking the box calls checkListener with
     * which 0.
     */
    public static AlertDialog showDialogXieYi(Context context, String title, String url, String okText, String checkText,
                                              boolean checked, DialogInterface.OnClickListener cancelListener,
                                              DialogInterface.OnClickListener okListener,
                                              final DialogInterface.OnMultiChoiceClickListener checkListener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Side padding of 10 dp and a 300 dp page height go through DensityUtil so they scale with
        // screen density.
        int pad = DensityUtil.dip2px(context, 10);
        layout.setPadding(pad, 0, pad, 0);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 300)));
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(checkText);
        // Set before the change listener is attached, so this starting state does not reach
        // checkListener.
        checkBox.setChecked(checked);
        layout.addView(checkBox);
        // Not cancelable: the back key and outside taps do nothing, so only the cancel or ok
        // button closes it, after calling its listener.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .setPositiveButton(okText, okListener)
                .create();
        // Attached after create() so the listener can pass the dialog itself as the
        // DialogInterface; which is always 0 because there is one box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkListener != null) {
                    checkListener.onClick(dialog, 0, isChecked);
                }
            }
        });
        // Shown here and also returned, so the caller can dismiss it or read its state later.
        dialog.show();
        return dialog;
    }

    /**
     * Asks whether the page at origin may read the location and answers callback with the choice,
     * which is not remembered.
     */
    public static void askLocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // Not cancelable, so the back key cannot close it without one of the two answers reaching
        // the callback.
        new AlertDialog.Builder(context)
                .setMessage(origin + " 请求获取您的位置")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The refusal is not retained either, so the page can ask again on a later
                        // request.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}
