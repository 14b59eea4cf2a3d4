/*
 * Binds the five views CountryActivity uses to its fields by resource id, and clears them again on
 * unbind; bind has to run before the activity touches any of these fields.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.alsavo.widget.SideBar;

public class CountryActivity$$ViewBinder<T extends com.alsavo.ui.activity.CountryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view and then cast to the field's type. The quoted field
   * name is passed along so a missing id or a wrong type can be reported by field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_et_search, "field 'country_edt_search'");
    target.country_edt_search = finder.castView(view, R.id.country_et_search, "field 'country_edt_search'");
    view = finder.findRequiredView(source, R.id.country_lv_list, "field 'country_lv_countryList'");
    target.country_lv_countryList = finder.castView(view, R.id.country_lv_list, "field 'country_lv_countryList'");
    view = finder.findRequiredView(source, R.id.country_iv_cleartext, "field 'country_iv_clearText'");
    target.country_iv_clearText = finder.castView(view, R.id.country_iv_cleartext, "field 'country_iv_clearText'");
    view = finder.findRequiredView(source, R.id.country_sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.country_sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.country_dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.country_dialog, "field 'dialog'");
  }

  /**
   * Drops the five view references, so after unbind the target's view fields are null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.country_edt_search = null;
    target.country_lv_countryList = null;
    target.country_iv_clearText = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
