/*
 * Binds the twelve annotated view fields of the merchant registration screen to their layout views
 * and clears them again. bind looks up each required view by id in the given source, casts it to
 * the field's widget type, and stores it on the target. unbind sets the same fields back to null.
 * Bind has to run before the target's listeners touch any of these fields.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

/**
 * T is bounded to the registration activity, so this binder can assign its package-private view
 * fields directly.
 */
public class BusinessRegisterActivity2$$ViewBinder<T extends com.alsavo.ui.activity.BusinessRegisterActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single view local is reused for every lookup. It only carries each found view into
        // the cast that follows.
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.txt_company_name, "field 'txt_company_name'");
        target.txt_company_name = (EditText) finder.castView(view, R.id.txt_company_name, "field 'txt_company_name'");
        view = finder.findRequiredView(source, R.id.license_code, "field 'license_code'");
        target.license_code = (EditText) finder.castView(view, R.id.license_code, "field 'license_code'");
        view = finder.findRequiredView(source, R.id.img_licenseCopy, "field 'img_licenseCopy'");
        target.img_licenseCopy = (ImageView) finder.castView(view, R.id.img_licenseCopy, "field 'img_licenseCopy'");
        view = finder.findRequiredView(source, R.id.clear_company_name, "field 'clear_company_name'");
        target.clear_company_name = (ImageView) finder.castView(view, R.id.clear_company_name, "field 'clear_company_name'");
        view = finder.findRequiredView(source, R.id.clear_licenseCode, "field 'clear_licenseCode'");
        target.clear_licenseCode = (ImageView) finder.castView(view, R.id.clear_licenseCode, "field 'clear_licenseCode'");
        view = finder.findRequiredView(source, R.id.clear_linkman, "field 'clear_linkman'");
        target.clear_linkman = (ImageView) finder.castView(view, R.id.clear_linkman, "field 'clear_linkman'");
        view = finder.findRequiredView(source, R.id.commit_btn, "field 'commit_btn'");
        target.commit_btn = (Button) finder.castView(view, R.id.commit_btn, "field 'commit_btn'");
        view = finder.findRequiredView(source, R.id.licenseCopy_success, "field 'licenseCopy_success'");
        target.licenseCopy_success = (TextView) finder.castView(view, R.id.licenseCopy_success, "field 'licenseCopy_success'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
        target.root_layout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'root_layout'");
        view = finder.findRequiredView(source, R.id.agreement_view, "field 'agreement_view'");
        target.agreement_view = (TextView) finder.castView(view, R.id.agreement_view, "field 'agreement_view'");
        view = finder.findRequiredView(source, R.id.linkman, "field 'linkman'");
        target.linkman = (EditText) finder.castView(view, R.id.linkman, "field 'linkman'");
    }

    /**
     * This must null exactly the fields that bind assigns, so the two lists stay in step when a
     * binding is added or removed.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.txt_company_name = null;
        target.license_code = null;
        target.img_licenseCopy = null;
        target.clear_company_name = null;
        target.clear_licenseCode = null;
        target.clear_linkman = null;
        target.commit_btn = null;
        target.licenseCopy_success = null;
        target.root_layout = null;
        target.agreement_view = null;
        target.linkman = null;
    }
}
