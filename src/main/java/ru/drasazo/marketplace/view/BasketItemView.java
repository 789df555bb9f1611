/*
 * Shows one basket row with photo, name, optional configuration text, price and amount, and lets
 * the user step the amount with minus and plus buttons. The amount text shown on screen serves as
 * the counter: each click parses it, changes it by one and reports the new value with the item id
 * to the listener set by the owner. Views are bound in onFinishInflate, so setItem and the click
 * handlers rely on inflation having finished.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.basket.BasketItem;

public class BasketItemView extends LinearLayout {

    @BindView(R.id.basket_item_photo) ImageView ivPhoto;
    @BindView(R.id.basket_item_name) TextView tvName;
    @BindView(R.id.basket_item_config) TextView tvConfig;
    @BindView(R.id.basket_item_price) TextView tvPrice;
    @BindView(R.id.basket_item_amount) TextView tvAmount;
    @BindView(R.id.basket_item_minus) ImageButton ibMinus;
    @BindView(R.id.basket_item_plus) ImageButton ibPlus;

    private BasketItem mItem;

    private IBasketItemClicks mListener;

    private AQuery aQuery = new AQuery(getContext());

    public interface IBasketItemClicks {
        void onItemAmountChanged(String itemId, Long amount);
    }

    public BasketItemView(Context context) {
        super(context);
    }

    public BasketItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setListener(IBasketItemClicks listener) {
        this.mListener = listener;
    }

    public void setItem(BasketItem item) {
        // A null item is ignored, and an item equal to the current one leaves the row untouched,
        // so repeated calls with the same data do not reset an amount the user has changed.
        if (item == null || mItem != null && mItem.equals(item))
            return;
        mItem = item;

        tvName.setText(mItem.getName());
        final String configText = mItem.getConfigText();
        if (configText == null || configText.isEmpty()) {
            tvConfig.setVisibility(View.GONE);
        } else {
            tvConfig.setVisibility(View.VISIBLE);
            tvConfig.setText(configText);
        }
        // Cast to int, dropping any fraction, and used both to choose the plural form and as the
        // number shown in it.
        final int price = (int)mItem.getItemPrice();
        tvPrice.setText(getResources().getQuantityString(R.plurals.ruble, price, price));
        final long amount =  mItem.getAmount();
        tvAmount.setText(String.valueOf(amount));
        if (mItem.getDishPhotoUrl() != null) {
            aQuery.id(ivPhoto).image(mItem.getDishPhotoUrl(), true, true, 0, 0);
        }
    }

    @OnClick(R.id.basket_item_minus)
    public void onMinusClicked() {
        if (mItem == null || mListener == null)
            return;

        Long amount = Long.parseLong(tvAmount.getText().toString());
        // The amount never goes below zero: at 0 a click changes nothing and the listener is not
        // called.
        if (amount > 0) {
            amount -= 1;
            tvAmount.setText(String.format("%d", amount));
            mListener.onItemAmountChanged(mItem.getId(), amount);
        }
    }

    @OnClick(R.id.basket_item_plus)
    public void onPlusClicked() {
        if (mItem == null || mListener == null)
            return;

        Long amount = Long.parseLong(tvAmount.getText().toString());
        // There is no upper bound: an amount of 4 becomes 5 and is reported at once.
        amount += 1;
        tvAmount.setText(String.format("%d", amount));
        mListener.onItemAmountChanged(mItem.getId(), amount);
    }

}
