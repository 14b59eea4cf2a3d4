/*
 * Binds each of the seven view fields of the activity to its layout view by id and casts it to
 * that field's type. unbind sets the same seven fields back to null so the activity no longer
 * holds the views.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.alsavo.R;

public class HeadInfoActivity$$ViewBinder<T extends HeadInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout lacking any of these ids makes the finder
     * fail, with the quoted field name in its message. The cast then checks the found view against
     * the field's type. Views are assigned in the same order as the fields are declared.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = (BridgeWebView) finder.castView(view, R.id.web_view, "field 'webView'");
        view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'");
        target.progressBar1 = (ProgressBar) finder.castView(view, R.id.progressBar1, "field 'progressBar1'");
        view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
        target.body_layout = (LinearLayout) finder.castView(view, R.id.body_layout, "field 'body_layout'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (ImageButton) finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.share, "field 'share'");
        target.share = (ImageButton) finder.castView(view, R.id.share, "field 'share'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
        target.root_layout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'root_layout'");
    }

    /**
     * Clears exactly the fields that bind set, so after this call any use of them before the next
     * bind sees null.
     */
    @Override
    public void unbind(T target) {
        target.webView = null;
        target.progressBar1 = null;
        target.body_layout = null;
        target.back = null;
        target.share = null;
        target.title = null;
        target.root_layout = null;
    }
}
