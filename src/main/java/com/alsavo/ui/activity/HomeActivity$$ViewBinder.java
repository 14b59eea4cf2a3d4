/*
 * Connects the eight view fields of HomeActivity to the views with the matching ids, in the way
 * ButterKnife expects. bind looks up each required view through the Finder and casts it to the
 * field's declared type, passing a field label for error messages. unbind sets the same eight
 * fields back to null.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

/**
 * T may be HomeActivity or any subclass of it. The fields written here have no access modifier in
 * HomeActivity, so this binder must stay in the same package.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, and each view is cast right after it is
    // found. A layout whose widget type differs from a field's type therefore fails during bind,
    // not later.
    View view;
    view = finder.findRequiredView(source, R.id.home, "field 'home'");
    target.home = (CheckBox) finder.castView(view, R.id.home, "field 'home'");
    view = finder.findRequiredView(source, R.id.classification, "field 'classification'");
    target.classification = (CheckBox) finder.castView(view, R.id.classification, "field 'classification'");
    view = finder.findRequiredView(source, R.id.shopping_cart, "field 'shopping_cart'");
    target.shopping_cart = (CheckBox) finder.castView(view, R.id.shopping_cart, "field 'shopping_cart'");
    view = finder.findRequiredView(source, R.id.person, "field 'person'");
    target.person = (CheckBox) finder.castView(view, R.id.person, "field 'person'");
    view = finder.findRequiredView(source, R.id.juyi_title, "field 'juyi_title'");
    target.juyi_title = (TextView) finder.castView(view, R.id.juyi_title, "field 'juyi_title'");
    view = finder.findRequiredView(source, R.id.root_rela, "field 'root_rela'");
    target.root_rela = (RelativeLayout) finder.castView(view, R.id.root_rela, "field 'root_rela'");
    view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
    target.no_network = (LinearLayout) finder.castView(view, R.id.no_network, "field 'no_network'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
  }

  /**
   * Clears exactly the fields that bind assigned, so after this call any use of them in the
   * activity would meet null.
   */
  @Override
  public void unbind(T target) {
    target.home = null;
    target.classification = null;
    target.shopping_cart = null;
    target.person = null;
    target.juyi_title = null;
    target.root_rela = null;
    target.no_network = null;
    target.linearLayout = null;
  }
}
