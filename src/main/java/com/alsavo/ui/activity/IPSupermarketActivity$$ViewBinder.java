/*
 * Binds the six views that IPSupermarketActivity declares with @Bind: bind looks each one up by
 * its id in the source, casts it to the field's type and stores it in the activity's field, and
 * unbind sets those same fields back to null. The fields are assigned directly, so they must stay
 * visible to this package. The quoted text only labels the field in ButterKnife's error if the
 * view is missing or has the wrong type.
 */
package com.alsavo.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.alsavo.widget.SlidingTabLayout;

public class IPSupermarketActivity$$ViewBinder<T extends com.alsavo.ui.activity.IPSupermarketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every one of these ids must exist in
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.clear_edit, "field 'clear_edit'");
    target.clear_edit = finder.castView(view, R.id.clear_edit, "field 'clear_edit'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
  }

  @Override
  public void unbind(T target) {
    target.body_layout = null;
    target.edit_search = null;
    target.clear_edit = null;
    target.back = null;
    target.viewPager = null;
    target.tablayout = null;
  }
}
