/*
 * Looks up five views by resource id on the given source and stores each, cast to its field's
 * type, on the target activity. unbind sets those same five fields back to null so the activity
 * stops holding the views.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class InvoiceInfoActivity$$ViewBinder<T extends InvoiceInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not found, so every
    // one of these five ids must be present in the bound layout.
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.add_address, "field 'add_address'");
    target.add_address = finder.castView(view, R.id.add_address, "field 'add_address'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.layout_body, "field 'layout_body'");
    target.layout_body = finder.castView(view, R.id.layout_body, "field 'layout_body'");
  }

  /**
   * Clears exactly the fields that bind assigned and leaves the target's other state alone.
   */
  @Override public void unbind(T target) {
    target.rootLinearLayout = null;
    target.listView = null;
    target.add_address = null;
    target.back = null;
    target.layout_body = null;
  }
}
