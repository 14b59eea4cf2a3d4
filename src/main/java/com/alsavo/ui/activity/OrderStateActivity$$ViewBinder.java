/*
 * Binds OrderStateActivity's seven annotated views by looking each one up by id and casting it to
 * its field's type. These include the refresh layout and the root layout used to anchor popups. A
 * missing view fails the lookup with the field name given in the description string.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderStateActivity$$ViewBinder<T extends OrderStateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
    target.title_txt = finder.castView(view, R.id.title_txt, "field 'title_txt'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.search_img, "field 'search_img'");
    target.search_img = finder.castView(view, R.id.search_img, "field 'search_img'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    target.smart_refresh_layout = finder.castView(view, R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views after unbinding; a
   * presenter callback that runs later would find them null.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.title_txt = null;
    target.back = null;
    target.body_layout = null;
    target.search_img = null;
    target.smart_refresh_layout = null;
    target.root_layout = null;
  }
}
