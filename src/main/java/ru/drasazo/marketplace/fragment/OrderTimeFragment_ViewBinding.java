/*
 * Binds OrderTimeFragment's orderTimeView and mButtonPayment fields to the views with ids
 * order_time_view_fragment and button_payment, and nulls both on unbind. Construction fails if
 * either view is missing or has the wrong type. A second unbind throws because target was cleared
 * by the first, so the fragment's fields are never cleared twice.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.view.OrderTimeView;

public class OrderTimeFragment_ViewBinding implements Unbinder {
  private OrderTimeFragment target;

  @UiThread
  public OrderTimeFragment_ViewBinding(OrderTimeFragment target, View source) {
    this.target = target;

    target.orderTimeView = Utils.findRequiredViewAsType(source, R.id.order_time_view_fragment, "field 'orderTimeView'", OrderTimeView.class);
    target.mButtonPayment = Utils.findRequiredViewAsType(source, R.id.button_payment, "field 'mButtonPayment'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTimeView = null;
    target.mButtonPayment = null;
  }
}
