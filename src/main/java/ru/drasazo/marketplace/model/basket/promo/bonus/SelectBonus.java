/*
 * Bonus tagged "select_dish" that offers a list of choices and records the dish id picked from
 * them.
 */
package ru.drasazo.marketplace.model.basket.promo.bonus;

import java.util.List;

public class SelectBonus extends Bonus {

    /**
     * Stays null until a choice is stored; nothing here checks that the id matches one of the
     * choices.
     */
    private Long selectedDishId;
    private List<SelectBonusChoice> choices;

    public SelectBonus() {
        setType("select_dish");
    }

    public Long getSelectedDishId() {
        return selectedDishId;
    }

    public void setSelectedDishId(Long selectedDishId) {
        this.selectedDishId = selectedDishId;
    }

    public List<SelectBonusChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<SelectBonusChoice> choices) {
        this.choices = choices;
    }
}
