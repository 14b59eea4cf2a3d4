/*
 * Connects the six @Bind view fields of BusinessNewRegisterActivity to the views with matching
 * ids, and clears them again. bind must run before the activity touches back, next_btn, ll_type,
 * ll_root, name or tv_type. unbind sets each of them back to null, after which the activity's
 * click handlers would see null views.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

public class BusinessNewRegisterActivity$$ViewBinder<T extends BusinessNewRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView finds the id under source and fails, naming the field in its
   * message, when the view is absent. castView then casts it to the declared type, such as Button
   * for next_btn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.next_btn, "field 'next_btn'");
    target.next_btn = finder.castView(view, R.id.next_btn, "field 'next_btn'");
    view = finder.findRequiredView(source, R.id.ll_type, "field 'll_type'");
    target.ll_type = finder.castView(view, R.id.ll_type, "field 'll_type'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.next_btn = null;
    target.ll_type = null;
    target.ll_root = null;
    target.name = null;
    target.tv_type = null;
  }
}
