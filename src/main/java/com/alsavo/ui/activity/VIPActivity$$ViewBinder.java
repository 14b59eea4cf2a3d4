/*
 * Looks up three required views by id in the given source, casts each one and stores it in the
 * matching field of the activity. The quoted description names the field in the lookup's failure
 * message. unbind later clears those same fields.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class VIPActivity$$ViewBinder<T extends VIPActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.foot_radioGroup, "field 'foot_radioGroup'");
        target.foot_radioGroup = finder.castView(view, R.id.foot_radioGroup, "field 'foot_radioGroup'");
        view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
        target.no_network = finder.castView(view, R.id.no_network, "field 'no_network'");
        view = finder.findRequiredView(source, R.id.fragment, "field 'fragment'");
        target.fragment = finder.castView(view, R.id.fragment, "field 'fragment'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the activity's references to the views, so it holds
        // none of them after unbinding.
        target.foot_radioGroup = null;
        target.no_network = null;
        target.fragment = null;
    }
}
