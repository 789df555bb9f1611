/*
 * Looks up the two views of an OrderListView by resource id in a source view, casts them and
 * stores them in the target's fields; unbind later sets those fields back to null.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class OrderListView_ViewBinding implements Unbinder {
  private OrderListView target;

  public OrderListView_ViewBinding(OrderListView target) {
    this(target, target);
  }

  public OrderListView_ViewBinding(OrderListView target, View source) {
    this.target = target;

    target.rvOrderList = Utils.findRequiredViewAsType(source, R.id.rv_order_list_list, "field 'rvOrderList'", RecyclerView.class);
    target.tvNoOrders = Utils.findRequiredViewAsType(source, R.id.tv_order_list_no_orders, "field 'tvNoOrders'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderListView target = this.target;
    // Unbinding a second time fails, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrderList = null;
    target.tvNoOrders = null;
  }
}
