/*
 * Attaches the activity's six layout views to its fields by resource id when ButterKnife binds it,
 * and sets the same fields back to null on unbind so the activity no longer holds its views.
 */
package com.alsavo.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.alsavo.widget.SlidingTabLayout;

public class ScreenplaysSupermarketActivity$$ViewBinder<T extends ScreenplaysSupermarketActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required. The string names the field in the error ButterKnife raises when the
     * id is missing from source, and castView checks that the view has the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.body_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'"), R.id.body_layout, "field 'body_layout'");
        target.edit_search = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'"), R.id.edit_search, "field 'edit_search'");
        target.clear_edit = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.clear_edit, "field 'clear_edit'"), R.id.clear_edit, "field 'clear_edit'");
        target.back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        target.tablayout = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'"), R.id.tablayout, "field 'tablayout'");
    }

    /**
     * Mirrors bind field for field, so a field added to bind needs a matching null here.
     */
    @Override
    public void unbind(T target) {
        target.body_layout = null;
        target.edit_search = null;
        target.clear_edit = null;
        target.back = null;
        target.viewPager = null;
        target.tablayout = null;
    }
}
