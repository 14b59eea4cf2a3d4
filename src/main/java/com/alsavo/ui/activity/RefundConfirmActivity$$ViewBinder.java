/*
 * Fills the four view fields of the refund confirmation screen from a view source and clears them
 * again. bind looks up each id as a required view through the Finder and casts it to the field's
 * type. unbind nulls the same four fields, so the target stops holding references to the views.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alsavo.R;

public class RefundConfirmActivity$$ViewBinder<T extends RefundConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // A required lookup makes ButterKnife throw when the layout has no view with this id, so all
    // four ids must exist in the bound layout.
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.rootLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'"), R.id.rootLayout, "field 'rootLayout'");
    target.submit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.submit, "field 'submit'"), R.id.submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.back = null;
    target.rootLayout = null;
    target.submit = null;
  }
}
