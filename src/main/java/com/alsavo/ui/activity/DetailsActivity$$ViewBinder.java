/*
 * Copies the sixteen views of DetailsActivity's layout into the activity's matching
 * package-visible fields, and clears them again on unbind. bind fetches each view by id through
 * the Finder and casts it to the type of the field it is assigned to, so the ids and field names
 * here must stay in step with the @Bind annotations on DetailsActivity. unbind sets the same
 * sixteen fields back to null so the activity stops holding the views.
 */
package com.alsavo.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup goes through findRequiredView, so each id has to be present in the inflated
	 * layout. The quoted field name is passed along so that a failed lookup or cast can report
	 * which binding it was. One local variable is reused for all sixteen lookups, and the order of
	 * the pairs has no effect.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		// castView takes its target type from the field on the left. If the view at this id has
		// another class, binding fails here instead of at first use.
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
		target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
		view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
		target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
		view = finder.findRequiredView(source, R.id.customer_service, "field 'customer_service'");
		target.customer_service = finder.castView(view, R.id.customer_service, "field 'customer_service'");
		view = finder.findRequiredView(source, R.id.collect_checkbox, "field 'collect_checkbox'");
		target.collect_checkbox = finder.castView(view, R.id.collect_checkbox, "field 'collect_checkbox'");
		view = finder.findRequiredView(source, R.id.shop, "field 'shop'");
		target.shop = finder.castView(view, R.id.shop, "field 'shop'");
		view = finder.findRequiredView(source, R.id.add_cart, "field 'add_cart'");
		target.add_cart = finder.castView(view, R.id.add_cart, "field 'add_cart'");
		view = finder.findRequiredView(source, R.id.buy_it_now, "field 'buy_it_now'");
		target.buy_it_now = finder.castView(view, R.id.buy_it_now, "field 'buy_it_now'");
		view = finder.findRequiredView(source, R.id.more, "field 'more'");
		target.more = finder.castView(view, R.id.more, "field 'more'");
		view = finder.findRequiredView(source, R.id.back, "field 'back'");
		target.back = finder.castView(view, R.id.back, "field 'back'");
		view = finder.findRequiredView(source, R.id.body_layout, "field 'body_layout'");
		target.body_layout = finder.castView(view, R.id.body_layout, "field 'body_layout'");
		view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
		target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
		view = finder.findRequiredView(source, R.id.error_commodity, "field 'error_commodity'");
		target.error_commodity = finder.castView(view, R.id.error_commodity, "field 'error_commodity'");
		view = finder.findRequiredView(source, R.id.normal_commodity, "field 'normal_commodity'");
		target.normal_commodity = finder.castView(view, R.id.normal_commodity, "field 'normal_commodity'");
		view = finder.findRequiredView(source, R.id.relativelayout, "field 'relativelayout'");
		target.relativelayout = finder.castView(view, R.id.relativelayout, "field 'relativelayout'");
		view = finder.findRequiredView(source, R.id.shopping_cart, "field 'shopping_cart'");
		target.shopping_cart = finder.castView(view, R.id.shopping_cart, "field 'shopping_cart'");
	}

	/**
	 * Nulls exactly the fields that bind assigned, in the same order. After this the activity's
	 * view fields cannot be used until bind runs again.
	 */
	@Override public void unbind(T target) {
		target.recyclerView = null;
		target.refresh_layout = null;
		target.tabLayout = null;
		target.customer_service = null;
		target.collect_checkbox = null;
		target.shop = null;
		target.add_cart = null;
		target.buy_it_now = null;
		target.more = null;
		target.back = null;
		target.body_layout = null;
		target.root_layout = null;
		target.error_commodity = null;
		target.normal_commodity = null;
		target.relativelayout = null;
		target.shopping_cart = null;
	}
}
