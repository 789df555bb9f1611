/*
 * Connects PromoView's eleven view fields to views under a source view and wires four click
 * handlers. The Enable, Disable and Delete buttons call no-argument methods, and the expand image
 * button calls onExpandClicked with the clicked view. Each clickable view is also kept in a
 * private field so that unbind() can remove its listener after nulling the target's fields. A
 * missing view or type mismatch throws while binding, and unbind() may run only once.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class PromoView_ViewBinding implements Unbinder {
  private PromoView target;

  /**
   * These four fields hold the clickable views for unbind(). They are separate from the target's
   * fields, which unbind() nulls first.
   */
  private View viewBtnEnable;

  private View viewBtnDisable;

  private View viewBtnDeletePromo;

  private View viewIbExpand;

  public PromoView_ViewBinding(PromoView target) {
    this(target, target);
  }

  public PromoView_ViewBinding(final PromoView target, View source) {
    this.target = target;

    View view;
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_promo_card_main, "field 'layoutMain'", RelativeLayout.class);
    target.layoutBonuses = Utils.findRequiredViewAsType(source, R.id.layout_promo_card_bonuses, "field 'layoutBonuses'", LinearLayout.class);
    target.layoutButtons = Utils.findRequiredViewAsType(source, R.id.layout_promo_card_buttons, "field 'layoutButtons'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_promo_card_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_promo_card_description, "field 'tvDescription'", TextView.class);
    target.tvUntil = Utils.findRequiredViewAsType(source, R.id.tv_promo_card_until, "field 'tvUntil'", TextView.class);
    target.tvActivationMsg = Utils.findRequiredViewAsType(source, R.id.tv_promo_card_activation_msg, "field 'tvActivationMsg'", TextView.class);
    // For a view that is both a field and a click source, findRequiredView fetches the plain View
    // and castView checks its type. The same object then serves as the target's field and as the
    // listener host.
    view = Utils.findRequiredView(source, R.id.btn_promo_card_enable, "field 'btnEnable' and method 'onEnableClicked'");
    target.btnEnable = Utils.castView(view, R.id.btn_promo_card_enable, "field 'btnEnable'", Button.class);
    viewBtnEnable = view;
    // The debouncing listener drops repeat clicks until its posted re-enable runs, so a rapid
    // double tap calls onEnableClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_promo_card_disable, "field 'btnDisable' and method 'onDisableClicked'");
    target.btnDisable = Utils.castView(view, R.id.btn_promo_card_disable, "field 'btnDisable'", Button.class);
    viewBtnDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_promo_card_delete_promo, "field 'btnDeletePromo' and method 'onDeletePromoClicked'");
    target.btnDeletePromo = Utils.castView(view, R.id.btn_promo_card_delete_promo, "field 'btnDeletePromo'", Button.class);
    viewBtnDeletePromo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeletePromoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_promo_card_expand, "field 'ibExpand' and method 'onExpandClicked'");
    target.ibExpand = Utils.castView(view, R.id.ib_promo_card_expand, "field 'ibExpand'", ImageButton.class);
    viewIbExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageButton. If the cast fails, it names doClick's
        // parameter 0 and onExpandClicked's parameter 0 in the error.
        target.onExpandClicked(Utils.castParam(p0, "doClick", 0, "onExpandClicked", 0, ImageButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    PromoView target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.layoutBonuses = null;
    target.layoutButtons = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvUntil = null;
    target.tvActivationMsg = null;
    target.btnEnable = null;
    target.btnDisable = null;
    target.btnDeletePromo = null;
    target.ibExpand = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them target, reachable.
    viewBtnEnable.setOnClickListener(null);
    viewBtnEnable = null;
    viewBtnDisable.setOnClickListener(null);
    viewBtnDisable = null;
    viewBtnDeletePromo.setOnClickListener(null);
    viewBtnDeletePromo = null;
    viewIbExpand.setOnClickListener(null);
    viewIbExpand = null;
  }
}
