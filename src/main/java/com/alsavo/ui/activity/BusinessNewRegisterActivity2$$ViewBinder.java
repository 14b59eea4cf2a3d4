/*
 * Wires each annotated view field of BusinessNewRegisterActivity2 to its view in the layout, and
 * later clears those fields. bind looks up each id through the finder in the source, casts the
 * view to the field's declared type and stores it on the target. unbind sets the same thirteen
 * fields back to null. The two methods must stay in step: a field added to bind but not to unbind
 * keeps its view after unbinding.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.alsavo.widget.WHImageView;

public class BusinessNewRegisterActivity2$$ViewBinder<T extends BusinessNewRegisterActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for every lookup, and each value is consumed by the cast
        // right after it is found.
        View view;
        // findRequiredView fails at bind time, naming the field in its message, if the id is
        // missing from the inflated layout. A view removed from the layout therefore breaks
        // startup here, rather than later through a null field.
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        // castView converts the view to the target field's type, so the layout view must match the
        // type declared in the activity; for example, img_img must be a WHImageView.
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.img_licenseCopy, "field 'img_licenseCopy'");
        target.img_licenseCopy = finder.castView(view, R.id.img_licenseCopy, "field 'img_licenseCopy'");
        view = finder.findRequiredView(source, R.id.commit_btn, "field 'commit_btn'");
        target.commit_btn = finder.castView(view, R.id.commit_btn, "field 'commit_btn'");
        view = finder.findRequiredView(source, R.id.licenseCopy_success, "field 'licenseCopy_success'");
        target.licenseCopy_success = finder.castView(view, R.id.licenseCopy_success, "field 'licenseCopy_success'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
        target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
        view = finder.findRequiredView(source, R.id.ll_address, "field 'll_address'");
        target.ll_address = finder.castView(view, R.id.ll_address, "field 'll_address'");
        view = finder.findRequiredView(source, R.id.ll_num, "field 'll_num'");
        target.ll_num = finder.castView(view, R.id.ll_num, "field 'll_num'");
        view = finder.findRequiredView(source, R.id.agreement_view, "field 'agreement_view'");
        target.agreement_view = finder.castView(view, R.id.agreement_view, "field 'agreement_view'");
        view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
        target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
        view = finder.findRequiredView(source, R.id.rl_img, "field 'rl_img'");
        target.rl_img = finder.castView(view, R.id.rl_img, "field 'rl_img'");
        view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
        target.ll_img = finder.castView(view, R.id.ll_img, "field 'll_img'");
        view = finder.findRequiredView(source, R.id.img_img, "field 'img_img'");
        target.img_img = finder.castView(view, R.id.img_img, "field 'img_img'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released along with the layout. After this
        // call, any use of these fields on the target sees null.
        target.back = null;
        target.img_licenseCopy = null;
        target.commit_btn = null;
        target.licenseCopy_success = null;
        target.root_layout = null;
        target.ll_address = null;
        target.ll_num = null;
        target.agreement_view = null;
        target.tv_num = null;
        target.tv_address = null;
        target.rl_img = null;
        target.ll_img = null;
        target.img_img = null;
    }
}
