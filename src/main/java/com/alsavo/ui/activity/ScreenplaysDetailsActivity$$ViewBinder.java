/*
 * Copies the views of the ScreenplaysDetailsActivity layout into the activity's package-visible
 * fields on bind, and clears those same fields on unbind. bind has to run before the activity
 * reads any of these fields, and unbind leaves them all null.
 */
package com.alsavo.ui.activity;

import butterknife.ButterKnife;

import com.alsavo.R;

public class ScreenplaysDetailsActivity$$ViewBinder<T extends ScreenplaysDetailsActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by id in source with findRequiredView and then cast by castView to the
   * field's widget type. The quoted field name is passed with both calls so that a failed lookup
   * or cast can name the field that caused it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.body_layout = finder.castView((android.widget.RelativeLayout) finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'"), R.id.body_layout, "field 'body_layout'");
    target.back = finder.castView((android.widget.ImageButton) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.img_view = finder.castView((android.widget.ImageView) finder.findRequiredView(source, R.id.img_view, "field 'img_view'"), R.id.img_view, "field 'img_view'");
    target.share = finder.castView((android.widget.ImageButton) finder.findRequiredView(source, R.id.share, "field 'share'"), R.id.share, "field 'share'");
    target.describe = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.describe, "field 'describe'"), R.id.describe, "field 'describe'");
    target.title = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.root_layout = finder.castView((android.widget.LinearLayout) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'"), R.id.root_layout, "field 'root_layout'");
    target.screenplays_apply_copyright_cooperation = finder.castView((android.widget.Button) finder.findRequiredView(source, R.id.screenplays_apply_copyright_cooperation, "field 'screenplays_apply_copyright_cooperation'"), R.id.screenplays_apply_copyright_cooperation, "field 'screenplays_apply_copyright_cooperation'");
  }

  /**
   * Sets the same eight fields that bind fills back to null, so the activity must not touch them
   * again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.body_layout = null;
    target.back = null;
    target.img_view = null;
    target.share = null;
    target.describe = null;
    target.title = null;
    target.root_layout = null;
    target.screenplays_apply_copyright_cooperation = null;
  }
}
