/*
 * Connects a ProfileFragment to its inflated layout. The constructor finds each required view by
 * ID, stores it in the fragment's fields, and routes taps on the payment and bonuses buttons to
 * onPaymentClick and onBonusesClick. unbind() reverses this by clearing those fields and
 * listeners, and it may be called only once.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value is how a second unbind() is
   * detected.
   */
  private ProfileFragment target;

  /**
   * The button views are kept only so unbind() can remove the click listeners set on them.
   */
  private View paymentButtonView;
  private View bonusesButtonView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the described field when the ID is missing from the
    // layout or the view has another type.
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTextPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_payment, "field 'mButtonPayment' and method 'onPaymentClick'");
    target.mButtonPayment = Utils.castView(view, R.id.button_payment, "field 'mButtonPayment'", Button.class);
    paymentButtonView = view;
    // The debouncing listener ignores a repeat tap that comes before the previous one is handled,
    // so a fast double tap calls onPaymentClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentClick();
      }
    });
    target.mDescriptionCount = Utils.findRequiredViewAsType(source, R.id.text_bonuses_description_count, "field 'mDescriptionCount'", TextView.class);
    target.mDescriptionDate = Utils.findRequiredViewAsType(source, R.id.text_bonuses_description_date, "field 'mDescriptionDate'", TextView.class);
    target.mLayoutBonuses = Utils.findRequiredViewAsType(source, R.id.layout_bonuses, "field 'mLayoutBonuses'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextServerDescription = Utils.findRequiredViewAsType(source, R.id.text_bonuses_server_description, "field 'mTextServerDescription'", TextView.class);
    // The bonuses button has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.button_bonuses, "method 'onBonusesClick'");
    bonusesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBonusesClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // this.target is cleared before the fields, so any later unbind() reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
    target.mTextPhone = null;
    target.mButtonPayment = null;
    target.mDescriptionCount = null;
    target.mDescriptionDate = null;
    target.mLayoutBonuses = null;
    target.mRefreshLayout = null;
    target.mTextServerDescription = null;

    paymentButtonView.setOnClickListener(null);
    paymentButtonView = null;
    bonusesButtonView.setOnClickListener(null);
    bonusesButtonView = null;
  }
}
