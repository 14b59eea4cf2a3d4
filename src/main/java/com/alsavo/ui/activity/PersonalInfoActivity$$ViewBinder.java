/*
 * Connects PersonalInfoActivity's ten view fields to its layout. bind looks up each view by id in
 * the given source and stores it in the target, cast to the field's type. unbind clears the same
 * ten fields. The order of the lookups does not matter, but both methods must cover the same set
 * of fields.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each result is cast and stored before
    // the next lookup overwrites it.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is not in the
    // layout, so a renamed or removed view fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back_rel, "field 'back_rel'");
    target.back_rel = finder.castView(view, R.id.back_rel, "field 'back_rel'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'head_img'");
    target.head_img = finder.castView(view, R.id.head_img, "field 'head_img'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.vip_grade, "field 'vip_grade'");
    target.vip_grade = finder.castView(view, R.id.vip_grade, "field 'vip_grade'");
    view = finder.findRequiredView(source, R.id.update_nickname, "field 'update_nickname'");
    target.update_nickname = finder.castView(view, R.id.update_nickname, "field 'update_nickname'");
    view = finder.findRequiredView(source, R.id.update_head_img, "field 'update_head_img'");
    target.update_head_img = finder.castView(view, R.id.update_head_img, "field 'update_head_img'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.update_sex, "field 'update_sex'");
    target.update_sex = finder.castView(view, R.id.update_sex, "field 'update_sex'");
    view = finder.findRequiredView(source, R.id.shipping_address_manager, "field 'shipping_address_manager'");
    target.shipping_address_manager = finder.castView(view, R.id.shipping_address_manager, "field 'shipping_address_manager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the target's references to the views; a field added to bind
    // must also be cleared here.
    target.back_rel = null;
    target.head_img = null;
    target.sex = null;
    target.nickname = null;
    target.vip_grade = null;
    target.update_nickname = null;
    target.update_head_img = null;
    target.root_layout = null;
    target.update_sex = null;
    target.shipping_address_manager = null;
  }
}
