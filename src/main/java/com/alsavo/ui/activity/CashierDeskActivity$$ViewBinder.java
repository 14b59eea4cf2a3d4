/*
 * Connects the checkout screen's fields to its layout for Butter Knife. bind looks up each
 * required view by id in the given source and casts it into the matching field of the target
 * activity. unbind clears those same fields.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class CashierDeskActivity$$ViewBinder<T extends com.alsavo.ui.activity.CashierDeskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is absent; the quoted text names the field in that error
    // message.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'pay_btn'");
    target.pay_btn = finder.castView(view, R.id.pay_btn, "field 'pay_btn'");
    view = finder.findRequiredView(source, R.id.wchar_pay, "field 'wchar_pay'");
    target.wchar_pay = finder.castView(view, R.id.wchar_pay, "field 'wchar_pay'");
    view = finder.findRequiredView(source, R.id.alipay_pay, "field 'alipay_pay'");
    target.alipay_pay = finder.castView(view, R.id.alipay_pay, "field 'alipay_pay'");
    view = finder.findRequiredView(source, R.id.union_pay, "field 'union_pay'");
    target.union_pay = finder.castView(view, R.id.union_pay, "field 'union_pay'");
    view = finder.findRequiredView(source, R.id.sumPrice, "field 'sumPriceText'");
    target.sumPriceText = finder.castView(view, R.id.sumPrice, "field 'sumPriceText'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, R.id.root_layout, "field 'rootLinearLayout'");
  }

  /**
   * Clearing the fields stops the activity from holding onto its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.pay_btn = null;
    target.wchar_pay = null;
    target.alipay_pay = null;
    target.union_pay = null;
    target.sumPriceText = null;
    target.rootLinearLayout = null;
  }
}
