/*
 * Data holder for one dish a bonus lets the client choose: its id, name, config text and amount,
 * read only through getters since it has no setters.
 */
package ru.drasazo.marketplace.model.basket.promo.bonus;

/**
 * One dish a SelectBonus offers to choose from.
 */
public class SelectBonusChoice {

    private Long dishId;
    private String name;
    private String configText;
    private long amount;

    public Long getDishId() {
        return dishId;
    }

    public String getName() {
        return name;
    }

    public String getConfigText() {
        return configText;
    }

    public long getAmount() {
        return amount;
    }
}
