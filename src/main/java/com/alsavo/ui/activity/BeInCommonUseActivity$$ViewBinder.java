/*
 * Binds the back row, the two cache labels and the version label of BeInCommonUseActivity into its
 * fields, and clears them on unbind.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class BeInCommonUseActivity$$ViewBinder<T extends BeInCommonUseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: a missing id fails with the quoted field name, and castView converts
   * the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.back_rel = finder.castView((View) finder.findRequiredView(source, R.id.back_rel, "field 'back_rel'"), R.id.back_rel, "field 'back_rel'");
    target.clear_img_cache = finder.castView((View) finder.findRequiredView(source, R.id.clear_img_cache, "field 'clear_img_cache'"), R.id.clear_img_cache, "field 'clear_img_cache'");
    target.clear_cache = finder.castView((View) finder.findRequiredView(source, R.id.clear_cache, "field 'clear_cache'"), R.id.clear_cache, "field 'clear_cache'");
    target.version = finder.castView((View) finder.findRequiredView(source, R.id.version, "field 'version'"), R.id.version, "field 'version'");
  }

  @Override public void unbind(T target) {
    target.back_rel = null;
    target.clear_img_cache = null;
    target.clear_cache = null;
    target.version = null;
  }
}
