/*
 * Fills the sixteen view fields that ShopActivity marks for binding, and clears them again. bind
 * looks up each id in the given source through the finder, requires that view to exist and casts
 * it to the field's declared type. unbind sets the same fields back to null. bind must run before
 * the activity uses any of these fields, and after unbind each of them is null again.
 */
package com.alsavo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alsavo.R;

/**
 * The type parameter lets this binder fill ShopActivity or any subclass of it, since every field
 * is reached through target, not through a fixed class.
 */
public class ShopActivity$$ViewBinder<T extends ShopActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tabLayout = (android.support.design.widget.TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
        target.viewPager = (android.support.v4.view.ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        target.body_layout = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'"), R.id.body_layout, "field 'body_layout'");
        target.toolbar = (android.support.v7.widget.Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.appBarLayout = (android.support.design.widget.AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'"), R.id.appBarLayout, "field 'appBarLayout'");
        target.back = (android.widget.ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
        target.shop_img = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.shop_img, "field 'shop_img'"), R.id.shop_img, "field 'shop_img'");
        target.shop_name = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'"), R.id.shop_name, "field 'shop_name'");
        target.drawerLayout = (android.support.v4.widget.DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'"), R.id.drawerLayout, "field 'drawerLayout'");
        target.right_recyclerView = (android.support.v7.widget.RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.right_recyclerView, "field 'right_recyclerView'"), R.id.right_recyclerView, "field 'right_recyclerView'");
        target.reset = (android.widget.Button) finder.castView((View) finder.findRequiredView(source, R.id.reset, "field 'reset'"), R.id.reset, "field 'reset'");
        target.right_ok = (android.widget.Button) finder.castView((View) finder.findRequiredView(source, R.id.right_ok, "field 'right_ok'"), R.id.right_ok, "field 'right_ok'");
        target.check = (android.widget.CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.check, "field 'check'"), R.id.check, "field 'check'");
        target.search_ed = (android.widget.EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_ed, "field 'search_ed'"), R.id.search_ed, "field 'search_ed'");
        target.head_bg = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_bg, "field 'head_bg'"), R.id.head_bg, "field 'head_bg'");
        target.msg = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.msg, "field 'msg'"), R.id.msg, "field 'msg'");
    }

    @Override
    public void unbind(T target) {
        target.tabLayout = null;
        target.viewPager = null;
        target.body_layout = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.back = null;
        target.shop_img = null;
        target.shop_name = null;
        target.drawerLayout = null;
        target.right_recyclerView = null;
        target.reset = null;
        target.right_ok = null;
        target.check = null;
        target.search_ed = null;
        target.head_bg = null;
        target.msg = null;
    }
}
