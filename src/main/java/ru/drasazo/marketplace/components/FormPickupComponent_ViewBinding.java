/*
 * Wires a FormPickupComponent to its layout: the constructor finds the required RadioGroup with id
 * form_pickers in the source view and stores it in layoutPickers, and unbind clears that field
 * again, throwing IllegalStateException if called a second time.
 */
package ru.drasazo.marketplace.components;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class FormPickupComponent_ViewBinding implements Unbinder {
  private FormPickupComponent target;

  public FormPickupComponent_ViewBinding(FormPickupComponent target) {
    this(target, target);
  }

  public FormPickupComponent_ViewBinding(FormPickupComponent target, View source) {
    this.target = target;

    target.layoutPickers = Utils.findRequiredViewAsType(source, R.id.form_pickers, "field 'layoutPickers'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    FormPickupComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPickers = null;
  }
}
