/*
 * Binds OrderView's annotated fields and click handlers to views looked up in a source view, and
 * undoes that in unbind. The constructor finds each id as a required view cast to the field's
 * type. It attaches debouncing listeners that forward clicks to onClick, onRateClick and
 * onPhoneClick. References to those three clicked views are kept so unbind can detach their
 * listeners after it clears every field. unbind works once; a second call throws.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class OrderView_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private OrderView target;

  /**
   * Kept only so unbind can remove this view's click listener. The two fields below serve the same
   * purpose.
   */
  private View layoutOrderRepeatView;

  private View layoutOrderRateView;

  private View tvOrderLayoutSupportPhoneView;

  /**
   * Uses the view itself as the search root, matching OrderView binding itself in onFinishInflate.
   */
  public OrderView_ViewBinding(OrderView target) {
    this(target, target);
  }

  public OrderView_ViewBinding(final OrderView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type. The quoted
    // field description names the failing field in the message.
    target.tvDeliverySchedule = Utils.findRequiredViewAsType(source, R.id.tv_order_delivery_schedule, "field 'tvDeliverySchedule'", TextView.class);
    target.tvCourierName = Utils.findRequiredViewAsType(source, R.id.tv_order_courier_name, "field 'tvCourierName'", TextView.class);
    target.tvCourierPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_courier_phone, "field 'tvCourierPhone'", TextView.class);
    target.tvItemsAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_summary_amount, "field 'tvItemsAmount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_summary_price, "field 'tvPrice'", TextView.class);
    target.tvSupportPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_support_phone, "field 'tvSupportPhone'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvStatus'", TextView.class);
    target.tvTakeawaySchedule = Utils.findRequiredViewAsType(source, R.id.tv_order_takeaway_schedule, "field 'tvTakeawaySchedule'", TextView.class);
    target.tvIncludeDelivery = Utils.findRequiredViewAsType(source, R.id.tv_order_include_delivery, "field 'tvIncludeDelivery'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_order_background, "field 'ivBackground'", ImageView.class);
    target.ivCourierPhoto = Utils.findRequiredViewAsType(source, R.id.iv_order_courier_photo, "field 'ivCourierPhoto'", ImageView.class);
    target.ivCourierPhone = Utils.findRequiredViewAsType(source, R.id.iv_order_courier_phone, "field 'ivCourierPhone'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_order_status, "field 'ivStatus'", ImageView.class);
    target.layoutNoCourier = Utils.findRequiredViewAsType(source, R.id.layout_order_no_courier, "field 'layoutNoCourier'", LinearLayout.class);
    target.layoutOrderItems = Utils.findRequiredViewAsType(source, R.id.layout_order_items, "field 'layoutOrderItems'", LinearLayout.class);
    target.layoutSupportPhone = Utils.findRequiredViewAsType(source, R.id.layout_order_support_phone, "field 'layoutSupportPhone'", LinearLayout.class);
    target.layoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_order_delivery, "field 'layoutDelivery'", LinearLayout.class);
    target.layoutTakeaway = Utils.findRequiredViewAsType(source, R.id.layout_order_takeaway, "field 'layoutTakeaway'", LinearLayout.class);
    target.layoutCourier = Utils.findRequiredViewAsType(source, R.id.layout_order_courier, "field 'layoutCourier'", RelativeLayout.class);
    target.layoutPaymentRoot = Utils.findRequiredViewAsType(source, R.id.layout_order_payment_root, "field 'layoutPaymentRoot'", LinearLayout.class);
    target.layoutPayment = Utils.findRequiredViewAsType(source, R.id.layout_order_payment, "field 'layoutPayment'", LinearLayout.class);
    target.orderPaymentStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_payment_status, "field 'orderPaymentStatus'", TextView.class);
    // One lookup serves both a field and a click method, so the view is found once, cast for the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.layout_order_repeat, "field 'layoutOrderRepeat' and method 'onClick'");
    target.layoutOrderRepeat = Utils.castView(view, R.id.layout_order_repeat, "field 'layoutOrderRepeat'", LinearLayout.class);
    layoutOrderRepeatView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap starts a single repeat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order_rate, "field 'layoutOrderRate' and method 'onRateClick'");
    target.layoutOrderRate = Utils.castView(view, R.id.layout_order_rate, "field 'layoutOrderRate'", LinearLayout.class);
    layoutOrderRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClick();
      }
    });
    target.tvOrderRate = Utils.findRequiredViewAsType(source, R.id.tv_order_rate, "field 'tvOrderRate'", TextView.class);
    target.textUserBonuses = Utils.findRequiredViewAsType(source, R.id.tv_order_summary_used_bonuses, "field 'textUserBonuses'", TextView.class);
    // This view is bound only to a click method and has no field in OrderView.
    view = Utils.findRequiredView(source, R.id.tv_order_layout_support_phone, "method 'onPhoneClick'");
    tvOrderLayoutSupportPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
  }

  /**
   * The target reference is cleared before the fields, so a second call fails the null check at
   * once.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeliverySchedule = null;
    target.tvCourierName = null;
    target.tvCourierPhone = null;
    target.tvItemsAmount = null;
    target.tvPrice = null;
    target.tvSupportPhone = null;
    target.tvStatus = null;
    target.tvTakeawaySchedule = null;
    target.tvIncludeDelivery = null;
    target.ivBackground = null;
    target.ivCourierPhoto = null;
    target.ivCourierPhone = null;
    target.ivStatus = null;
    target.layoutNoCourier = null;
    target.layoutOrderItems = null;
    target.layoutSupportPhone = null;
    target.layoutDelivery = null;
    target.layoutTakeaway = null;
    target.layoutCourier = null;
    target.layoutPaymentRoot = null;
    target.layoutPayment = null;
    target.orderPaymentStatus = null;
    target.layoutOrderRepeat = null;
    target.layoutOrderRate = null;
    target.tvOrderRate = null;
    target.textUserBonuses = null;

    // Detaching the listeners matters because they capture the target; left attached, the views
    // would keep it reachable.
    layoutOrderRepeatView.setOnClickListener(null);
    layoutOrderRepeatView = null;
    layoutOrderRateView.setOnClickListener(null);
    layoutOrderRateView = null;
    tvOrderLayoutSupportPhoneView.setOnClickListener(null);
    tvOrderLayoutSupportPhoneView = null;
  }
}
