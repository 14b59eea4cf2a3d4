/*
 * Looks up each view of BusinessClassDetailsActivity's layout by resource id and stores it in the
 * matching field of the target, then clears those same fields on unbind. The nine ids read in bind
 * are the nine fields nulled in unbind, so a new bound field has to be added in both methods.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessClassDetailsActivity$$ViewBinder<T extends BusinessClassDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not of the field's type. In both cases the quoted string names the field in the error.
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
    view = finder.findRequiredView(source, R.id.v_right, "field 'v_right'");
    // No cast is needed here because v_right is declared as a plain View.
    target.v_right = view;
    view = finder.findRequiredView(source, R.id.v_center, "field 'v_center'");
    target.v_center = finder.castView(view, R.id.v_center, "field 'v_center'");
    view = finder.findRequiredView(source, R.id.search_txt, "field 'search_txt'");
    target.search_txt = finder.castView(view, R.id.search_txt, "field 'search_txt'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity's view fields stay null until bind runs again. That is why
    // showError checks refresh_layout before it uses it.
    target.more = null;
    target.root_layout = null;
    target.refresh_layout = null;
    target.recyclerView = null;
    target.status_bar = null;
    target.v_right = null;
    target.v_center = null;
    target.search_txt = null;
    target.tabLayout = null;
  }
}
