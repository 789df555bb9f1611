/*
 * ButterKnife binding that assigns the BasketView from the inflated layout to the fragment's field
 * and clears it on unbind.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.view.BasketView;

public class BasketFragment_ViewBinding implements Unbinder {
  private BasketFragment target;

  public BasketFragment_ViewBinding(BasketFragment target, View source) {
    this.target = target;

    target.basketView = Utils.findRequiredViewAsType(source, R.id.basket_view_fragment, "field 'basketView'", BasketView.class);
  }

  @Override
  public void unbind() {
    BasketFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basketView = null;
  }
}
