/*
 * Looks up five views by resource id in the given source and assigns each, cast to its field's
 * type, to the matching field of a SettingActivity; unbind sets those same fields back to null.
 * Every lookup is required, so bind is meant to run once the activity's layout is in place, and
 * after unbind the target holds no view references.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

public class SettingActivity$$ViewBinder<T extends com.alsavo.ui.activity.SettingActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local reference is reused for every find-then-cast pair; the quoted field name in
        // each call only labels that lookup.
        View view;
        view = finder.findRequiredView(source, R.id.back_rel, "field 'back_rel'");
        target.back_rel = finder.castView(view, R.id.back_rel, "field 'back_rel'");
        view = finder.findRequiredView(source, R.id.personal_info, "field 'personal_info'");
        target.personal_info = finder.castView(view, R.id.personal_info, "field 'personal_info'");
        view = finder.findRequiredView(source, R.id.account_security, "field 'account_security'");
        target.account_security = finder.castView(view, R.id.account_security, "field 'account_security'");
        view = finder.findRequiredView(source, R.id.be_in_common_use, "field 'be_in_common_use'");
        target.be_in_common_use = finder.castView(view, R.id.be_in_common_use, "field 'be_in_common_use'");
        view = finder.findRequiredView(source, R.id.logout, "field 'logout'");
        target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    }

    /**
     * Clears exactly the five fields that bind assigned, in the same order.
     */
    @Override
    public void unbind(T target) {
        target.back_rel = null;
        target.personal_info = null;
        target.account_security = null;
        target.be_in_common_use = null;
        target.logout = null;
    }
}
