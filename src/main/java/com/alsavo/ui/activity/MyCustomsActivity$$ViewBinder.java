/*
 * Binds MyCustomsActivity's eight views from a view source through ButterKnife's Finder: the back
 * image, the grid view, the SmartRefreshLayout, the edit, custom and cancel_favorite text views,
 * the root layout and the body layout. Every lookup uses findRequiredView, so the layout must hold
 * all eight ids. castView converts each found View to its field's declared type. The activity uses
 * these fields in initView and initEvent, so bind has to finish before they are read.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCustomsActivity$$ViewBinder<T extends MyCustomsActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.custom, "field 'custom'");
    target.custom = finder.castView(view, R.id.custom, "field 'custom'");
    view = finder.findRequiredView(source, R.id.cancel_favorite, "field 'cancel_favorite'");
    target.cancel_favorite = finder.castView(view, R.id.cancel_favorite, "field 'cancel_favorite'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
  }

  /**
   * Clears the same eight fields that bind assigned; any later access from the activity sees null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.gridView = null;
    target.refresh_layout = null;
    target.edit = null;
    target.custom = null;
    target.cancel_favorite = null;
    target.rootLinearLayout = null;
    target.body_layout = null;
  }
}
