/*
 * Binds a MainActivityView to its layout. The basket text and spinner are stored as fields, and
 * the basket and popup-menu layouts are stored and given click listeners that call openBasket and
 * openPopupMenu. unbind nulls the fields, removes both listeners, and throws if called twice.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class MainActivityView_ViewBinding implements Unbinder {
  private MainActivityView target;

  /**
   * Both view fields keep the clickable layouts so unbind can detach their listeners.
   */
  private View viewActionBasket;

  private View viewPopupMenu;

  @UiThread
  public MainActivityView_ViewBinding(MainActivityView target) {
    // The activity view is its own search root.
    this(target, target);
  }

  @UiThread
  public MainActivityView_ViewBinding(final MainActivityView target, View source) {
    this.target = target;

    View view;
    // Lookups throw, naming the field, when an id is missing or the view has another type.
    target.tvToolbarBasketAmount = Utils.findRequiredViewAsType(source, R.id.action_basket_text, "field 'tvToolbarBasketAmount'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_main_toolbar, "field 'pbLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.action_basket, "field 'layoutActionBasket' and method 'openBasket'");
    target.layoutActionBasket = Utils.castView(view, R.id.action_basket, "field 'layoutActionBasket'", LinearLayout.class);
    viewActionBasket = view;
    // Debouncing suppresses rapid repeated taps before openBasket runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBasket();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_popup_menu, "field 'popupMenu' and method 'openPopupMenu'");
    target.popupMenu = Utils.castView(view, R.id.action_popup_menu, "field 'popupMenu'", LinearLayout.class);
    viewPopupMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPopupMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarBasketAmount = null;
    target.pbLoading = null;
    target.layoutActionBasket = null;
    target.popupMenu = null;

    // Removing the listeners cuts the click paths into the view.
    viewActionBasket.setOnClickListener(null);
    viewActionBasket = null;
    viewPopupMenu.setOnClickListener(null);
    viewPopupMenu = null;
  }
}
