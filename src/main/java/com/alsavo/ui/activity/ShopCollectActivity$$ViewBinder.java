/*
 * Attaches the five views that ShopCollectActivity uses from its layout and detaches them again.
 * bind looks up each id in source and stores the cast view in the matching target field, and
 * unbind clears those same five fields.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopCollectActivity$$ViewBinder<T extends com.alsavo.ui.activity.ShopCollectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required. The quoted field description names the field in the error ButterKnife
   * raises if the id is absent or the view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = (LinearLayout) finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = (LinearLayout) finder.castView(view, R.id.body_layout, "field 'body_layout'");
  }

  /**
   * Nulling every field that bind set lets the target stop holding its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.rootLinearLayout = null;
    target.refresh_layout = null;
    target.back = null;
    target.body_layout = null;
  }
}
