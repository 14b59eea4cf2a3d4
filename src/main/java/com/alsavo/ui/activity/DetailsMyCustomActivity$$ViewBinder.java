/*
 * Connects the views of a DetailsMyCustomActivity to its fields. bind finds seven required views
 * by id in the source and casts each into the matching field of the target, and unbind sets all
 * seven back to null.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class DetailsMyCustomActivity$$ViewBinder<T extends com.alsavo.ui.activity.DetailsMyCustomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails with the quoted field description, so after bind every listed field holds a
   * view. Each cast takes the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
  }

  /**
   * Sets to null exactly the fields that bind filled, so the activity stops referring to its
   * views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.recyclerView = null;
    target.rootLinearLayout = null;
    target.body_layout = null;
    target.delete = null;
    target.share = null;
    target.go = null;
  }
}
