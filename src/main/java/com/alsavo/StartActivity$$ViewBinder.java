/*
 * Wires a StartActivity's views to its fields. bind looks up each of nine view ids in the source,
 * casts the found view to the field's declared type and stores it on the target. unbind clears the
 * same nine fields back to null. bind must run before the activity reads any of these fields, and
 * after unbind they are null again.
 */
package com.alsavo;

import android.view.View;

import butterknife.ButterKnife;

public class StartActivity$$ViewBinder<T extends com.alsavo.StartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error naming the field when its id is missing from the
    // source, so a layout without any one of these views stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.convenient_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.convenient_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.start_btn, "field 'start_btn'");
    target.start_btn = finder.castView(view, R.id.start_btn, "field 'start_btn'");
    view = finder.findRequiredView(source, R.id.img_view, "field 'img_view'");
    target.img_view = finder.castView(view, R.id.img_view, "field 'img_view'");
    view = finder.findRequiredView(source, R.id.skip, "field 'skip'");
    target.skip = finder.castView(view, R.id.skip, "field 'skip'");
    view = finder.findRequiredView(source, R.id.ll_test, "field 'll_test'");
    target.ll_test = finder.castView(view, R.id.ll_test, "field 'll_test'");
    view = finder.findRequiredView(source, R.id.et_http, "field 'et_http'");
    target.et_http = finder.castView(view, R.id.et_http, "field 'et_http'");
    view = finder.findRequiredView(source, R.id.cb_web, "field 'cb_web'");
    target.cb_web = finder.castView(view, R.id.cb_web, "field 'cb_web'");
    view = finder.findRequiredView(source, R.id.cb_istest, "field 'cb_istest'");
    target.cb_istest = finder.castView(view, R.id.cb_istest, "field 'cb_istest'");
    view = finder.findRequiredView(source, R.id.ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
  }

  @Override public void unbind(T target) {
    target.banner = null;
    target.start_btn = null;
    target.img_view = null;
    target.skip = null;
    target.ll_test = null;
    target.et_http = null;
    target.cb_web = null;
    target.cb_istest = null;
    target.ok = null;
  }
}
