/*
 * Looks up each view that HistoryActivity needs by its resource id in the given source, casts it
 * to the type of the matching field and stores it on the target activity. unbind clears the same
 * seven fields.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id stops binding with a message that names the field.
   * The fields are bound in the same order they are declared on the activity.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.manager, "field 'manager'");
    target.manager = finder.castView(view, R.id.manager, "field 'manager'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.manager = null;
    target.delete = null;
    target.gridView = null;
    target.rootLinearLayout = null;
    target.refresh_layout = null;
    target.body_layout = null;
  }
}
