/*
 * Binds PhotoViewActivity's pager, index label and close label to their layout ids, failing in
 * bind if any of the three is missing, and clears them again in unbind.
 */
package com.alsavo.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;

public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.index_txt, "field 'index_txt'");
    target.index_txt = finder.castView(view, R.id.index_txt, "field 'index_txt'");
    view = finder.findRequiredView(source, R.id.close_txt, "field 'close_txt'");
    target.close_txt = finder.castView(view, R.id.close_txt, "field 'close_txt'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same three fields bind set, so the target keeps no view references after
    // unbinding.
    target.viewPager = null;
    target.index_txt = null;
    target.close_txt = null;
  }
}
