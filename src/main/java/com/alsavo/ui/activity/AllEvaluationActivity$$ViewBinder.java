/*
 * Binds the four views that AllEvaluationActivity reads from its layout into its fields, and nulls
 * them again on unbind.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class AllEvaluationActivity$$ViewBinder<T extends AllEvaluationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id fails here and names the field in the message, so the
   * field is never left null. castView checks the found view against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    target.smart_refresh_layout = finder.castView(view, R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
  }

  /**
   * Nulling the fields drops the activity's references to the view tree. Any later access to these
   * fields sees null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.smart_refresh_layout = null;
    target.body_layout = null;
  }
}
