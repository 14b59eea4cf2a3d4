/*
 * Attaches the views of OrderDetailsActivity's layout to that activity's fields and detaches them
 * again, through ButterKnife's ViewBinder contract. bind looks up 26 view ids in the given source,
 * casts each view to its field's declared type and stores it on the target. unbind sets those same
 * 26 fields back to null. Because every lookup is required, bind can only succeed once the layout
 * holding all these ids is in place. The two methods must list the same fields, so a view added to
 * or removed from the activity needs a matching change in both.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The bound T may be OrderDetailsActivity or a subclass of it. The fields it writes are
 * package-private, so this binder only compiles inside the activity's own package.
 */
public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs each lookup in field order. The quoted string names the field, and ButterKnife puts it in
   * the exception it throws when an id is not found in source or the view cannot be cast to the
   * field's type. A failure there stops binding, so fields after it stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each value is only needed until it is cast and
    // stored.
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.foot_layout, "field 'foot_layout'");
    target.foot_layout = finder.castView(view, R.id.foot_layout, "field 'foot_layout'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    target.smart_refresh_layout = finder.castView(view, R.id.smart_refresh_layout, "field 'smart_refresh_layout'");
    view = finder.findRequiredView(source, R.id.obligation_layout, "field 'obligation_layout'");
    target.obligation_layout = finder.castView(view, R.id.obligation_layout, "field 'obligation_layout'");
    view = finder.findRequiredView(source, R.id.wait_send_out_layout, "field 'wait_send_out_layout'");
    target.wait_send_out_layout = finder.castView(view, R.id.wait_send_out_layout, "field 'wait_send_out_layout'");
    view = finder.findRequiredView(source, R.id.wait_receiving_layout, "field 'wait_receiving_layout'");
    target.wait_receiving_layout = finder.castView(view, R.id.wait_receiving_layout, "field 'wait_receiving_layout'");
    view = finder.findRequiredView(source, R.id.remain_to_be_evaluated_layout, "field 'remain_to_be_evaluated_layout'");
    target.remain_to_be_evaluated_layout = finder.castView(view, R.id.remain_to_be_evaluated_layout, "field 'remain_to_be_evaluated_layout'");
    // success and order_close are LinearLayout containers like the other status bars above them,
    // not buttons, so they are cast to LinearLayout.
    view = finder.findRequiredView(source, R.id.success, "field 'success'");
    target.success = finder.castView(view, R.id.success, "field 'success'");
    view = finder.findRequiredView(source, R.id.order_close, "field 'order_close'");
    target.order_close = finder.castView(view, R.id.order_close, "field 'order_close'");
    view = finder.findRequiredView(source, R.id.delete_order_obligation, "field 'delete_order_obligation'");
    target.delete_order_obligation = finder.castView(view, R.id.delete_order_obligation, "field 'delete_order_obligation'");
    view = finder.findRequiredView(source, R.id.delete_order_evaluate, "field 'delete_order_evaluate'");
    target.delete_order_evaluate = finder.castView(view, R.id.delete_order_evaluate, "field 'delete_order_evaluate'");
    view = finder.findRequiredView(source, R.id.success_delete_order, "field 'success_delete_order'");
    target.success_delete_order = finder.castView(view, R.id.success_delete_order, "field 'success_delete_order'");
    view = finder.findRequiredView(source, R.id.order_close_delete_order, "field 'order_close_delete_order'");
    target.order_close_delete_order = finder.castView(view, R.id.order_close_delete_order, "field 'order_close_delete_order'");
    view = finder.findRequiredView(source, R.id.cancel_order_obligation, "field 'cancel_order_obligation'");
    target.cancel_order_obligation = finder.castView(view, R.id.cancel_order_obligation, "field 'cancel_order_obligation'");
    view = finder.findRequiredView(source, R.id.pay_txt, "field 'pay_txt'");
    target.pay_txt = finder.castView(view, R.id.pay_txt, "field 'pay_txt'");
    view = finder.findRequiredView(source, R.id.refund, "field 'refund'");
    target.refund = finder.castView(view, R.id.refund, "field 'refund'");
    view = finder.findRequiredView(source, R.id.apply_refund, "field 'apply_refund'");
    target.apply_refund = finder.castView(view, R.id.apply_refund, "field 'apply_refund'");
    view = finder.findRequiredView(source, R.id.check_the_logistics, "field 'check_the_logistics'");
    target.check_the_logistics = finder.castView(view, R.id.check_the_logistics, "field 'check_the_logistics'");
    view = finder.findRequiredView(source, R.id.check_the_logistics2, "field 'check_the_logistics2'");
    target.check_the_logistics2 = finder.castView(view, R.id.check_the_logistics2, "field 'check_the_logistics2'");
    view = finder.findRequiredView(source, R.id.success_logistics, "field 'success_logistics'");
    target.success_logistics = finder.castView(view, R.id.success_logistics, "field 'success_logistics'");
    view = finder.findRequiredView(source, R.id.confirm_take_delivery, "field 'confirm_take_delivery'");
    target.confirm_take_delivery = finder.castView(view, R.id.confirm_take_delivery, "field 'confirm_take_delivery'");
    view = finder.findRequiredView(source, R.id.evaluate, "field 'evaluate'");
    target.evaluate = finder.castView(view, R.id.evaluate, "field 'evaluate'");
    // root_layout is the anchor view the activity passes to its popup dialog, and rel_layout is
    // the bar the activity hides for some order states.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.rel_layout, "field 'rel_layout'");
    target.rel_layout = finder.castView(view, R.id.rel_layout, "field 'rel_layout'");
    view = finder.findRequiredView(source, R.id.remind_shipments, "field 'remind_shipments'");
    target.remind_shipments = finder.castView(view, R.id.remind_shipments, "field 'remind_shipments'");
  }

  /**
   * Drops every view reference that bind stored, so the target no longer holds views after
   * unbinding. Click listeners the activity set on those views are not touched here.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.back = null;
    target.foot_layout = null;
    target.smart_refresh_layout = null;
    target.obligation_layout = null;
    target.wait_send_out_layout = null;
    target.wait_receiving_layout = null;
    target.remain_to_be_evaluated_layout = null;
    target.success = null;
    target.order_close = null;
    target.delete_order_obligation = null;
    target.delete_order_evaluate = null;
    target.success_delete_order = null;
    target.order_close_delete_order = null;
    target.cancel_order_obligation = null;
    target.pay_txt = null;
    target.refund = null;
    target.apply_refund = null;
    target.check_the_logistics = null;
    target.check_the_logistics2 = null;
    target.success_logistics = null;
    target.confirm_take_delivery = null;
    target.evaluate = null;
    target.root_layout = null;
    target.rel_layout = null;
    target.remind_shipments = null;
  }
}
