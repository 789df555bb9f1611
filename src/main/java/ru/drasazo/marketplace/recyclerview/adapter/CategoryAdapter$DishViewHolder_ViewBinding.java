/*
 * Wires a DishViewHolder to its row layout for ButterKnife. The constructor finds each view by id,
 * checks its type and assigns it to a holder field. It then hooks the add button to addDish and
 * the row content to onClick. unbind reverses this by clearing the fields and both listeners, and
 * it may run only once.
 */
package ru.drasazo.marketplace.recyclerview.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class CategoryAdapter$DishViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.DishViewHolder target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View viewContent;

  private View viewAddDish;

  public CategoryAdapter$DishViewHolder_ViewBinding(final CategoryAdapter.DishViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvDishName = Utils.findRequiredViewAsType(source, R.id.tv_category_item_name, "field 'tvDishName'", TextView.class);
    target.tvDishPrice = Utils.findRequiredViewAsType(source, R.id.tv_category_item_price, "field 'tvDishPrice'", TextView.class);
    target.tvDishWeight = Utils.findRequiredViewAsType(source, R.id.tv_category_item_weight, "field 'tvDishWeight'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_category_item_background, "field 'ivBackground'", ImageView.class);
    target.rlBadge = Utils.findRequiredViewAsType(source, R.id.rl_category_item_badge, "field 'rlBadge'", RelativeLayout.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_category_item_badge, "field 'tvBadge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_category_item_add, "field 'btnAddDish' and method 'addDish'");
    target.btnAddDish = Utils.castView(view, R.id.btn_category_item_add, "field 'btnAddDish'", Button.class);
    viewAddDish = view;
    // ButterKnife's debouncing listener drops a click that arrives before it re-enables clicks on
    // the main thread, so a fast double tap calls addDish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDish();
      }
    });
    target.pbImageLoading = Utils.findRequiredViewAsType(source, R.id.pb_category_item_image, "field 'pbImageLoading'", ProgressBar.class);
    // Only a listener is bound here; the content view goes into no holder field.
    view = Utils.findRequiredView(source, R.id.category_item_content, "method 'onClick'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryAdapter.DishViewHolder target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDishName = null;
    target.tvDishPrice = null;
    target.tvDishWeight = null;
    target.ivBackground = null;
    target.rlBadge = null;
    target.tvBadge = null;
    target.btnAddDish = null;
    target.pbImageLoading = null;

    // Removing the listeners stops them from reaching the holder after unbinding.
    viewAddDish.setOnClickListener(null);
    viewAddDish = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
