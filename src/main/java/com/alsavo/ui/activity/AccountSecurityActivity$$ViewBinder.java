/*
 * Binds the three views of AccountSecurityActivity to its fields by resource id and clears them on
 * unbind. findRequiredView fails if an id is absent from the layout, and castView casts each view
 * to the field's type, naming the field on mismatch.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class AccountSecurityActivity$$ViewBinder<T extends AccountSecurityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_rel, "field 'back_rel'");
    target.back_rel = finder.castView(view, R.id.back_rel, "field 'back_rel'");
    view = finder.findRequiredView(source, R.id.update_bind_phone, "field 'update_bind_phone'");
    target.update_bind_phone = finder.castView(view, R.id.update_bind_phone, "field 'update_bind_phone'");
    view = finder.findRequiredView(source, R.id.update_login_pwd, "field 'update_login_pwd'");
    target.update_login_pwd = finder.castView(view, R.id.update_login_pwd, "field 'update_login_pwd'");
  }

  /**
   * Nulls each field so the activity no longer holds its views once unbound.
   */
  @Override public void unbind(T target) {
    target.back_rel = null;
    target.update_bind_phone = null;
    target.update_login_pwd = null;
  }
}
