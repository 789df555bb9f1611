/*
 * ButterKnife view binding for the card entry screen. The constructor finds four input fields in
 * the inflated layout and assigns them to the fragment's fields. It also hooks the add button and
 * the camera image to onAddClick and onCameraClick through debouncing listeners. unbind reverses
 * this and may run only once.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.components.MaskedEditText;

public class AddPaymentFragment_ViewBinding implements Unbinder {
  private AddPaymentFragment target;

  /**
   * These fields keep the clickable views so unbind can remove their listeners.
   */
  private View view7f090068;

  private View view7f0900dd;

  public AddPaymentFragment_ViewBinding(final AddPaymentFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at bind time, naming the field in the
    // message.
    target.mEditNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'mEditNumber'", MaskedEditText.class);
    target.mEditExp = Utils.findRequiredViewAsType(source, R.id.edit_exp, "field 'mEditExp'", MaskedEditText.class);
    target.mEditCVV = Utils.findRequiredViewAsType(source, R.id.edit_cvv, "field 'mEditCVV'", MaskedEditText.class);
    target.mEditHolder = Utils.findRequiredViewAsType(source, R.id.edit_card_holder, "field 'mEditHolder'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_add, "method 'onAddClick'");
    view7f090068 = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap calls
    // onAddClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_camera, "method 'onCameraClick'");
    view7f0900dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCameraClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddPaymentFragment target = this.target;
    // A second unbind fails because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditNumber = null;
    target.mEditExp = null;
    target.mEditCVV = null;
    target.mEditHolder = null;

    // Removing the listeners drops the anonymous classes that still hold the fragment.
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
  }
}
