/*
 * Looks up the five child views of a bonus choice row by resource id, stores them in the row's
 * fields and clears them again on unbind. The one-argument constructor searches inside the target
 * view itself.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class SelectBonusItemView_ViewBinding implements Unbinder {

    private SelectBonusItemView target;

    public SelectBonusItemView_ViewBinding(SelectBonusItemView target) {
        this(target, target);
    }

    public SelectBonusItemView_ViewBinding(SelectBonusItemView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // message names the field.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_select_bonus_item_name, "field 'tvName'", TextView.class);
        target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_select_bonus_item_config, "field 'tvConfig'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_select_bonus_item_amount, "field 'tvAmount'", TextView.class);
        target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_select_bonus_item_gift, "field 'tvGift'", TextView.class);
        target.rbSelected = Utils.findRequiredViewAsType(source, R.id.rb_select_bonus_item_selected, "field 'rbSelected'", RadioButton.class);
    }

    @Override
    public void unbind() {
        SelectBonusItemView target = this.target;
        // Unbind works only once: a second call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvConfig = null;
        target.tvAmount = null;
        target.tvGift = null;
        target.rbSelected = null;
    }
}
