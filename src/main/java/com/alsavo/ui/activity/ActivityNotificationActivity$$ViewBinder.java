/*
 * Binds six views of ActivityNotificationActivity, namely the list, the empty-state panel, the
 * back button, the clear action, the root layout and the title, to its fields by id, and sets them
 * back to null on unbind. Each lookup uses findRequiredView, so a layout missing any of these ids
 * makes bind fail, and castView casts each view to the field's declared type.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class ActivityNotificationActivity$$ViewBinder<T extends ActivityNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.no_notification, "field 'no_notification'");
    target.no_notification = finder.castView(view, R.id.no_notification, "field 'no_notification'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.clearMsg, "field 'clearMsg'");
    target.clearMsg = finder.castView(view, R.id.clearMsg, "field 'clearMsg'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
    target.title_txt = finder.castView(view, R.id.title_txt, "field 'title_txt'");
  }

  /**
   * Nulls each reference so the activity stops holding its views once unbound.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.no_notification = null;
    target.img_back = null;
    target.clearMsg = null;
    target.root_layout = null;
    target.title_txt = null;
  }
}
