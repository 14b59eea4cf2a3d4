/*
 * Connects the registration screen's views to its fields when the screen is bound, and clears them
 * again on unbind. bind looks up each required view by its resource id in the given source, casts
 * it to the field's type and stores it. The password-visibility checkbox also gets a listener that
 * forwards its checked state to the activity. unbind nulls the same ten fields so the activity no
 * longer holds its views.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.alsavo.R;

public class BusinessRegisterActivity$$ViewBinder<T extends com.alsavo.ui.activity.BusinessRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // failure message; every lookup below follows this same find-then-cast pattern.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txt_phone'");
    target.txt_phone = finder.castView(view, R.id.txt_phone, "field 'txt_phone'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txt_password'");
    target.txt_password = finder.castView(view, R.id.txt_password, "field 'txt_password'");
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txt_code'");
    target.txt_code = finder.castView(view, R.id.txt_code, "field 'txt_code'");
    view = finder.findRequiredView(source, R.id.tv_country, "field 'tv_country'");
    target.tv_country = finder.castView(view, R.id.tv_country, "field 'tv_country'");
    view = finder.findRequiredView(source, R.id.rl_country, "field 'rl_country'");
    target.rl_country = finder.castView(view, R.id.rl_country, "field 'rl_country'");
    // The description names both the field and the handler, since this one view serves both.
    view = finder.findRequiredView(source, R.id.visPwd, "field 'visPwd' and method 'visPwdOnCheckedChanged'");
    target.visPwd = finder.castView(view, R.id.visPwd, "field 'visPwd'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          // Only the new checked state is passed on; the button argument is dropped.
          target.visPwdOnCheckedChanged(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
    target.getCode = finder.castView(view, R.id.getCode, "field 'getCode'");
    view = finder.findRequiredView(source, R.id.clear_phone, "field 'clear_phone'");
    target.clear_phone = finder.castView(view, R.id.clear_phone, "field 'clear_phone'");
    view = finder.findRequiredView(source, R.id.next_btn, "field 'next_btn'");
    target.next_btn = finder.castView(view, R.id.next_btn, "field 'next_btn'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the checked-change listener set in bind stays attached to the
    // view.
    target.back = null;
    target.txt_phone = null;
    target.txt_password = null;
    target.txt_code = null;
    target.tv_country = null;
    target.rl_country = null;
    target.visPwd = null;
    target.getCode = null;
    target.clear_phone = null;
    target.next_btn = null;
  }
}
