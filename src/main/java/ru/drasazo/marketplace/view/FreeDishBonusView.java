/*
 * Shows a free-dish bonus as three text fields: its name, its configuration text and its amount,
 * all filled in setBonus.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.basket.promo.bonus.FreeDishBonus;
import ru.drasazo.marketplace.util.DateTimeUtil;

public class FreeDishBonusView extends BonusView<FreeDishBonus> {

    @BindView(R.id.tv_free_dish_bonus_name) TextView tvName;
    @BindView(R.id.tv_free_dish_bonus_config) TextView tvConfig;
    @BindView(R.id.tv_free_dish_bonus_amount) TextView tvAmount;

    public FreeDishBonusView(Context context) {
        super(context);
    }

    public FreeDishBonusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeDishBonusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBonus(FreeDishBonus bonus) {
        // Assumes the three text fields are already bound when this runs.
        tvName.setText(bonus.getName());
        tvConfig.setText(bonus.getConfigText());
        // The amount is written as "x" followed by the count and formatted with the
        // DateTimeUtil.RU locale, so an amount of 2 shows "x2".
        tvAmount.setText(String.format(DateTimeUtil.RU, "x%d", bonus.getAmount()));
    }
}
