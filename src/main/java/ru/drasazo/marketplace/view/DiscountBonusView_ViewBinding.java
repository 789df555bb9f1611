/*
 * Fills a DiscountBonusView's tvDiscountValue field from the TextView with id
 * tv_discount_bonus_value under the given root, and clears it again on unbind. The lookup throws
 * IllegalStateException if that view is missing or isn't a TextView, and unbind throws if it is
 * called twice.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class DiscountBonusView_ViewBinding implements Unbinder {
    private DiscountBonusView target;

    public DiscountBonusView_ViewBinding(DiscountBonusView target) {
        this(target, target);
    }

    public DiscountBonusView_ViewBinding(DiscountBonusView target, View source) {
        this.target = target;

        target.tvDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_discount_bonus_value, "field 'tvDiscountValue'", TextView.class);
    }

    @Override
    public void unbind() {
        DiscountBonusView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDiscountValue = null;
    }
}
