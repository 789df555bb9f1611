/*
 * Binds PickupRestaurantView's three text views and radio button to views under a source view, and
 * routes clicks on the restaurant_view container to onRestaurantClicked. unbind() nulls the four
 * fields and detaches the click listener. It may run once; a second call throws
 * IllegalStateException. Any missing view or wrong type throws while binding.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class PickupRestaurantView_ViewBinding implements Unbinder {
  private PickupRestaurantView target;

  /**
   * Held only so unbind() can remove the click listener, since the container has no field on the
   * target.
   */
  private View viewRestaurant;

  public PickupRestaurantView_ViewBinding(PickupRestaurantView target) {
    this(target, target);
  }

  public PickupRestaurantView_ViewBinding(final PickupRestaurantView target, View source) {
    this.target = target;

    View view;
    target.tvRestaurantName = Utils.findRequiredViewAsType(source, R.id.tv_restaurant_name, "field 'tvRestaurantName'", TextView.class);
    target.tvRestaurantAddress = Utils.findRequiredViewAsType(source, R.id.tv_restaurant_address, "field 'tvRestaurantAddress'", TextView.class);
    target.tvRestaurantDistanceTo = Utils.findRequiredViewAsType(source, R.id.tv_restaurant_distance_to, "field 'tvRestaurantDistanceTo'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.rb_restaurant_checked, "field 'radioButton'", RadioButton.class);
    // The description string is used only in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.restaurant_view, "method 'onRestaurantClicked'");
    viewRestaurant = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a rapid
    // double tap reaches onRestaurantClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestaurantClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PickupRestaurantView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRestaurantName = null;
    target.tvRestaurantAddress = null;
    target.tvRestaurantDistanceTo = null;
    target.radioButton = null;

    // Clearing the listener breaks the link from the container to the anonymous listener, which
    // holds target.
    viewRestaurant.setOnClickListener(null);
    viewRestaurant = null;
  }
}
