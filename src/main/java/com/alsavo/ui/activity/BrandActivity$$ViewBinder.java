/*
 * Fills five view fields of BrandActivity from the activity's layout in bind and sets the same
 * five back to null in unbind. bind has to run before the activity reads any of those fields.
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

/**
 * Writes package-private fields of BrandActivity, so this class has to stay in BrandActivity's
 * package.
 */
public class BrandActivity$$ViewBinder<T extends BrandActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from the layout, and castView checks the view's
    // type. The quoted field name lets either failure name the field it could not fill.
    target.country_edt_search = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.country_et_search, "field 'country_edt_search'"), R.id.country_et_search, "field 'country_edt_search'");
    target.country_lv_countryList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.country_lv_list, "field 'country_lv_countryList'"), R.id.country_lv_list, "field 'country_lv_countryList'");
    target.country_iv_clearText = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.country_iv_cleartext, "field 'country_iv_clearText'"), R.id.country_iv_cleartext, "field 'country_iv_clearText'");
    target.sideBar = (SideBar) finder.castView((View) finder.findRequiredView(source, R.id.country_sidebar, "field 'sideBar'"), R.id.country_sidebar, "field 'sideBar'");
    target.dialog = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.country_dialog, "field 'dialog'"), R.id.country_dialog, "field 'dialog'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the five fields that bind set, so the target holds no views after this call.
    target.country_edt_search = null;
    target.country_lv_countryList = null;
    target.country_iv_clearText = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
