/*
 * Builds the checkable list for one dish option and keeps a BasketItemConfig in step with the
 * user's picks. setOption copies the option's name, min, max and multiple flag into a fresh config
 * with an empty value list. It inflates a single- or multiple-choice row per item and adds each
 * row through the overridden addView, which places it under layoutOptionItems and makes this view
 * its click listener. Each tap updates the config's value list and passes the whole config to the
 * OptionChangeListener.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Option;
import ru.drasazo.marketplace.model.OptionItem;
import ru.drasazo.marketplace.model.basket.BasketItemConfig;

public class DishOptionView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = DishOptionView.class.getSimpleName();

    RelativeLayout layoutOptionWarning;
    TextView tvOptionWarningText;
    LinearLayout layoutOptionItems;
    TextView tvOptionName;

    private BasketItemConfig mBasketItemConfig;

    /**
     * Reset to zero by setOption, set to 1 on a single-choice tap, and moved up or down by one on
     * a multiple-choice tap.
     */
    private int mCheckedCount;

    private OptionChangeListener mOnChangeListener;

    public DishOptionView(Context context) {
        super(context);
    }

    public DishOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DishOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Only the one-argument addView is redirected; the other overloads still add straight to this
     * LinearLayout.
     */
    @Override
    public void addView(View child) {
        layoutOptionItems.addView(child);
        child.setOnClickListener(this);
    }

    public BasketItemConfig getBasketItemConfig() {
        return mBasketItemConfig;
    }

    public void setOnChangeListener(OptionChangeListener listener) {
        mOnChangeListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The ids come from the root of each inflated row layout; a click on a view with any other
        // id matches neither case and changes nothing.
        switch (view.getId()) {
            case R.id.dish_single_option_item_view:
                // All single-choice rows are unchecked and the value list is replaced first, so
                // exactly one item stays selected; tapping the row that is already selected keeps
                // it selected instead of clearing it.
                for (int i = 0; i < layoutOptionItems.getChildCount(); i++) {
                    if (layoutOptionItems.getChildAt(i) instanceof DishSingleOptionItemView) {
                        ((DishSingleOptionItemView) layoutOptionItems.getChildAt(i))
                                .setChecked(false);
                    }
                }

                mBasketItemConfig.setValue(new ArrayList<>());
                DishSingleOptionItemView v = ((DishSingleOptionItemView) view);

                v.setChecked(true);
                mBasketItemConfig.getValue().add(v.getItem());
                mCheckedCount = 1;
                mOnChangeListener.onOptionChanged(mBasketItemConfig);
                break;

            case R.id.dish_multiple_option_item_view:
                DishMultipleOptionItemView mv = ((DishMultipleOptionItemView) view);

                // The row's state is flipped first, and its new state decides whether its item
                // goes into the list or out of it. remove finds the item because getItem returns
                // the same object that was added.
                mv.setChecked(!mv.isChecked());
                if (mv.isChecked()) {
                    mBasketItemConfig.getValue().add(mv.getItem());
                    mCheckedCount++;
                } else {
                    mBasketItemConfig.getValue().remove(mv.getItem());
                    mCheckedCount--;
                }

                mOnChangeListener.onOptionChanged(mBasketItemConfig);
                break;
        }
    }

    public void setOption(Option option) {
        mCheckedCount = 0;
        mBasketItemConfig = new BasketItemConfig();
        mBasketItemConfig.setName(option.getName());
        mBasketItemConfig.setMin(option.getMin());
        mBasketItemConfig.setMax(option.getMax());
        mBasketItemConfig.setMultiple(option.isMultiple());
        mBasketItemConfig.setValue(new ArrayList<>());

        tvOptionName.setText(option.getName());

        // Rows from an earlier call stay in place; a second call appends new rows after them.
        for (OptionItem item : option.getItems()) {
            DishOptionItemView itemView;
            if (!option.isMultiple()) {
                itemView = (DishSingleOptionItemView) LayoutInflater
                        .from(getContext()).inflate(R.layout.dish_single_option_item,
                                null, false);
            } else {
                itemView = (DishMultipleOptionItemView) LayoutInflater
                        .from(getContext()).inflate(R.layout.dish_multiple_option_item,
                                null, false);
            }

            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            itemView.setItem(item);
            this.addView(itemView);
        }

        // The listener is told once with the empty config, so its owner sees the option before any
        // tap. setOnChangeListener has to be called before setOption, because this call and every
        // click use the listener without a null check.
        mOnChangeListener.onOptionChanged(mBasketItemConfig);
    }

    public void setErrorMessage(String errorMessage) {
        if(errorMessage != null) {
            tvOptionWarningText.setText(errorMessage);
            layoutOptionWarning.setVisibility(VISIBLE);
        } else {
            layoutOptionWarning.setVisibility(GONE);
        }
    }


    public interface OptionChangeListener {
        void onOptionChanged(BasketItemConfig itemConfig);
    }
}
