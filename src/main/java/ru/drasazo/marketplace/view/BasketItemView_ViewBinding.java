/*
 * Wires BasketItemView to its layout. It looks up each child view by id, assigns it to the view's
 * fields and routes the minus and plus buttons to their click methods. unbind reverses this by
 * clearing the fields and click listeners, and it may run only once per binding.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class BasketItemView_ViewBinding implements Unbinder {
  private BasketItemView target;

  private View view7f090052;

  private View view7f090055;

  @UiThread
  public BasketItemView_ViewBinding(BasketItemView target) {
    // Uses the view itself as the root in which the children are searched for.
    this(target, target);
  }

  @UiThread
  public BasketItemView_ViewBinding(final BasketItemView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, with the field name in the
    // message.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.basket_item_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.basket_item_name, "field 'tvName'", TextView.class);
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.basket_item_config, "field 'tvConfig'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.basket_item_price, "field 'tvPrice'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.basket_item_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.basket_item_minus, "field 'ibMinus' and method 'onMinusClicked'");
    target.ibMinus = Utils.castView(view, R.id.basket_item_minus, "field 'ibMinus'", ImageButton.class);
    // Kept so that unbind can later remove this button's click listener.
    view7f090052 = view;
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.basket_item_plus, "field 'ibPlus' and method 'onPlusClicked'");
    target.ibPlus = Utils.castView(view, R.id.basket_item_plus, "field 'ibPlus'", ImageButton.class);
    view7f090055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasketItemView target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvConfig = null;
    target.tvPrice = null;
    target.tvAmount = null;
    target.ibMinus = null;
    target.ibPlus = null;

    // Detaching the listeners stops clicks from reaching a view whose fields are now null.
    view7f090052.setOnClickListener(null);
    view7f090052 = null;
    view7f090055.setOnClickListener(null);
    view7f090055 = null;
  }
}
