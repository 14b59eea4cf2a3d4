/*
 * Wraps a platform Dialog that shows a loading view with a message supplied by the caller. The
 * constructor inflates the layout, sets the message and sets up the dialog: no title, not
 * cancelable, no dimming behind it and a transparent window background. show, dismiss and
 * isShowing pass through to that dialog.
 */
package com.alsavo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.R;

/**
 * 自定义的loadingDialog
 * 方便使用
 */
public class LoadingDialog {

    private Dialog loadingDialog;

    public LoadingDialog(Context context, String loadingMessage) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_progress, null);
        TextView tvId = (TextView) v.findViewById(R.id.tv_popuwindow_progress);
        tvId.setText(loadingMessage);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        loadingDialog = new Dialog(context);
        // Must come before setContentView, or the platform throws.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show() {
        loadingDialog.show();
    }

    public void dismiss() {
        // The check makes dismiss do nothing when the dialog is already hidden.
        if(loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public boolean isShowing(){
        return loadingDialog.isShowing();
    }
}
