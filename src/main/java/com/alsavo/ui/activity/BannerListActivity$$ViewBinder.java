/*
 * Binds the five views BannerListActivity uses into its fields, and nulls them on unbind.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class BannerListActivity$$ViewBinder<T extends BannerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each line looks up a required view and casts it to the field's type in one step. A missing
    // id fails with the quoted field name.
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.smart_refresh_layout = finder.castView((View) finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'"), R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    target.body_layout = finder.castView((View) finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'"), R.id.body_layout, "field 'body_layout'");
    target.back_rel = finder.castView((View) finder.findRequiredView(source, R.id.back_rel, "field 'back_rel'"), R.id.back_rel, "field 'back_rel'");
    // The layout id activityName fills the field activityName_txt. The quoted text in the message
    // is the field's name, not the id's.
    target.activityName_txt = finder.castView((View) finder.findRequiredView(source, R.id.activityName, "field 'activityName_txt'"), R.id.activityName, "field 'activityName_txt'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.smart_refresh_layout = null;
    target.body_layout = null;
    target.back_rel = null;
    target.activityName_txt = null;
  }
}
