/*
 * Binds nine views of the address form onto an AddAddressActivity and clears them again, with both
 * methods covering the same fields, so a field added to one must be added to the other.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

/**
 * The type bound T limits this binder to AddAddressActivity and its subclasses, whose
 * package-visible fields it writes directly.
 */
public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup, since each found view is assigned to its field before
    // the next lookup.
    View view;
    // findRequiredView fails with the given field description when the id is absent from source,
    // so a layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.US_txt, "field 'US_txt'");
    // castView converts the found view to the field's declared type, which here is TextView.
    target.US_txt = finder.castView(view, R.id.US_txt, "field 'US_txt'");
    view = finder.findRequiredView(source, R.id.hint_title, "field 'hint_title'");
    target.hint_title = finder.castView(view, R.id.hint_title, "field 'hint_title'");
    view = finder.findRequiredView(source, R.id.ok_txt, "field 'ok_txt'");
    target.ok_txt = finder.castView(view, R.id.ok_txt, "field 'ok_txt'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.namer, "field 'namer'");
    target.namer = finder.castView(view, R.id.namer, "field 'namer'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.details_address, "field 'details_address'");
    target.details_address = finder.castView(view, R.id.details_address, "field 'details_address'");
  }

  /**
   * unbind sets each field bound above to null, so the activity no longer holds these views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.US_txt = null;
    target.hint_title = null;
    target.ok_txt = null;
    target.back = null;
    target.phone = null;
    target.name = null;
    target.namer = null;
    target.code = null;
    target.details_address = null;
  }
}
