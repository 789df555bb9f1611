/*
 * One selectable row in a dish option. setItem copies an OptionItem's name and price into a new
 * BasketItemConfigValue, which getItem later returns, and renders the label. The check state lives
 * in a CompoundButton that subclasses find after inflation; this class never assigns it, so
 * setChecked and isChecked need a subclass.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.drasazo.marketplace.model.OptionItem;
import ru.drasazo.marketplace.model.basket.BasketItemConfigValue;

public class DishOptionItemView extends RelativeLayout {
    TextView tvItemName;

    protected CompoundButton isChecked;

    private BasketItemConfigValue mValue;

    public DishOptionItemView(Context context) {
        super(context);
    }

    public DishOptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DishOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public BasketItemConfigValue getItem() {
        return mValue;
    }

    /**
     * Each call replaces the stored value with a new object, so a value added to a config earlier
     * is no longer the one getItem returns.
     */
    public void setItem(OptionItem item) {
        mValue = new BasketItemConfigValue();

        mValue.setName(item.getName());
        mValue.setPrice(item.getPrice());

        StringBuilder value = new StringBuilder();
        value.append(mValue.getName());
        tvItemName.setText(mValue.getName());

        String price = mValue.getPrice();
        // A price of null, empty or exactly "0" adds no suffix; "50" gives the name followed by a
        // grey "+ 50 руб.", with non-breaking spaces keeping the price on the plus sign's line.
        if (price != null && !price.isEmpty() && !price.equals("0")) {
            value.append(String.format("<font color=\"%s\">  +&nbsp;%s&nbsp;руб.</font>", "#b3b3b3", price));
        }

        tvItemName.setText(Html.fromHtml(value.toString()));
    }

    public void setChecked(boolean checked) {
        isChecked.setChecked(checked);
    }

    public boolean isChecked() {
        return isChecked.isChecked();
    }
}
