/*
 * Fills and clears the five view fields of MyEvaluateActivity for the ButterKnife library. bind
 * looks up each field's view in the source by its resource id, requires it to be present and casts
 * it to the field's type. The quoted field name is what the library reports when a view is
 * missing. unbind sets the same five fields back to null.
 */
package com.alsavo.ui.activity;

import android.view.View;

import com.alsavo.R;

public class MyEvaluateActivity$$ViewBinder<T extends com.alsavo.ui.activity.MyEvaluateActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'")
                , R.id.recyclerView, "field 'recyclerView'");
        target.smart_refresh_layout = finder.castView((View) finder.findRequiredView(source, R.id.smart_refresh_layout,
                "field 'smart_refresh_layout'"), R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
        target.back = finder.castView((View) finder.findRequiredView(source, R.id.back,
                "field 'back'"), R.id.back, "field 'back'");
        target.body_layout = finder.castView((View) finder.findRequiredView(source, R.id.body_layout,
                "field 'body_layout'"), R.id.body_layout, "field 'body_layout'");
        target.rootLinearLayout = finder.castView((View) finder.findRequiredView(source, R.id.rootLinearLayout
                , "field 'rootLinearLayout'"), R.id.rootLinearLayout, "field 'rootLinearLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the activity's references to its views once it is
        // unbound.
        target.recyclerView = null;
        target.smart_refresh_layout = null;
        target.back = null;
        target.body_layout = null;
        target.rootLinearLayout = null;
    }
}
