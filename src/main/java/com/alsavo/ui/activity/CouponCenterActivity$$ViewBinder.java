/*
 * Binds CouponCenterActivity's pager, tab strip, back button, root layout and change button to its
 * fields by resource id, and clears them on unbind; bind must run before the activity uses these
 * fields.
 */
package com.alsavo.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

public class CouponCenterActivity$$ViewBinder<T extends com.alsavo.ui.activity.CouponCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view and cast to the field's type. The quoted field name
   * labels any failure to find or cast a view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootlayout'");
    target.rootlayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootlayout'");
    view = finder.findRequiredView(source, R.id.change, "field 'change'");
    target.change = finder.castView(view, R.id.change, "field 'change'");
  }

  /**
   * Resets all five bound fields to null, so the activity no longer holds these views after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.back = null;
    target.rootlayout = null;
    target.change = null;
  }
}
