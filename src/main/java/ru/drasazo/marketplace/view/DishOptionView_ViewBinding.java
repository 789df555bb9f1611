/*
 * Fills a DishOptionView's four fields (the option name and warning text views, the warning
 * container and the items container) from views with matching ids under the given root, and nulls
 * all four on unbind. Each lookup throws IllegalStateException if its id is missing or the view
 * has another type, so the option layout must contain all four. A second unbind call throws.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class DishOptionView_ViewBinding implements Unbinder {
    private DishOptionView target;

    public DishOptionView_ViewBinding(DishOptionView target) {
        this(target, target);
    }

    public DishOptionView_ViewBinding(DishOptionView target, View source) {
        this.target = target;

        target.tvOptionName = Utils.findRequiredViewAsType(source, R.id.option_name, "field 'tvOptionName'", TextView.class);
        target.tvOptionWarningText = Utils.findRequiredViewAsType(source, R.id.option_warning_text, "field 'tvOptionWarningText'", TextView.class);
        target.layoutOptionWarning = Utils.findRequiredViewAsType(source, R.id.option_warning, "field 'layoutOptionWarning'", RelativeLayout.class);
        // This field must be bound before any row is added, since DishOptionView.addView writes
        // into it.
        target.layoutOptionItems = Utils.findRequiredViewAsType(source, R.id.option_items, "field 'layoutOptionItems'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DishOptionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOptionName = null;
        target.tvOptionWarningText = null;
        target.layoutOptionWarning = null;
        target.layoutOptionItems = null;
    }
}
