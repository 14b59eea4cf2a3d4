/*
 * Fills the seven @Bind view fields of CommodityCollectActivity from the given source and clears
 * them again in unbind. bind looks up each id, casts the view to the field's declared type and
 * stores it in the target, so these fields stay null until bind has run.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class CommodityCollectActivity$$ViewBinder<T extends CommodityCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup. findRequiredView raises an error that names the
    // field when the id is absent from the source, so the layout must contain all seven ids.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.cancel_favorite, "field 'cancel_favorite'");
    target.cancel_favorite = finder.castView(view, R.id.cancel_favorite, "field 'cancel_favorite'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
  }

  /**
   * Nulling the same seven fields drops the activity's references to its views; any code that
   * reads them after this sees null.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.gridView = null;
    target.refresh_layout = null;
    target.edit = null;
    target.cancel_favorite = null;
    target.rootLinearLayout = null;
    target.body_layout = null;
  }
}
