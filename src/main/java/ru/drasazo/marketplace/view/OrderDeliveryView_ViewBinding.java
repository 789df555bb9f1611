/*
 * Binds OrderDeliveryView's no-type text, continue button and the four delivery form components by
 * resource id. It also routes clicks on the continue button to continueOrder. unbind sets every
 * field back to null and removes the click listener.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.components.FormContactsComponent;
import ru.drasazo.marketplace.components.FormCourierComponent;
import ru.drasazo.marketplace.components.FormPickupComponent;
import ru.drasazo.marketplace.components.SelectDeliveryComponent;

public class OrderDeliveryView_ViewBinding implements Unbinder {
  private OrderDeliveryView target;

  /**
   * The button view is kept so unbind can remove the click listener it installed.
   */
  private View continueView;

  public OrderDeliveryView_ViewBinding(OrderDeliveryView target) {
    this(target, target);
  }

  public OrderDeliveryView_ViewBinding(final OrderDeliveryView target, View source) {
    this.target = target;

    target.tvNoType = Utils.findRequiredViewAsType(source, R.id.tv_order_delivery_no_type, "field 'tvNoType'", TextView.class);
    View view;
    // One required lookup serves both the btnContinue field and the click handler, so the field
    // and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_order_delivery_continue, "field 'btnContinue' and method 'continueOrder'");
    target.btnContinue = Utils.castView(view, R.id.btn_order_delivery_continue, "field 'btnContinue'", Button.class);
    continueView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap triggers continueOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener uses the final constructor parameter rather than this.target, so unbind
        // nulling this.target does not affect it; removing the listener in unbind is what stops
        // it.
        target.continueOrder();
      }
    });
    target.formCourierComponent = Utils.findRequiredViewAsType(source, R.id.courier_form, "field 'formCourierComponent'", FormCourierComponent.class);
    target.formPickupComponent = Utils.findRequiredViewAsType(source, R.id.pickup_form, "field 'formPickupComponent'", FormPickupComponent.class);
    target.formContactsComponent = Utils.findRequiredViewAsType(source, R.id.contacts_form, "field 'formContactsComponent'", FormContactsComponent.class);
    target.selectDeliveryComponent = Utils.findRequiredViewAsType(source, R.id.select_delivery_component, "field 'selectDeliveryComponent'", SelectDeliveryComponent.class);
  }

  @Override
  public void unbind() {
    OrderDeliveryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoType = null;
    target.btnContinue = null;
    target.formCourierComponent = null;
    target.formPickupComponent = null;
    target.formContactsComponent = null;
    target.selectDeliveryComponent = null;

    // Removing the listener means the button no longer holds a reference to the target view
    // through it.
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
