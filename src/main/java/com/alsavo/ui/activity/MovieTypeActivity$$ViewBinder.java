/*
 * Binds MovieTypeActivity's recycler view, back button and body layout from a view source through
 * ButterKnife's Finder, and nulls the same three fields on unbind. Each id goes through
 * findRequiredView, so the layout must contain all three views, and castView gives each found View
 * the field's declared type.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsavo.R;

public class MovieTypeActivity$$ViewBinder<T extends MovieTypeActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.back = null;
    target.body_layout = null;
  }
}
