/*
 * Binds OrderListFragment's orderListView field to the view with id order_list_fragment and clears
 * it again on unbind. The constructor fails if that view is missing or has another type. unbind
 * may run only once: a second call throws because target is already null.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.view.OrderListView;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.orderListView = Utils.findRequiredViewAsType(source, R.id.order_list_fragment, "field 'orderListView'", OrderListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderListView = null;
  }
}
