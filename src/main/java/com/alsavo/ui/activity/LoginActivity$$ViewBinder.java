/*
 * Binds LoginActivity's view fields to the views with matching ids in the given source, and clears
 * those fields again. bind looks up each required view, casts it to the field's declared type and
 * stores it in the target. The visPwd checkbox also gets a listener that passes its checked state
 * to the activity's visPwdOnCheckedChanged. unbind sets the same fourteen fields to null, so the
 * activity stops referring to the views it was bound to.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.alsavo.R;

public class LoginActivity$$ViewBinder<T extends com.alsavo.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so every id here must exist in the source's view tree. The
   * description string names the field so that a failed lookup or cast reports which binding
   * broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each assignment must come right after its own
    // lookup.
    View view;
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txt_password'");
    target.txt_password = finder.castView(view, R.id.txt_password, "field 'txt_password'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txt_phone'");
    target.txt_phone = finder.castView(view, R.id.txt_phone, "field 'txt_phone'");
    // The description names both the field and the method because this one view backs both the
    // visPwd field and the listener attached below.
    view = finder.findRequiredView(source, R.id.visPwd, "field 'visPwd' and method 'visPwdOnCheckedChanged'");
    target.visPwd = finder.castView(view, R.id.visPwd, "field 'visPwd'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Only the new checked state is passed on. The CompoundButton argument is dropped, so
          // the activity method takes just a boolean.
          target.visPwdOnCheckedChanged(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_phone, "field 'clear_phone'");
    target.clear_phone = finder.castView(view, R.id.clear_phone, "field 'clear_phone'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn'");
    target.login_btn = finder.castView(view, R.id.login_btn, "field 'login_btn'");
    view = finder.findRequiredView(source, R.id.speed_register, "field 'speed_register'");
    target.speed_register = finder.castView(view, R.id.speed_register, "field 'speed_register'");
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forget_password'");
    target.forget_password = finder.castView(view, R.id.forget_password, "field 'forget_password'");
    view = finder.findRequiredView(source, R.id.wx_login, "field 'wx_login'");
    target.wx_login = finder.castView(view, R.id.wx_login, "field 'wx_login'");
    view = finder.findRequiredView(source, R.id.wb_login, "field 'wb_login'");
    target.wb_login = finder.castView(view, R.id.wb_login, "field 'wb_login'");
    view = finder.findRequiredView(source, R.id.qq_login, "field 'qq_login'");
    target.qq_login = finder.castView(view, R.id.qq_login, "field 'qq_login'");
    view = finder.findRequiredView(source, R.id.tv_country, "field 'tv_country'");
    target.tv_country = finder.castView(view, R.id.tv_country, "field 'tv_country'");
    view = finder.findRequiredView(source, R.id.rl_country, "field 'rl_country'");
    target.rl_country = finder.castView(view, R.id.rl_country, "field 'rl_country'");
  }

  /**
   * Nulls each field that bind assigned, in the same order, so no bound view is left referenced
   * from the activity.
   */
  @Override public void unbind(T target) {
    target.rootLinearLayout = null;
    target.txt_password = null;
    target.txt_phone = null;
    target.visPwd = null;
    target.clear_phone = null;
    target.back = null;
    target.login_btn = null;
    target.speed_register = null;
    target.forget_password = null;
    target.wx_login = null;
    target.wb_login = null;
    target.qq_login = null;
    target.tv_country = null;
    target.rl_country = null;
  }
}
