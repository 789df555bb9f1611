/*
 * Binds a SelectDeliveryComponent to its views: the containers layout_delivery_courier and
 * layout_delivery_pickup go into its fields, and the views with ids delivery_courier and
 * delivery_pickup get debouncing click listeners calling onCourierClick and onPickupClick. The
 * clicked views are kept in fields so unbind can detach their listeners after nulling the
 * containers; a second unbind throws IllegalStateException.
 */
package ru.drasazo.marketplace.components;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class SelectDeliveryComponent_ViewBinding implements Unbinder {
  private SelectDeliveryComponent target;

  private View view7f090095;

  private View view7f090096;

  public SelectDeliveryComponent_ViewBinding(SelectDeliveryComponent target) {
    this(target, target);
  }

  public SelectDeliveryComponent_ViewBinding(final SelectDeliveryComponent target, View source) {
    this.target = target;

    View view;
    target.deliveryCourier = Utils.findRequiredViewAsType(source, R.id.layout_delivery_courier, "field 'deliveryCourier'", LinearLayout.class);
    target.deliveryPickup = Utils.findRequiredViewAsType(source, R.id.layout_delivery_pickup, "field 'deliveryPickup'", LinearLayout.class);
    // Click targets are found by their own ids, separate from the containers stored above, and the
    // lookup throws if the view is absent.
    view = Utils.findRequiredView(source, R.id.delivery_courier, "method 'onCourierClick'");
    view7f090095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourierClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_pickup, "method 'onPickupClick'");
    view7f090096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectDeliveryComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliveryCourier = null;
    target.deliveryPickup = null;

    view7f090095.setOnClickListener(null);
    view7f090095 = null;
    view7f090096.setOnClickListener(null);
    view7f090096 = null;
  }
}
