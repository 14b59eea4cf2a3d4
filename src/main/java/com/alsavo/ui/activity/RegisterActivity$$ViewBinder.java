/*
 * Binds the back image and the two registration buttons of the registration chooser as required
 * views, casting each to its declared type. unbind nulls the same three fields. A missing id in
 * the layout makes the bind step throw, so all three ids must exist in the layout.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alsavo.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.user_register = (Button) finder.castView((View) finder.findRequiredView(source, R.id.user_register, "field 'user_register'"), R.id.user_register, "field 'user_register'");
    // The id and field keep the spelling business_regiseter, which must match the layout and the
    // activity's field.
    target.business_regiseter = (Button) finder.castView((View) finder.findRequiredView(source, R.id.business_regiseter, "field 'business_regiseter'"), R.id.business_regiseter, "field 'business_regiseter'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.user_register = null;
    target.business_regiseter = null;
  }
}
