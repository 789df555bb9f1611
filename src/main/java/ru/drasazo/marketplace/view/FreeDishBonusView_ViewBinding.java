/*
 * Attaches the three text fields of a FreeDishBonusView to the views with matching ids and
 * detaches them on unbind; no click handlers are involved.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class FreeDishBonusView_ViewBinding implements Unbinder {
  private FreeDishBonusView target;

  @UiThread
  public FreeDishBonusView_ViewBinding(FreeDishBonusView target) {
    // With one argument, the bonus view is its own search root for the lookups.
    this(target, target);
  }

  @UiThread
  public FreeDishBonusView_ViewBinding(FreeDishBonusView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_free_dish_bonus_name, "field 'tvName'", TextView.class);
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_free_dish_bonus_config, "field 'tvConfig'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_free_dish_bonus_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeDishBonusView target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvConfig = null;
    target.tvAmount = null;
  }
}
