/*
 * Option row used when exactly one choice is allowed. After inflation it fills the inherited check
 * control from the is_checked view, and DishOptionView tells it apart from the multiple kind by
 * its layout's root id.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import ru.drasazo.marketplace.R;

public class DishSingleOptionItemView extends DishOptionItemView {
    public DishSingleOptionItemView(Context context) {
        super(context);
    }

    public DishSingleOptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DishSingleOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isChecked = findViewById(R.id.is_checked);
    }
}
