/*
 * ButterKnife binder for DetailsCrowdFuntingActivity. bind looks up each view by resource id in
 * the source, casts it to the type of the matching package-visible field and stores it in the
 * target. unbind later clears the same fields. bind must run before the activity reads any of
 * these fields. findRequiredView fails with an error when an id is missing from the layout, and
 * the description string names the field in that error.
 */
package com.alsavo.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * T is bounded by the activity type, so the binder can write the activity's non-private view
 * fields directly without reflection.
 */
public class DetailsCrowdFuntingActivity$$ViewBinder<T extends DetailsCrowdFuntingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView rejects a missing view, then castView converts
    // it to the declared field type. A layout whose view has a different class fails at the cast
    // rather than later in the activity.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.shopping_cart, "field 'shopping_cart'");
    target.shopping_cart = finder.castView(view, R.id.shopping_cart, "field 'shopping_cart'");
    view = finder.findRequiredView(source, R.id.collect_checkbox, "field 'collect_checkbox'");
    target.collect_checkbox = finder.castView(view, R.id.collect_checkbox, "field 'collect_checkbox'");
    view = finder.findRequiredView(source, R.id.shop, "field 'shop'");
    target.shop = finder.castView(view, R.id.shop, "field 'shop'");
    view = finder.findRequiredView(source, R.id.buy_it_now, "field 'buy_it_now'");
    target.buy_it_now = finder.castView(view, R.id.buy_it_now, "field 'buy_it_now'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.error_commodity, "field 'error_commodity'");
    target.error_commodity = finder.castView(view, R.id.error_commodity, "field 'error_commodity'");
    view = finder.findRequiredView(source, R.id.activityName, "field 'activityName'");
    target.activityName = finder.castView(view, R.id.activityName, "field 'activityName'");
    view = finder.findRequiredView(source, R.id.relativelayout, "field 'relativelayout'");
    target.relativelayout = finder.castView(view, R.id.relativelayout, "field 'relativelayout'");
    view = finder.findRequiredView(source, R.id.share_top, "field 'share_top'");
    target.share_top = finder.castView(view, R.id.share_top, "field 'share_top'");
    // The field named title is bound from R.id.title_linearLayout, so the description string
    // follows the field name, not the id name.
    view = finder.findRequiredView(source, R.id.title_linearLayout, "field 'title'");
    target.title = finder.castView(view, R.id.title_linearLayout, "field 'title'");
  }

  /**
   * Sets to null all 15 fields that bind assigned, so the activity no longer holds references to
   * views of a layout that is going away.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refresh_layout = null;
    target.tabLayout = null;
    target.shopping_cart = null;
    target.collect_checkbox = null;
    target.shop = null;
    target.buy_it_now = null;
    target.back = null;
    target.body_layout = null;
    target.root_layout = null;
    target.error_commodity = null;
    target.activityName = null;
    target.relativelayout = null;
    target.share_top = null;
    target.title = null;
  }
}
