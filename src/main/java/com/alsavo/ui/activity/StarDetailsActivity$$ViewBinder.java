/*
 * Connects StarDetailsActivity's view fields to the views in its inflated layout and later clears
 * them. bind looks up each of the eight ids in the source and casts the view to the field's
 * declared type; unbind sets the same eight fields back to null.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class StarDetailsActivity$$ViewBinder<T extends com.alsavo.ui.activity.StarDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the id is not found in the source, so the layout must contain
   * all eight views. The string passed with each call is used only in that error message. Fields
   * are assigned in layout-lookup order, and none depends on another.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.img_view, "field 'img_view'");
    target.img_view = finder.castView(view, R.id.img_view, "field 'img_view'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.star_apply_copyright_cooperation, "field 'star_apply_copyright_cooperation'");
    target.star_apply_copyright_cooperation = finder.castView(view, R.id.star_apply_copyright_cooperation, "field 'star_apply_copyright_cooperation'");
  }

  /**
   * Clearing the references after the views are gone keeps the activity from holding onto them.
   */
  @Override public void unbind(T target) {
    target.body_layout = null;
    target.back = null;
    target.img_view = null;
    target.share = null;
    target.describe = null;
    target.title = null;
    target.root_layout = null;
    target.star_apply_copyright_cooperation = null;
  }
}
