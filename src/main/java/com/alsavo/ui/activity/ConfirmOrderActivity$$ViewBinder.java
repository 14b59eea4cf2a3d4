/*
 * Binds ConfirmOrderActivity's ten view fields to views inside the given source by resource id,
 * and releases them on unbind. bind looks up each id with findRequiredView, which fails with the
 * quoted field description when the view is missing, then casts the view to the field's declared
 * type. unbind clears each field bind set.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair does a lookup, then a cast. The text passed in names the field, so a missing or
   * mistyped id reports which field failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.rootLayout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.default_address, "field 'default_address'");
    target.default_address = finder.castView(view, R.id.default_address, "field 'default_address'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.selected_address, "field 'selected_address'");
    target.selected_address = finder.castView(view, R.id.selected_address, "field 'selected_address'");
    view = finder.findRequiredView(source, R.id.go_payment, "field 'go_payment'");
    target.go_payment = finder.castView(view, R.id.go_payment, "field 'go_payment'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.sumPrice, "field 'sumPrice'");
    target.sumPrice = finder.castView(view, R.id.sumPrice, "field 'sumPrice'");
  }

  /**
   * Nulls the same ten fields that bind set, so the activity keeps no view references after
   * teardown.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.recyclerView = null;
    target.default_address = null;
    target.back = null;
    target.selected_address = null;
    target.go_payment = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.sumPrice = null;
  }
}
