/*
 * Wires the nine bound view fields of a SearchActivity to the views in its inflated layout, then
 * clears them again. bind looks up each id in the source through the finder, casts the view to the
 * field's declared type and assigns it straight into the target. Because of that direct
 * assignment, those fields in SearchActivity cannot be private. unbind later sets the same fields
 * back to null.
 */
package com.alsavo.ui.activity;

import android.view.View;

import com.alsavo.R;

public class SearchActivity$$ViewBinder<T extends com.alsavo.ui.activity.SearchActivity>
implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for each pair. findRequiredView fails with the quoted field
    // description if the id is absent from the source, and castView fails if the view is not of
    // the field's type. So a layout missing any of these ids stops binding.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.autoLineViewGroup, "field 'autoLineViewGroup'");
    target.autoLineViewGroup = finder.castView(view, R.id.autoLineViewGroup, "field 'autoLineViewGroup'");
    view = finder.findRequiredView(source, R.id.autoLineViewGroup2, "field 'autoLineViewGroup2'");
    target.autoLineViewGroup2 = finder.castView(view, R.id.autoLineViewGroup2, "field 'autoLineViewGroup2'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.search_img, "field 'search_img'");
    target.search_img = finder.castView(view, R.id.search_img, "field 'search_img'");
    view = finder.findRequiredView(source, R.id.record_linearLayout, "field 'record_linearLayout'");
    target.record_linearLayout = finder.castView(view, R.id.record_linearLayout, "field 'record_linearLayout'");
    view = finder.findRequiredView(source, R.id.parent_LinearLayout, "field 'parent_LinearLayout'");
    target.parent_LinearLayout = finder.castView(view, R.id.parent_LinearLayout, "field 'parent_LinearLayout'");
    view = finder.findRequiredView(source, R.id.clear_records, "field 'clear_records'");
    target.clear_records = finder.castView(view, R.id.clear_records, "field 'clear_records'");
    view = finder.findRequiredView(source, R.id.clear_edit, "field 'clear_edit'");
    target.clear_edit = finder.castView(view, R.id.clear_edit, "field 'clear_edit'");
  }

  @Override
  public void unbind(T target) {
    // Drops every reference bind set, so the target no longer holds these views; reading the
    // fields afterwards gives null.
    target.back = null;
    target.autoLineViewGroup = null;
    target.autoLineViewGroup2 = null;
    target.edit_search = null;
    target.search_img = null;
    target.record_linearLayout = null;
    target.parent_LinearLayout = null;
    target.clear_records = null;
    target.clear_edit = null;
  }
}
