/*
 * Looks up each of the fifteen views that SearchListActivity declares by resource id in the
 * source, casts it to the field's widget type and stores it on the target activity. `unbind` sets
 * the same fifteen fields back to null. The view ids, field names and widget types here must stay
 * in step with the activity's @Bind fields and its layout. If they drift apart, the finder fails
 * at bind time instead of leaving a field null.
 */
package com.alsavo.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binder typed on SearchListActivity or a subclass, so it can write the activity's package-private
 * view fields directly.
 */
public class SearchListActivity$$ViewBinder<T extends com.alsavo.ui.activity.SearchListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is only needed until it has been cast
        // and stored.
        View view;
        view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = (RadioButton) finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.screen, "field 'screen'");
        target.screen = (TextView) finder.castView(view, R.id.screen, "field 'screen'");
        // The layout id is refresh_layout, while the field it fills is smart_refresh_layout, so a
        // rename on either side has to change this pair together.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'smart_refresh_layout'");
        target.smart_refresh_layout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'smart_refresh_layout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.right_recyclerView, "field 'right_recyclerView'");
        target.right_recyclerView = (RecyclerView) finder.castView(view, R.id.right_recyclerView, "field 'right_recyclerView'");
        view = finder.findRequiredView(source, R.id.reset, "field 'reset'");
        target.reset = (Button) finder.castView(view, R.id.reset, "field 'reset'");
        view = finder.findRequiredView(source, R.id.right_ok, "field 'right_ok'");
        target.right_ok = (Button) finder.castView(view, R.id.right_ok, "field 'right_ok'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
        target.edit_search = (EditText) finder.castView(view, R.id.edit_search, "field 'edit_search'");
        view = finder.findRequiredView(source, R.id.clear_edit, "field 'clear_edit'");
        target.clear_edit = (ImageView) finder.castView(view, R.id.clear_edit, "field 'clear_edit'");
        view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
        target.body_layout = (LinearLayout) finder.castView(view, R.id.body_layout, "field 'body_layout'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'no_data'");
        target.no_data = (LinearLayout) finder.castView(view, R.id.no_data, "field 'no_data'");
        view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
        target.msg = (ImageView) finder.castView(view, R.id.msg, "field 'msg'");
    }

    @Override
    public void unbind(T target) {
        target.radioGroup = null;
        target.price = null;
        target.drawerLayout = null;
        target.screen = null;
        target.smart_refresh_layout = null;
        target.recyclerView = null;
        target.right_recyclerView = null;
        target.reset = null;
        target.right_ok = null;
        target.back = null;
        target.edit_search = null;
        target.clear_edit = null;
        target.body_layout = null;
        target.no_data = null;
        target.msg = null;
    }
}
