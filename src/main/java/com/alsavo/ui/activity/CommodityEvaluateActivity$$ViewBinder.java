/*
 * Fills the five @Bind view fields of CommodityEvaluateActivity from the given source, casting
 * each to its field type, and clears them in unbind. findRequiredView raises an error that names
 * the field when the layout lacks one of these ids.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class CommodityEvaluateActivity$$ViewBinder<T extends CommodityEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.isAnonymity, "field 'isAnonymity'");
    target.isAnonymity = finder.castView(view, R.id.isAnonymity, "field 'isAnonymity'");
    view = finder.findRequiredView(source, R.id.commit_evaluate, "field 'commit_evaluate'");
    target.commit_evaluate = finder.castView(view, R.id.commit_evaluate, "field 'commit_evaluate'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields read null, so the activity must not use its views past this point.
    target.recyclerView = null;
    target.back = null;
    target.isAnonymity = null;
    target.commit_evaluate = null;
    target.root_layout = null;
  }
}
