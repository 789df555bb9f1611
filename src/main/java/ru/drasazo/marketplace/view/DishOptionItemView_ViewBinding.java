/*
 * Fills a DishOptionItemView's tvItemName from the TextView with id item_name under the given
 * root, and nulls it on unbind. ButterKnife falls back to this binding for the single and multiple
 * row subclasses, and unbind throws if it is called twice.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class DishOptionItemView_ViewBinding implements Unbinder {
    private DishOptionItemView target;

    public DishOptionItemView_ViewBinding(DishOptionItemView target) {
        this(target, target);
    }

    public DishOptionItemView_ViewBinding(DishOptionItemView target, View source) {
        this.target = target;

        target.tvItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'tvItemName'", TextView.class);
    }

    @Override
    public void unbind() {
        DishOptionItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemName = null;
    }
}
