/*
 * Connects a BasketView to the views in its layout. The constructor finds each required view by
 * id, stores it in the matching field of the target, and attaches click handlers that call
 * confirmOrder and enterPromoCode on the target. unbind reverses this: it nulls every field,
 * detaches both click listeners and drops the target, and after that the binding can't be used
 * again. The two buttons are also kept in this object's own fields so unbind can still reach them
 * after the target's references are cleared.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.drasazo.marketplace.R;

public class BasketView_ViewBinding implements Unbinder {
    private BasketView target;

    private View promoCodeOkView;
    private View confirmOrderView;

    /**
     * Uses the target itself as the root to search, which suits a custom view that has already
     * inflated its own children.
     */
    public BasketView_ViewBinding(BasketView target) {
        this(target, target);
    }

    public BasketView_ViewBinding(final BasketView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id isn't in the layout,
        // so a layout missing any of these views fails at bind time rather than later with a null
        // field.
        target.viewFooterShadow = Utils.findRequiredView(source, R.id.view_basket_footer_shadow, "field 'viewFooterShadow'");
        // The confirm button is found as a plain View first, so the same object can be cast into
        // the Button field and also be given the listener.
        View view = Utils.findRequiredView(source, R.id.btn_confirm_order, "field 'btnConfirmOrder' and method 'confirmOrder'");
        target.btnConfirmOrder = Utils.castView(view, R.id.btn_confirm_order, "field 'btnConfirmOrder'", Button.class);
        confirmOrderView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap
        // doesn't call confirmOrder twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmOrder();
            }
        });
        target.tvBasketItemsAmount = Utils.findRequiredViewAsType(source, R.id.tv_basket_items_amount, "field 'tvBasketItemsAmount'", TextView.class);
        target.tvBasketTitle = Utils.findRequiredViewAsType(source, R.id.tv_basket_basket_title, "field 'tvBasketTitle'", TextView.class);
        target.tvPromosTitle = Utils.findRequiredViewAsType(source, R.id.tv_basket_promos_title, "field 'tvPromosTitle'", TextView.class);
        target.tvBasketPrice = Utils.findRequiredViewAsType(source, R.id.basket_price, "field 'tvBasketPrice'", TextView.class);
        target.tvBasketEmpty = Utils.findRequiredViewAsType(source, R.id.tv_basket_basket_empty, "field 'tvBasketEmpty'", TextView.class);
        target.tvBasketValidation = Utils.findRequiredViewAsType(source, R.id.tv_basket_validation, "field 'tvBasketValidation'", TextView.class);
        target.layoutValidation = Utils.findRequiredViewAsType(source, R.id.layout_basket_validation, "field 'layoutValidation'", RelativeLayout.class);
        target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_basket_footer, "field 'layoutFooter'", LinearLayout.class);
        target.layoutPromos = Utils.findRequiredViewAsType(source, R.id.layout_basket_promos, "field 'layoutPromos'", LinearLayout.class);
        target.layoutItems = Utils.findRequiredViewAsType(source, R.id.layout_basket_items, "field 'layoutItems'", LinearLayout.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_basket_content, "field 'svContent'", ScrollView.class);
        target.cardPromoCode = Utils.findRequiredViewAsType(source, R.id.card_basket_promo_code, "field 'cardPromoCode'", CardView.class);
        target.tilPromoCode = Utils.findRequiredViewAsType(source, R.id.til_basket_promo_code, "field 'tilPromoCode'", TextInputLayout.class);
        target.etPromoCode = Utils.findRequiredViewAsType(source, R.id.et_basket_promo_code, "field 'etPromoCode'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_basket_promo_code_ok, "field 'btnPromoCode' and method 'enterPromoCode'");
        target.btnPromoCode = Utils.castView(view2, R.id.btn_basket_promo_code_ok, "field 'btnPromoCode'", Button.class);
        promoCodeOkView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterPromoCode();
            }
        });
    }


    @Override
    public void unbind() {
        BasketView target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These assignments drop the target's references to the views once the binding is
        // released.
        target.viewFooterShadow = null;
        target.btnConfirmOrder = null;
        target.tvBasketItemsAmount = null;
        target.tvBasketTitle = null;
        target.tvPromosTitle = null;
        target.tvBasketPrice = null;
        target.tvBasketEmpty = null;
        target.tvBasketValidation = null;
        target.layoutValidation = null;
        target.layoutFooter = null;
        target.layoutPromos = null;
        target.layoutItems = null;
        target.svContent = null;
        target.cardPromoCode = null;
        target.tilPromoCode = null;
        target.etPromoCode = null;
        target.btnPromoCode = null;

        // Listeners are removed through the kept button references because the target's own button
        // fields were cleared above.
        confirmOrderView.setOnClickListener(null);
        confirmOrderView = null;

        promoCodeOkView.setOnClickListener(null);
        promoCodeOkView = null;
    }
}
