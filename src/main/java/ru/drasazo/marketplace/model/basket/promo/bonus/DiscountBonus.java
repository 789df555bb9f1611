/*
 * Bonus whose constructor tags it with the type "discount" and which carries a percent, a sum and
 * a fixed flag.
 */
package ru.drasazo.marketplace.model.basket.promo.bonus;

public class DiscountBonus extends Bonus {

    private Double percent;
    private Double discountSum;
    private Boolean isFixed;

    /**
     * Every new instance is tagged "discount" through the inherited setType, so code reading the
     * type can pick this subclass.
     */
    public DiscountBonus() {
        setType("discount");
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public Double getDiscountSum() {
        return discountSum;
    }

    public void setDiscountSum(Double discountSum) {
        this.discountSum = discountSum;
    }

    public Boolean getFixed() {
        return isFixed;
    }

    /**
     * The setter is named setFixed, so bean-style mappers see this property as "fixed".
     */
    public void setFixed(Boolean fixed) {
        isFixed = fixed;
    }

}
