/*
 * Attaches the five views that ShoppingAddressActivity uses, looking up each id in source and
 * casting it into the target field of the same name. unbind clears those fields so the target no
 * longer refers to them.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

public class ShoppingAddressActivity$$ViewBinder<T extends com.alsavo.ui.activity.ShoppingAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. The quoted description identifies the field in the error raised when
   * an id is missing or the view's type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = (LinearLayout) finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.add_address, "field 'add_address'");
    target.add_address = (TextView) finder.castView(view, R.id.add_address, "field 'add_address'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.layout_body, "field 'layout_body'");
    target.layout_body = (LinearLayout) finder.castView(view, R.id.layout_body, "field 'layout_body'");
  }

  /**
   * Clears each field that bind set.
   */
  @Override public void unbind(T target) {
    target.rootLinearLayout = null;
    target.listView = null;
    target.add_address = null;
    target.back = null;
    target.layout_body = null;
  }
}
