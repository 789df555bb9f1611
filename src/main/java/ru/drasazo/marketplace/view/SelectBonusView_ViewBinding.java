/*
 * Binds the choice container of a SelectBonusView to its layoutContent field by resource id,
 * searching the view itself when no other root is given, and clears that field on unbind.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class SelectBonusView_ViewBinding implements Unbinder {

    private SelectBonusView target;

    public SelectBonusView_ViewBinding(SelectBonusView target) {
        this(target, target);
    }

    public SelectBonusView_ViewBinding(SelectBonusView target, View source) {
        this.target = target;
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_select_bonus_container, "field 'layoutContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelectBonusView target = this.target;
        // A second unbind throws because the target reference was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutContent = null;
    }
}
