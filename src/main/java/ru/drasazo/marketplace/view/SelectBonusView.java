/*
 * Shows a bonus's dish choices as a single-choice list of rows inside layoutContent. setBonus
 * rebinds the existing rows by index when the new bonus has as many choices as the previous one.
 * Otherwise it removes the rows and inflates one per choice. A click on a row unchecks the other
 * rows, checks the clicked one and reports its dish id to the listener. mBonus always ends as the
 * last bonus passed in, and the next setBonus uses it to choose between rebinding and rebuilding.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.basket.promo.bonus.SelectBonus;
import ru.drasazo.marketplace.model.basket.promo.bonus.SelectBonusChoice;

public class SelectBonusView extends BonusView<SelectBonus> {

    /**
     * Receives the dish id of the clicked choice; setOnCheckedChangeListener installs it, and only
     * one listener is kept.
     */
    public interface OnSelectedDishChangedListener {
        void onSelectedDishChanged(Long dishId);
    }

    @BindView(R.id.layout_select_bonus_container)
    LinearLayout layoutContent;
    private SelectBonus mBonus;
    private OnSelectedDishChangedListener mListener;


    public SelectBonusView(Context context) {
        super(context);
    }

    public SelectBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectBonusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(OnSelectedDishChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Adds the row and installs its click handler. The handler scans all current children at click
     * time, so it also reaches rows added after it.
     */
    private void addChoiceView(SelectBonusItemView selectBonusItem) {
        layoutContent.addView(selectBonusItem);
        selectBonusItem.setOnClickListener(view -> {

            SelectBonusItemView choiceItem = (SelectBonusItemView) view;
            // Other rows are unchecked with animation before the clicked row is checked.
            if (!choiceItem.isChecked()) {
                for (int i = 0; i < layoutContent.getChildCount(); i++) {
                    if (layoutContent.getChildAt(i) instanceof SelectBonusItemView) {
                        if (!choiceItem.equals(layoutContent.getChildAt(i))) {
                            ((SelectBonusItemView) layoutContent.getChildAt(i)).setChecked(false, true);
                        }
                    }
                }
                choiceItem.setChecked(true, true);
            }
            // Clicking the row that is already checked changes no state, but the listener is still
            // called with the same dish id.
            if (mListener != null) {
                mListener.onSelectedDishChanged(choiceItem.getBonusChoice().getDishId());
            }
        });
    }

    @Override
    public void setBonus(SelectBonus bonus) {

        // A null bonus, null choices or an empty list clears all rows. mBonus is still updated, so
        // the next non-empty bonus rebuilds the list.
        if (bonus == null || bonus.getChoices() == null || bonus.getChoices().size() == 0) {
            mBonus = bonus;
            layoutContent.removeAllViews();
            return;
        }

        // При том же числе вариантов обновляем уже созданные элементы, иначе пересоздаём список
        Long selectedDish = bonus.getSelectedDishId();
        // Example: three choices before and three now rebinds row i to choice i; three before and
        // four now rebuilds the list.
        if (mBonus != null && mBonus.getChoices() != null && mBonus.getChoices().size() == bonus.getChoices().size()) {
            for (int i = 0; i < layoutContent.getChildCount(); i++) {
                if (layoutContent.getChildAt(i) instanceof SelectBonusItemView) {
                    SelectBonusItemView selectBonusItemView = (SelectBonusItemView) layoutContent.getChildAt(i);
                    // Rebinding an existing row changes its choice and applies selectedDish to its
                    // checked state, without animation.
                    selectBonusItemView.setBonusChoice(bonus.getChoices().get(i));
                    selectBonusItemView.setChecked(bonus.getChoices().get(i).getDishId().equals(selectedDish), false);
                } else {
                    // A child that is not a choice row breaks the index match, so the list is
                    // rebuilt and the loop stops.
                    mBonus = bonus;
                    layoutContent.removeAllViews();
                    addSelectBonusViews(bonus, selectedDish);
                    break;
                }
            }
        } else {
            mBonus = bonus;
            layoutContent.removeAllViews();
            addSelectBonusViews(bonus, selectedDish);
        }

        mBonus = bonus;
    }

    private void addSelectBonusViews(SelectBonus bonus, Long selectedDish) {
        // Reads mBonus rather than the bonus argument, so callers must assign mBonus first, as
        // both callers here do.
        for (SelectBonusChoice choice : mBonus.getChoices()) {
            // Inflated without a parent, so the row gets its layout params set here: full width
            // and wrapped height.
            SelectBonusItemView selectBonusItem = ((SelectBonusItemView) LayoutInflater.from(getContext())
                    .inflate(R.layout.select_bonus_item, null, false));

            selectBonusItem.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            selectBonusItem.setBonusChoice(choice);

            // Only the row whose dish id equals selectedDish starts checked, without animation;
            // with a null selectedDish no row is checked.
            if (choice.getDishId().equals(selectedDish)) {
                selectBonusItem.setChecked(true, false);
            }

            addChoiceView(selectBonusItem);
        }
    }
}
