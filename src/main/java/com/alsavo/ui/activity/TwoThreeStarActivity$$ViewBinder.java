/*
 * Copies the activity's views out of the inflated layout into its fields by resource id, and drops
 * them again on unbind. bind looks up each view as required, passing a field description that
 * ButterKnife uses in its error if the id is missing. It then casts the view to the field's
 * declared type. unbind clears the same five fields that bind set, so the activity no longer holds
 * those views.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TwoThreeStarActivity$$ViewBinder<T extends TwoThreeStarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast uses the same id and description, so a failure names the field that
    // could not be bound.
    view = (View) finder.findRequiredView(source, R.id.recyclerView_star, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView_star, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageButton) finder.castView(view, R.id.back, "field 'back'");
    view = (View) finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = (LinearLayout) finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
  }

  /**
   * Must reset exactly the fields assigned in bind; a field added there and not here would keep
   * its view after unbind.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refresh_layout = null;
    target.back = null;
    target.body_layout = null;
    target.name = null;
  }
}
