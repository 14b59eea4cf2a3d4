/*
 * Connects the views of a CustomizeListActivity to its fields and later lets them go. bind looks
 * up nine view ids in the source through the ButterKnife Finder and casts each view into the
 * matching field of the target. unbind sets the same nine fields back to null.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

public class CustomizeListActivity$$ViewBinder<T extends com.alsavo.ui.activity.CustomizeListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an id missing from the layout fails with the quoted field
   * description instead of leaving a null field. The cast result takes the field's own view type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    target.smart_refresh_layout = finder.castView(view, R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
    target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
    view = finder.findRequiredView(source, R.id.back_rel, "field 'back_rel'");
    target.back_rel = finder.castView(view, R.id.back_rel, "field 'back_rel'");
    // The view id activityName is stored in the field activityName_txt, and the description names
    // the field rather than the id.
    view = finder.findRequiredView(source, R.id.activityName, "field 'activityName_txt'");
    target.activityName_txt = finder.castView(view, R.id.activityName, "field 'activityName_txt'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
  }

  /**
   * Clearing every field that bind filled means the activity no longer refers to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.smart_refresh_layout = null;
    target.body_layout = null;
    target.back_rel = null;
    target.activityName_txt = null;
    target.title = null;
    target.layout = null;
    target.back = null;
    target.share = null;
  }
}
