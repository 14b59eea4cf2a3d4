/*
 * Binds MyStarActivity's three annotated view fields from the inflated layout by id and casts each
 * one to its field's type; ButterKnife's required-view lookup fails with the field's description
 * if one is missing, and unbind clears the fields again.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsavo.R;

public class MyStarActivity$$ViewBinder<T extends MyStarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Nulling the fields drops the activity's references to its views, so code that runs after
   * unbinding finds them null.
   */
  @Override public void unbind(T target) {
    target.body_layout = null;
    target.recyclerView = null;
    target.back = null;
  }
}
