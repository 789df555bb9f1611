package ru.drasazo.marketplace.model.basket.promo.bonus;

/**
 * Bonus whose type is always "free_dish"; it gives an amount of one dish, described by its name
 * and config text.
 */
public class FreeDishBonus extends Bonus {

    private String name;
    private String configText;
    private long amount;

    public FreeDishBonus() {
        // The type is set at construction, so it holds even before any other field is filled.
        setType("free_dish");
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
