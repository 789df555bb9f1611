/*
 * Connects a DishView to its layout. The constructor looks up each bound view by id inside a
 * source view, stores it in the view's field, and sends clicks on the add-dish layout to addDish.
 * unbind later nulls those fields and removes the click listener. A binding can be unbound only
 * once; a second call throws.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.drasazo.marketplace.R;

public class DishView_ViewBinding implements Unbinder {
  /**
   * The bound view; unbind sets it to null, which marks the binding as cleared.
   */
  private DishView target;

  /**
   * Kept only so unbind can detach the click listener from the add-dish layout.
   */
  private View viewAddDish;

  @UiThread
  public DishView_ViewBinding(DishView target) {
    // Uses the DishView itself as the root to search for child views.
    this(target, target);
  }

  @UiThread
  public DishView_ViewBinding(final DishView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the source or
    // the view has another type.
    target.tvDishDescription = Utils.findRequiredViewAsType(source, R.id.dish_description, "field 'tvDishDescription'", TextView.class);
    target.tvDishPriceWeight = Utils.findRequiredViewAsType(source, R.id.dish_price_weight, "field 'tvDishPriceWeight'", TextView.class);
    target.tvDishValidation = Utils.findRequiredViewAsType(source, R.id.tv_dish_validation, "field 'tvDishValidation'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_dish_btn, "field 'tvButton'", TextView.class);
    target.ivDishPhoto = Utils.findRequiredViewAsType(source, R.id.dish_photo, "field 'ivDishPhoto'", ImageView.class);
    target.layoutOptions = Utils.findRequiredViewAsType(source, R.id.dish_options, "field 'layoutOptions'", LinearLayout.class);
    target.layoutDescription = Utils.findRequiredViewAsType(source, R.id.layout_dish_description, "field 'layoutDescription'", LinearLayout.class);
    target.layoutValidation = Utils.findRequiredViewAsType(source, R.id.layout_dish_validation, "field 'layoutValidation'", RelativeLayout.class);
    // This view serves both as a field and as a click target, so it is found once, cast for the
    // field, then given the listener.
    view = Utils.findRequiredView(source, R.id.layout_dish_add_dish, "field 'layoutAddDish' and method 'addDish'");
    target.layoutAddDish = Utils.castView(view, R.id.layout_dish_add_dish, "field 'layoutAddDish'", RelativeLayout.class);
    viewAddDish = view;
    // The debouncing listener suppresses rapid repeated clicks before calling addDish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDish();
      }
    });
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_dish_btn_loading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DishView target = this.target;
    // Reaching here with no target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDishDescription = null;
    target.tvDishPriceWeight = null;
    target.tvDishValidation = null;
    target.tvButton = null;
    target.ivDishPhoto = null;
    target.layoutOptions = null;
    target.layoutDescription = null;
    target.layoutValidation = null;
    target.layoutAddDish = null;
    target.collapsingToolbar = null;
    target.pbLoading = null;

    // Removing the listener cuts the click path into the DishView.
    viewAddDish.setOnClickListener(null);
    viewAddDish = null;
  }
}
