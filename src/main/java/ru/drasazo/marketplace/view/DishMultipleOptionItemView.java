/*
 * Option row used when an option allows several choices. After the base class binds the name view,
 * it looks up its check control by the id is_checked so the inherited setChecked and isChecked
 * work.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import ru.drasazo.marketplace.R;

public class DishMultipleOptionItemView extends DishOptionItemView {
    public DishMultipleOptionItemView(Context context) {
        super(context);
    }

    public DishMultipleOptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DishMultipleOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isChecked = findViewById(R.id.is_checked);
    }
}
