/*
 * Connects the activity's seven view fields to its inflated layout through ButterKnife. bind looks
 * up each id in the source with findRequiredView, casts the view to the field's declared type and
 * stores it on the target. unbind sets the same seven fields back to null, so the activity must
 * not use them after unbinding until bind runs again.
 */
package com.alsavo.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.alsavo.widget.MyTabLayout;

public class LimitSeetingPlaceActivity$$ViewBinder<T extends LimitSeetingPlaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: findRequiredView is used for every id, and castView checks the view
    // against the field's type. The quoted text names the field in any resulting error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.msg_img, "field 'msg_img'");
    target.msg_img = (ImageView) finder.castView(view, R.id.msg_img, "field 'msg_img'");
    view = finder.findRequiredView(source, R.id.parent_body_layout, "field 'parent_body_layout'");
    target.parent_body_layout = (LinearLayout) finder.castView(view, R.id.parent_body_layout, "field 'parent_body_layout'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = (LinearLayout) finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = (MyTabLayout) finder.castView(view, R.id.tablayout, "field 'tablayout'");
  }

  /**
   * Drops every reference set in bind, so the target no longer holds these views once it has been
   * unbound.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.msg_img = null;
    target.parent_body_layout = null;
    target.body_layout = null;
    target.root_layout = null;
    target.viewPager = null;
    target.tablayout = null;
  }
}
