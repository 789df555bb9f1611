package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.basket.promo.bonus.DiscountBonus;
import ru.drasazo.marketplace.util.DateTimeUtil;

/**
 * Shows a discount as a negated ruble amount or a negated percentage.
 */
public class DiscountBonusView extends BonusView<DiscountBonus> {
    TextView tvDiscountValue;

    public DiscountBonusView(Context context) {
        super(context);
    }

    public DiscountBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscountBonusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBonus(DiscountBonus bonus) {
        if (bonus.getFixed()) {
            // Fixed discount: the sum is truncated and negated, so 150.7 gives -150, and that
            // value also picks the plural form.
            int value = bonus.getDiscountSum().intValue() * -1;
            String text = getResources().getQuantityString(R.plurals.ruble, value, value);
            tvDiscountValue.setText(text);
        } else {
            // Percent is a fraction: 0.15 times -100 gives -15, shown as "-15%". Any fraction
            // below a whole percent is truncated. The product is taken in decimal, as a double
            // one would make 0.29 into -28.999... and so "-28%".
            int value = BigDecimal.valueOf(bonus.getPercent()).multiply(BigDecimal.valueOf(-100)).intValue();
            String text = String.format(DateTimeUtil.RU, "%d%%", value);
            tvDiscountValue.setText(text);
        }
    }
}
