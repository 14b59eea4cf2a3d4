/*
 * Gives MyScreenplaysActivity its three views through the ButterKnife library. bind finds each
 * required view in the source by its resource id and casts it to the field's type, and the quoted
 * field name is reported when a view is missing. unbind resets all three fields to null.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class MyScreenplaysActivity$$ViewBinder<T extends com.alsavo.ui.activity.MyScreenplaysActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.body_layout = finder.castView((View) finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'")
                , R.id.body_layout, "field 'body_layout'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'")
                , R.id.recyclerView, "field 'recyclerView'");
        target.back = finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'back'")
                , R.id.back, "field 'back'");
    }

    @Override
    public void unbind(T target) {
        target.body_layout = null;
        target.recyclerView = null;
        target.back = null;
    }
}
