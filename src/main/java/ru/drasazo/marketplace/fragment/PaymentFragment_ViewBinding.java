/*
 * Binds PaymentFragment's picker list, payment layout, swipe refresh and add card button to their
 * views, and sends clicks on the button to onPaymentClick. The click listener debounces, so taps
 * repeated before it re-enables itself are dropped and do not open the add card screen again.
 * unbind nulls the four fields, detaches the click listener from the kept button view and clears
 * that reference. A second unbind throws because target is already null.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.components.PickerListComponent;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  private View buttonPaymentView;

  @UiThread
  public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
    this.target = target;

    target.mPickerList = Utils.findRequiredViewAsType(source, R.id.layout_payment_list, "field 'mPickerList'", PickerListComponent.class);
    target.mPaymentLayout = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'mPaymentLayout'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // The button is looked up once and kept both as the typed field and in buttonPaymentView, so
    // unbind can still remove the listener after the fragment's field is nulled.
    view = Utils.findRequiredView(source, R.id.button_payment, "field 'btnAddCard' and method 'onPaymentClick'");
    target.btnAddCard = Utils.castView(view, R.id.button_payment, "field 'btnAddCard'", Button.class);
    buttonPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPaymentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPickerList = null;
    target.mPaymentLayout = null;
    target.mSwipeRefreshLayout = null;
    target.btnAddCard = null;

    // Removing the listener drops its hold on the fragment, which it captured through the final
    // target parameter.
    buttonPaymentView.setOnClickListener(null);
    buttonPaymentView = null;
  }
}
