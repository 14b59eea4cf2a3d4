/*
 * Copies the recyclerView, back, body_layout and name views from the layout into the matching
 * TwoThreeClassActivity fields, and nulls them again on unbind. findRequiredView makes bind fail
 * at once when the layout lacks any of these ids. castView casts each view to its field's declared
 * type, so back must be an ImageButton in the layout.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

public class TwoThreeClassActivity$$ViewBinder<T extends TwoThreeClassActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.back = null;
    target.body_layout = null;
    target.name = null;
  }
}
