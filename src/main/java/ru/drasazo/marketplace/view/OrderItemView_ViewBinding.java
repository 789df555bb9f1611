/*
 * Binds OrderItemView's name, config, price and amount TextViews and its photo ImageView by
 * resource id, and sets all five fields back to null on unbind.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class OrderItemView_ViewBinding implements Unbinder {
  private OrderItemView target;

  public OrderItemView_ViewBinding(OrderItemView target) {
    // The item view is also the root that is searched for its child views.
    this(target, target);
  }

  /**
   * A missing or mistyped view makes binding fail with a message naming the field, so the layout
   * must contain all five ids.
   */
  public OrderItemView_ViewBinding(OrderItemView target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_order_item_name, "field 'tvName'", TextView.class);
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_order_item_config, "field 'tvConfig'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_item_price, "field 'tvPrice'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_item_amount, "field 'tvAmount'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_order_item_photo, "field 'ivPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderItemView target = this.target;
    // Unbinding is single-use: target is cleared before the fields, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvConfig = null;
    target.tvPrice = null;
    target.tvAmount = null;
    target.ivPhoto = null;
  }
}
