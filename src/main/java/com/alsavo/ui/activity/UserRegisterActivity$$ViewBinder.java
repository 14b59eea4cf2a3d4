/*
 * Binds each view field of UserRegisterActivity to its view by resource id, and clears those
 * fields again. bind looks up every view in source, casts it to the field's type and stores it on
 * the target; it also makes the visPwd checkbox forward its checked state to the activity. unbind
 * sets the same thirteen fields back to null so the activity stops holding on to its views.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.alsavo.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls works the same way: findRequiredView fetches the view by id from source,
   * and castView converts it to the target field's type. The quoted description names the field in
   * the error message if the view is missing or has the wrong type, so a layout without one of
   * these ids fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txt_phone'");
    target.txt_phone = finder.castView(view, R.id.txt_phone, "field 'txt_phone'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txt_password'");
    target.txt_password = finder.castView(view, R.id.txt_password, "field 'txt_password'");
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txt_code'");
    target.txt_code = finder.castView(view, R.id.txt_code, "field 'txt_code'");
    // visPwd is both stored and wired: the listener below passes only isChecked on to
    // visPwdOnCheckedChanged and ignores the button argument.
    view = finder.findRequiredView(source, R.id.visPwd, "field 'visPwd' and method 'visPwdOnCheckedChanged'");
    target.visPwd = finder.castView(view, R.id.visPwd, "field 'visPwd'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.visPwdOnCheckedChanged(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
    target.getCode = finder.castView(view, R.id.getCode, "field 'getCode'");
    view = finder.findRequiredView(source, R.id.clear_phone, "field 'clear_phone'");
    target.clear_phone = finder.castView(view, R.id.clear_phone, "field 'clear_phone'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'register_btn'");
    target.register_btn = finder.castView(view, R.id.register_btn, "field 'register_btn'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_country, "field 'tv_country'");
    target.tv_country = finder.castView(view, R.id.tv_country, "field 'tv_country'");
    view = finder.findRequiredView(source, R.id.rl_country, "field 'rl_country'");
    target.rl_country = finder.castView(view, R.id.rl_country, "field 'rl_country'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, R.id.agreement_view, "field 'agreement_view'");
    target.agreement_view = finder.castView(view, R.id.agreement_view, "field 'agreement_view'");
  }

  /**
   * Clears exactly the fields bind assigned. The checked listener set on visPwd in bind is not
   * removed here and stays on that view.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.txt_phone = null;
    target.txt_password = null;
    target.txt_code = null;
    target.visPwd = null;
    target.getCode = null;
    target.clear_phone = null;
    target.register_btn = null;
    target.title = null;
    target.tv_country = null;
    target.rl_country = null;
    target.rootLinearLayout = null;
    target.agreement_view = null;
  }
}
