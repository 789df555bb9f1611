/*
 * Abstract base for a LinearLayout that shows one kind of Bonus: after XML inflation it binds its
 * annotated child fields with ButterKnife, and each subclass fills those views from its own bonus
 * type in setBonus.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ru.drasazo.marketplace.model.basket.promo.bonus.Bonus;

public abstract class BonusView<T extends Bonus> extends LinearLayout {
    public BonusView(Context context) {
        super(context);
    }

    public BonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BonusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public abstract void setBonus(T bonus);
}
