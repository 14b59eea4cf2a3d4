/*
 * Connects the five @Bind view fields of BusinessHomeActivity to the views with matching ids, and
 * clears them again. bind must run before any of those fields is read. unbind sets all five back
 * to null, so code that can run after teardown has to null-check them, as showError does for
 * refresh_layout.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessHomeActivity$$ViewBinder<T extends BusinessHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id under source and fails, naming
   * the field in its message, when no such view exists. castView then casts the view to the
   * field's declared type, such as SmartRefreshLayout for refresh_layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.status_bar = finder.castView(view, R.id.status_bar, "field 'status_bar'");
  }

  @Override public void unbind(T target) {
    target.more = null;
    target.root_layout = null;
    target.refresh_layout = null;
    target.recyclerView = null;
    target.status_bar = null;
  }
}
